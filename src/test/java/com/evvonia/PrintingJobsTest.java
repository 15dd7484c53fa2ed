package com.evvonia;

import static com.evvonia.TestServer.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.AssociatorRechargeActivity;
import com.evvonia.activity.BillingActivity;
import com.evvonia.activity.BluePrintActivity;
import com.evvonia.activity.FastSettleAccountActivity;
import com.evvonia.activity.PrintSettingActivity;
import com.evvonia.activity.SalesDetailsActivity;
import com.evvonia.activity.SalesListActivity;
import com.evvonia.activity.SettlementActivity;
import com.evvonia.activity.SettlementSuccessActivity;
import com.evvonia.activity.UsbDeviceListActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.user.User;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.utils.PrefUtils;
import com.google.gson.Gson;
import com.gprinter.service.GpPrintService;
import com.jiulei.ddi.JiuLeiDdi;
import com.jl.BitmapConvertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import shopserver.ShopServer;
import woyou.aidlservice.jiuiv5.WoyouService;

@RunWith(RobolectricTestRunner.class)
public class PrintingJobsTest {

    /** A paired Bluetooth printer (class imaging/printer). */
    static BluetoothDevice pairPrinter(String address, String name) {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(address);
        shadowOf(printer).setName(name);
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x0680)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** Choose the paired Bluetooth printer, connect it and switch it on. */
    @Test
    public void printSettingChoosesBluetoothPrinter() throws Exception {
        TestServer.start();
        TestServer.login("13800005001", "123456");
        pairPrinter("00:11:22:33:44:55", "Printer58");

        final PrintSettingActivity screen = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.tv_bluetooth)).setChecked(true);
        ListView devices = (ListView) screen.findViewById(R.id.bondDevices);
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        screen.findViewById(R.id.bt_printer_test).performClick();
        TestServer.pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.tv_connected_device)).getText().toString().startsWith("已连接");
            }
        });
        assertEquals("已连接：Printer58", ((TextView) screen.findViewById(R.id.tv_connected_device)).getText().toString());
        screen.findViewById(R.id.bt_confirm).performClick();
        assertTrue(screen.isFinishing());

        // What the checkout reads before printing.
        assertTrue(PrefUtils.getInstance(screen).getBoolean("bluetooth_printer"));
        SharedPreferences sp = screen.getSharedPreferences(Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE);
        assertEquals("open", sp.getString("switch", "open"));
        String saved = screen.getSharedPreferences("config", Context.MODE_PRIVATE).getString("blueDevice", null);
        assertEquals("00:11:22:33:44:55", new Gson().fromJson(saved, BluetoothDevice.class).getAddress());
    }

    /** On the old print screen with no printer paired, the test button asks for one. */
    @Test
    public void oldPrintScreenTestsWithNoPrinter() {
        BluePrintActivity screen = Robolectric.buildActivity(BluePrintActivity.class).setup().get();
        screen.findViewById(R.id.bt_printer_test).performClick();
        assertEquals("还未选择打印设备", ShadowToast.getTextOfLatestToast());
    }

    /** A printer chosen in the settings and unpaired since is no longer tried: the test asks for one. */
    @Test
    public void printSettingForgetsAnUnpairedPrinter() {
        BluetoothDevice first = pairPrinter("00:11:22:33:44:01", "Printer58");
        BluetoothDevice second = pairPrinter("00:11:22:33:44:02", "Printer80");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(first, second)));
        PrintSettingActivity screen = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.tv_bluetooth)).setChecked(true);
        ListView devices = (ListView) screen.findViewById(R.id.bondDevices);
        devices.performItemClick(devices.getAdapter().getView(1, null, devices), 1, 1);
        screen.findViewById(R.id.bt_confirm).performClick();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton((BluetoothDevice) devices.getAdapter().getItem(0)));
        screen = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        screen.findViewById(R.id.bt_printer_test).performClick();
        assertEquals("还未选择打印设备", ShadowToast.getTextOfLatestToast());
    }

    /** Closing the print settings lets go of the print services it bound. */
    @Test
    public void printSettingUnbindsWhenClosed() {
        Robolectric.buildActivity(PrintSettingActivity.class).setup().destroy();
        assertEquals(Collections.emptyList(), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
    }

    /** The USB test print says so while the print service is not there, and prints once it is, merchant info or not. */
    @Test
    public void usbTestPrint() {
        Credential.sharedInstance().clear();   // no shop logged in: the merchant info fails to load
        devicePrinterChosen("usb-printer");
        Robolectric.buildActivity(PrintSettingActivity.class).setup().get().findViewById(R.id.bt_usb_test).performClick();
        assertEquals("打印机不可用，请检查！", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GpPrintService.class),
                new ComponentName(app, GpPrintService.class), new GpPrintService().onBind(null));
        PrintSettingActivity screen = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bt_usb_test).performClick();
        assertTrue(GpPrintService.printedText.toString(), GpPrintService.printedText.toString().contains("打印测试成功"));
    }

    /** The ticket screen prints on the Sunmi printer, and once its service has gone, says the printer is unavailable. */
    @Test
    public void sunmiTicketNeedsItsService() throws Exception {
        TestServer.start();
        TestServer.login("13800005040", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ComponentName sunmi = new ComponentName("woyou.aidlservice.jiuiv5", WoyouService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("woyou.aidlservice.jiuiv5.IWoyouService")
                .setPackage("woyou.aidlservice.jiuiv5"), sunmi, new WoyouService().onBind(null));
        com.evvonia.activity.PrinterActivity screen = Robolectric.buildActivity(com.evvonia.activity.PrinterActivity.class).setup().get();
        WoyouService.printedText.setLength(0);
        kept(() -> {
            if (WoyouService.printedText.length() == 0) {
                screen.findViewById(R.id.bt_printer).performClick();
            }
            return WoyouService.printedText.toString();
        }, "测试店铺", "谢谢惠顾");

        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(sunmi);
        }
        screen.findViewById(R.id.bt_printer).performClick();
        assertEquals("商米打印机不可用，请检查！", ShadowToast.getTextOfLatestToast());
    }

    /** An image saved for the printer turns bright colours white and dark ones black. */
    @Test
    public void bitmapConvertsByBrightness() throws Exception {
        Bitmap image = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            image.setPixel(x, 0, x < 4 ? Color.YELLOW : Color.rgb(0, 0, 128));
        }
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.bmp");
        assertEquals("Success", new BitmapConvertor().convertBitmap(image, saved.getPath()));
        assertEquals(0xF0, Files.readAllBytes(saved.toPath())[62] & 0xFF);   // first row after the headers and palette
    }

    /** The old Bluetooth print screen saves the chosen printer to files and reads it back. */
    @Test
    public void oldPrintScreenSavesThePrinter() {
        BluetoothDevice printer = pairPrinter("00:11:22:33:44:77", "Printer58");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        com.evvonia.bluetoothprint.PrinterActivity screen = Robolectric.buildActivity(com.evvonia.bluetoothprint.PrinterActivity.class).setup().get();
        screen.fileSave(printer);
        assertEquals(printer, screen.readOAuth1());
        assertEquals(printer, screen.read());
    }

    /** Logs a new shop in and adds the products (3 yuan each, 5 in stock) through the app's model. */
    private static ShopServer shopWith(String mobile, String... products) throws Exception {
        ShopServer server = TestServer.start();
        TestServer.login(mobile, "123456");
        TestServer.addProducts(5f, products);
        return server;
    }

    /** Chooses a paired printer in the print settings; returns what the printer is sent. */
    private static InputStream printerChosen() throws Exception {
        BluetoothDevice printer = pairPrinter("00:11:22:33:44:66", "Printer58");
        PrintSettingActivity screen = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.tv_bluetooth)).setChecked(true);
        ListView devices = (ListView) screen.findViewById(R.id.bondDevices);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        screen.findViewById(R.id.bt_printer_test).performClick();
        screen.findViewById(R.id.bt_confirm).performClick();
        // Robolectric hands every RFCOMM connect the same socket.
        return shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
    }

    /** Ticks the device's own printer in the print settings and, given a name, the USB printer picked. */
    private static void devicePrinterChosen(String usbDevice) {
        PrintSettingActivity screen = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.tv_shangmi)).setChecked(true);
        if (usbDevice != null) {
            ((CheckBox) screen.findViewById(R.id.tv_usb)).setChecked(true);
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra(UsbDeviceListActivity.EXTRA_DEVICE_ADDRESS, usbDevice));
        }
        screen.findViewById(R.id.bt_confirm).performClick();
    }

    /** Installs a device service (its stand-in) under its action, as the device has it. */
    private static void deviceService(String action, Service service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, service.getClass());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(action));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setComponent(name), name, service.onBind(null));
    }

    /** Runs the looper until the text a device's printer kept matches every pattern, and returns it. */
    private static String kept(Callable<String> text, String... patterns) throws Exception {
        Callable<Boolean> matches = () -> {
            for (String pattern : patterns) {
                if (!Pattern.compile(pattern).matcher(text.call()).find()) {
                    return false;
                }
            }
            return true;
        };
        pumpUntil(matches, 15000);
        assertTrue(text.call(), matches.call());
        return text.call();
    }

    /** Runs the looper until what the printer was sent (GBK) matches every pattern, and returns it. */
    private static String printed(final InputStream sink, final String... patterns) throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        return kept(() -> {
            byte[] chunk = new byte[sink.available()];
            bytes.write(chunk, 0, sink.read(chunk, 0, chunk.length));
            return bytes.toString("GBK");
        }, patterns);
    }

    /** Starts the screen the activity asked for, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        pumpUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The paid screen opens the success page once, not again when its printing time is up. */
    private static void openedOnce(Activity paid) {
        next(paid, SettlementSuccessActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    /** Taps a button guarded against double clicks (a static clock shared by all tests) until the server holds an order. */
    private static void tapUntilOrdered(android.view.View button, ShopServer server, String mobile) {
        pumpUntil(() -> {
            if (server.snapshot(mobile).getAsJsonArray("orders").size() == 0) {
                button.performClick();
            }
            return server.snapshot(mobile).getAsJsonArray("orders").size() == 1;
        });
        assertEquals(1, server.snapshot(mobile).getAsJsonArray("orders").size());
    }

    /** Taps the products at these positions into a new cart in billing and settles it in cash. */
    private static SettlementActivity checkout(ShopServer server, String mobile, String discount, int... positions) {
        Bill.destroydInstance();
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        ListView products = (ListView) billing.findViewById(R.id.lv_classification_item);
        pumpUntil(() -> products.getFooterViewsCount() == 0 && products.getAdapter().getCount() > 0);
        for (int position : positions) {
            products.performItemClick(products.getAdapter().getView(position, null, products), position, position);
        }
        billing.findViewById(R.id.tv_settlement).performClick();
        SettlementActivity settlement = next(billing, SettlementActivity.class);
        if (discount != null) {
            ((EditText) settlement.findViewById(R.id.et_discounts)).setText(discount);
        }
        tapUntilOrdered(settlement.findViewById(R.id.bt_settlement), server, mobile);
        return settlement;
    }

    /** The checkout prints a receipt of the cart's lines and totals. */
    @Test
    public void checkoutPrintsTheReceipt() throws Exception {
        ShopServer server = shopWith("13800005030", "面包", "牛奶");
        // A JiuLei S500 whose maker reads newland, with no Newland device service installed.
        ShadowBuild.setManufacturer("newland");
        ShadowBuild.setModel("S500");
        devicePrinterChosen(null);
        InputStream printer = printerChosen();
        SettlementActivity settlement = checkout(server, "13800005030", null, 0, 0, 1);
        printed(printer, "面包\\s+3.0\\s+2\\s+6.0", "牛奶\\s+3.0\\s+1\\s+3.0", "商品总数：3", "金额合计：￥9.0", "现金支付");
        kept(() -> JiuLeiDdi.sentBytes.toString("GBK"), "面包\\s+3.0\\s+2\\s+6.0", "牛奶\\s+3.0\\s+1\\s+3.0", "测试店铺", "\n3.0\n9.0\n", "现金支付");
        openedOnce(settlement);
    }

    /** The quick checkout prints the amount typed as one no-code line. */
    @Test
    public void quickCheckoutPrintsTheReceipt() throws Exception {
        ShopServer server = shopWith("13800005031");
        // A Newland device, with its device service, its own printer and a USB printer chosen.
        ShadowBuild.setManufacturer("newland");
        deviceService("nld_cloudpos_device_service", new com.nld.cloudpos.service.DeviceService());
        devicePrinterChosen("usb-printer");
        InputStream printer = printerChosen();
        Bill.destroydInstance();
        FastSettleAccountActivity fast = Robolectric.buildActivity(FastSettleAccountActivity.class).setup().get();
        KeyboardView keypad = (KeyboardView) fast.findViewById(R.id.keyboard_view);
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (int code : new int[]{'2', '5', -4}) {   // 2, 5, OK
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keypad)).onKey(code, null);
        }
        RecyclerView styles = (RecyclerView) fast.findViewById(R.id.rv_paystyle);
        RecyclerView.ViewHolder cash = styles.getAdapter().createViewHolder(styles, 0);
        styles.getAdapter().bindViewHolder(cash, 2);
        tapUntilOrdered(cash.itemView, server, "13800005031");
        printed(printer, "无码商品\\s+25.0\\s+1\\s+25.0", "金额合计：￥25.0");
        kept(() -> com.nld.cloudpos.service.DeviceService.printedText.toString(), "测试店铺", "无码商品\\s+25.0\\s+1\\s+25.0", "金额合计：25.0", "支付方式：现金");
        openedOnce(fast);
    }

    /** A card paid through the Lakala payment app prints on the device's printer, even when the shop's details failed to load. */
    @Test
    public void externalCardPaymentPrintsTheReceipt() throws Exception {
        ShopServer server = shopWith("13800005032", "面包");
        ShadowBuild.setManufacturer("Centerm");
        deviceService("lkl_cloudpos_mid_service", new com.velrorio.cloudpos.service.DeviceService());
        devicePrinterChosen(null);
        Bill.destroydInstance();
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        ListView products = (ListView) billing.findViewById(R.id.lv_classification_item);
        pumpUntil(() -> products.getFooterViewsCount() == 0 && products.getAdapter().getCount() > 0);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        billing.findViewById(R.id.tv_settlement).performClick();
        Credential.sharedInstance().clear();
        SettlementActivity settlement = next(billing, SettlementActivity.class);
        TestServer.await(Credential.sharedInstance().tryLogin("13800005032", "123456"));
        settlement.findViewById(R.id.tv_payment_method).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_bank_card_payment).performClick();
        tapUntilOrdered(settlement.findViewById(R.id.bt_settlement), server, "13800005032");
        pumpUntil(() -> shadowOf(settlement).peekNextStartedActivity() != null);
        shadowOf(settlement).receiveResult(shadowOf(settlement).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("msg_tp", "0210").putExtra("pay_tp", "0"));
        kept(() -> com.velrorio.cloudpos.service.DeviceService.printedText.toString(), "欢迎光临", "面包");
        next(settlement, SettlementSuccessActivity.class);
    }

    /** A recorded sale's details reprint its receipt. */
    @Test
    public void saleDetailsReprintTheReceipt() throws Exception {
        ShopServer server = shopWith("13800005037", "橙汁");
        // Sold with the whole order at 8 (charged 4.8).
        next(checkout(server, "13800005037", "8", 0, 0), SettlementSuccessActivity.class).findViewById(R.id.tv_confirm).performClick();
        // A Lakala device (made by Centerm), with its device service, its own printer, a USB printer and a network printer on this machine chosen.
        ShadowBuild.setManufacturer("Centerm");
        deviceService("lkl_cloudpos_mid_service", new com.velrorio.cloudpos.service.DeviceService());
        devicePrinterChosen("usb-printer");
        InputStream printer = printerChosen();
        PrefUtils.getInstance(RuntimeEnvironment.getApplication()).put("intnet_printer", true);
        RuntimeEnvironment.getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE)
                .edit().putString("ip_address", "127.0.0.1").commit();
        ServerSocket network = new ServerSocket(9100, 1, InetAddress.getLoopbackAddress());
        SalesListActivity list = Robolectric.buildActivity(SalesListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_sale_list);
        pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        SalesDetailsActivity details = next(list, SalesDetailsActivity.class);
        details.findViewById(R.id.tv_print_ticket).performClick();
        printed(printer, "订单号：", "商品总数：2", "金额合计：￥4.8");
        kept(() -> com.velrorio.cloudpos.service.DeviceService.printedText.toString(), "橙汁\\s+3.0\\s+2\\s+6.0", "金额合计: ￥4.8\n", "优惠金额: ￥1.2\n");
        network.setSoTimeout(15000);
        printed(network.accept().getInputStream(), "橙汁", "金额合计: ￥4.8\r?\n");
        network.close();
    }

    /** A member's recharge prints the member, the amounts, the payment and the balances. */
    @Test
    public void rechargePrintsTheReceipt() throws Exception {
        shopWith("13800005023");
        AssociatorModelImp model = new AssociatorModelImp();
        String level = TestServer.await(model.getFilters()).getUserLevel.get(0).memberlevel_id;
        TestServer.await(model.addAssociator(User.newUser("C5023", "钱七", "13811115023", level, "")));
        User member = TestServer.await(model.searchAssociators("C5023")).get(0);
        InputStream printer = printerChosen();
        Intent intent = new Intent().putExtra("user", member);
        AssociatorRechargeActivity recharge = Robolectric.buildActivity(AssociatorRechargeActivity.class, intent).setup().get();
        ((EditText) recharge.findViewById(R.id.et_associator_recharge_money)).setText("100");
        ((EditText) recharge.findViewById(R.id.et_associator_recharge_real_pay_money)).setText("20");
        // Alipay without online payment is sent, and printed on the Sunmi, as bookkeeping.
        recharge.findViewById(R.id.tv_associator_recharge_payment_type).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_alipay_payment).performClick();
        recharge.findViewById(R.id.btn_associator_recharge_confirm).performClick();
        printed(printer, "会员姓名：钱七", "会员卡号：C5023", "充值金额：￥100", "赠送金额：￥20", "付款方式：支付宝记账",
                "充值前余额：￥0.0", "充值后余额：￥120.0");
    }
}
