/*
 * Drives the receipt printer of a POS device service over AIDL and lays out sales receipts for it.
 * Constructing the object binds to the one service that answers the action. The connection
 * callback then stores the printer interface in a field that both print methods depend on. Each
 * print method builds a list of PrintItemObj lines from the shared Bill singleton and the optional
 * business info. It sends the list with a listener that reports completion or errors as toasts.
 * Binding is asynchronous, so a print call made before the connection arrives produces no output.
 */
package com.evvonia.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.evvonia.App;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bluetoothprint.PrintUtil;
import com.evvonia.utils.CalculateUtil;
import com.velrorio.cloudpos.aidl.AidlDeviceService;
import com.velrorio.cloudpos.aidl.printer.AidlPrinter;
import com.velrorio.cloudpos.aidl.printer.AidlPrinterListener;
import com.velrorio.cloudpos.aidl.printer.PrintItemObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @describe 拉卡拉打印
 */
public class LakalaPrintActivity {


    /**
     * pos服务
     */
    public static final String LKL_SERVICE_ACTION = "lkl_cloudpos_mid_service";
    /**
     * Holds the result of context.bindService, so unbindService only calls unbind when a binding
     * was actually made.
     */
    private boolean lakabindService;
    /**
     * Used both to query the package manager and to bind or unbind, so it must stay valid for as
     * long as this object prints.
     */
    private Context context;

    /**
     * Binds immediately, but the printer is only usable once onServiceConnected has run on the
     * connection callback.
     */
    public LakalaPrintActivity(Context context) {

        this.context = context;
        bindService();
    }


    public void bindService() {
        Intent intent = new Intent();
        intent.setAction(LKL_SERVICE_ACTION);
        // Null means zero or several services matched the action; in either case nothing is bound
        // and printerDev stays null.
        Intent explicitIntent = getExplicitIntent(context, intent);
        // No device service on this device: nothing to bind.
        if (explicitIntent == null) {
            return;
        }
        Intent eintent = new Intent(explicitIntent);
        // Drops any earlier binding first, so calling bindService twice leaves one connection
        // rather than two.
        unbindService();
        lakabindService = context.bindService(eintent, conn, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        if (lakabindService) {
            context.unbindService(conn);
            lakabindService = false;
        }
    }

    /**
     * Set only by onServiceConnected. It stays null if the service never connects or getPrinter
     * throws, and it is not cleared on disconnect.
     */
    private AidlPrinter printerDev = null;

    /**
     * Static and replaced by each getExplicitIntent call, so every instance shares the last query
     * result.
     */
    static List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();

    /**
     * 获取显式的Intent，仅当恰好匹配到一个服务时返回，否则返回null
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        // Returns every service in any package that declares the implicit intent's action.
        resolveInfos = pm.queryIntentServices(implicitIntent, 0);
        Intent explicitIntent = null;
        // Builds an explicit intent only for exactly one match; with two candidates the result is
        // null rather than a guess.
        if (resolveInfos != null && resolveInfos.size() == 1) {
            ResolveInfo serviceInfo = resolveInfos.get(0);
            Log.d("PackageName", resolveInfos.size() + "");
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
        }
        return explicitIntent;
    }


    /**
     * Receives the binder for the device service and turns it into the printer interface that both
     * print methods use.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                // The device-service binder acts as a factory; the printer binder comes from a
                // second remote call, getPrinter.
                AidlDeviceService serviceManager = AidlDeviceService.Stub.asInterface(service);
                try {
                    printerDev = AidlPrinter.Stub.asInterface(serviceManager.getPrinter());
                } catch (RemoteException e) {
                    // On failure printerDev keeps its previous value, which is null on a first
                    // connection, so later prints do nothing.
                    e.printStackTrace();

                }
            }
        }

        // Leaves printerDev untouched, so calls after a disconnect still go to the old binder and
        // can raise RemoteException.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /**
     * 打印小票
     */
    public void lakalaPrinter(BusinessInfo businessInfo) {
        // Lines are added in receipt order: header, member, item table, totals, payment, time,
        // shop contacts, then a closing line.
        List<PrintItemObj> data = new ArrayList<PrintItemObj>();
        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_name)) {
            data.add(new PrintItemObj(businessInfo.sv_us_name, 12, true,
                    PrintItemObj.ALIGN.CENTER));
        } else {
            data.add(new PrintItemObj("欢迎光临", 12, true,
                    PrintItemObj.ALIGN.CENTER));
        }


        // Member name and card number are printed only when the bill carries a card number; the
        // same check gates the points line below.
        if (Bill.sharedInstance().getMrCardno() != null) {
            data.add(new PrintItemObj("客户名称：" + Bill.sharedInstance().getMemberName()));
            data.add(new PrintItemObj("客户卡号：" + Bill.sharedInstance().getMrCardno1()));
        }

        data.add(new PrintItemObj("-------------------------------"));
        data.add(new PrintItemObj("商品名称      单价  数量  金额"));

        // Accumulates the undiscounted total of all lines so it can be compared with the bill's
        // own sum price for the discount line.
        float ordPrice = 0.f;
        Set<String> keys = Bill.sharedInstance().getProductMap().keySet();
        for (String key : keys) {
            ProductInfo vipInfo = (ProductInfo) Bill.sharedInstance().getProductMap().get(key);
            // A null sv_p_name sends the entry down the SaleProductInfo branch, which reads
            // product_name and product_unitprice instead.
            if (vipInfo.sv_p_name != null) {
                Integer num = (Integer) Bill.sharedInstance().getCountsMap().get(key);
                // Line amount is unit price times count from the counts map under the same key,
                // e.g. 12.5 × 3 gives 37.5.
                float price = CalculateUtil.multiply(vipInfo.sv_p_unitprice, num);
                ordPrice = CalculateUtil.add(ordPrice, price);
                // A name of up to six characters takes one row. A longer name also gets a second
                // row holding its characters from index 6 onward.
                if (vipInfo.sv_p_name.length() <= 6) {

                    data.add(new PrintItemObj(PrintUtil.printsp("" + vipInfo.sv_p_name, "" + vipInfo.sv_p_unitprice, ""
                            + num, "" + price)));
                } else {
                    data.add(new PrintItemObj(PrintUtil.printsp("" + vipInfo.sv_p_name, "" + vipInfo.sv_p_unitprice, ""
                            + num, "" + price)));
                    data.add(new PrintItemObj(
                            "" + vipInfo.sv_p_name.substring(6, vipInfo.sv_p_name.length())));
                }
            } else {
                SaleProductInfo productInfo = (SaleProductInfo) Bill.sharedInstance().getProductMap().get(key);
                Integer num = (Integer) Bill.sharedInstance().getCountsMap().get(key);
                // Same line arithmetic as the ProductInfo branch, using the sale product's unit
                // price.
                float price = CalculateUtil.multiply(productInfo.product_unitprice, num);

                ordPrice = CalculateUtil.add(ordPrice, price);
                if (productInfo.product_name.length() <= 6) {

                    data.add(new PrintItemObj(PrintUtil.printsp("" + productInfo.product_name,
                            "" + productInfo.product_unitprice, "" + num, "" + price)));
                } else {
                    data.add(new PrintItemObj(PrintUtil.printsp("" + productInfo.product_name,
                            "" + productInfo.product_unitprice, "" + num, "" + price)));
                    data.add(new PrintItemObj(
                            "" + productInfo.product_name.substring(6, productInfo.product_name.length())));
                }
            }
        }
        data.add(new PrintItemObj("-------------------------------"));

        data.add(new PrintItemObj("商品总数: " + Bill.sharedInstance().getSumCounts()));
        // Total is sum price scaled by discount/10, e.g. sum 100 with discount 8 prints 80.0.
        data.add(new PrintItemObj("金额合计: ￥" + (CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), Bill.sharedInstance().getDiscount() / 10f))));
        // If the bill's sum is below the item total, the difference is printed, e.g. items 120 and
        // sum 100 give 20.0.
        if (Bill.sharedInstance().getSumPrice() < ordPrice) {
            data.add(new PrintItemObj("优惠金额: ￥" + (CalculateUtil.sub(ordPrice, Bill.sharedInstance().getSumPrice()))));
        } else {
            // Otherwise the discount is sum minus sum × discount/10, e.g. sum 100 and discount 8
            // gives 20.0, and discount 10 gives 0.0.
            data.add(new PrintItemObj("优惠金额: ￥" + (Bill.sharedInstance().getSumPrice() - (Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10f))));
        }
        if (Bill.sharedInstance().getMemberStoredalueV() != null) {
            data.add(new PrintItemObj("储值金额：" + Bill.sharedInstance().getMemberStoredalueV()));
        }
        if (Bill.sharedInstance().getMrCardno() != null) {
            data.add(new PrintItemObj("积分（本次/累计）：" + Bill.sharedInstance().getJifen()));
        }
        if (Bill.sharedInstance().getPaymentMethod() != null) {
            data.add(new PrintItemObj("支付方式：" + Bill.sharedInstance().getPaymentMethod()));
        }
        data.add(new PrintItemObj("交易时间: " + Bill.sharedInstance().getOrderTime()));
        // Phone and address rows appear only with business info; an empty value prints the label
        // alone so the layout stays fixed.
        if (businessInfo != null) {
            if (!TextUtils.isEmpty(businessInfo.sv_us_phone)) {
                data.add(new PrintItemObj("电话: " + businessInfo.sv_us_phone));
            } else {
                data.add(new PrintItemObj("电话: "));
            }
            if (!TextUtils.isEmpty(businessInfo.sv_us_address)) {
                data.add(new PrintItemObj("地址: " + businessInfo.sv_us_address));
            } else {
                data.add(new PrintItemObj("地址: "));
            }
        }


        // Newline items add blank feed before and after the centred closing message.
        data.add(new PrintItemObj("\n"));
        data.add(new PrintItemObj("谢谢惠顾，欢迎下次光临", 10, false, PrintItemObj.ALIGN.CENTER));
        data.add(new PrintItemObj("\n"));
        data.add(new PrintItemObj("\n"));

        try {
            // With no printer bound, the receipt is silently dropped and no toast is shown.
            if (printerDev != null)
                printerDev.printText(data, new AidlPrinterListener.Stub() {

                    @Override
                    public void onPrintFinish() throws RemoteException {
                        App.showShortToast("打印完成");
                    }

                    @Override
                    public void onError(int errorCode) throws RemoteException {
                        // Only codes 1 to 4 have messages; any other error code ends without
                        // feedback.
                        if (errorCode == 4)
                            App.showShortToast("打印出错，打印机电压过低");
                        else if (errorCode == 3)
                            App.showShortToast("打印出错");
                        else if (errorCode == 2)
                            App.showShortToast("打印出错,打印机温度过高");
                        else if (errorCode == 1)
                            App.showShortToast("打印机缺纸");
                    }
                });
        } catch (RemoteException e) {
            // Covers a failure of the printText call itself, as opposed to printer errors reported
            // later through onError.
            e.printStackTrace();
            App.showShortToast("打印异常");
        }

    }

    /**
     * 打印小票
     */
    public void lakalaFastPrinter(BusinessInfo businessInfo, SaleProductInfo productInfo) {
        // Prints a one-line receipt for an unscanned item; header, member, payment, time and
        // contact rows follow the same rules as lakalaPrinter.
        List<PrintItemObj> data = new ArrayList<PrintItemObj>();
        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_name)) {
            data.add(new PrintItemObj(businessInfo.sv_us_name, 12, true,
                    PrintItemObj.ALIGN.CENTER));
        } else {
            data.add(new PrintItemObj("欢迎光临", 12, true,
                    PrintItemObj.ALIGN.CENTER));
        }

        if (Bill.sharedInstance().getMrCardno() != null) {
            data.add(new PrintItemObj("客户名称：" + Bill.sharedInstance().getMemberName()));
            data.add(new PrintItemObj("客户卡号：" + Bill.sharedInstance().getMrCardno1()));
        }

        data.add(new PrintItemObj("-------------------------------"));
        data.add(new PrintItemObj("商品名称      单价  数量  金额"));
        // With a sale product, its price fills both the unit and amount columns. Otherwise the
        // bill's sum price is used, always with quantity 1.
        if (productInfo != null) {
            data.add(new PrintItemObj(PrintUtil.printsp("无码商品", ""+productInfo.product_price, "1",""+productInfo.product_price)));
        } else {
            data.add(new PrintItemObj(PrintUtil.printsp("无码商品", String.valueOf(Bill.sharedInstance().getSumPrice()), "1",String.valueOf(Bill.sharedInstance().getSumPrice()))));
        }

        data.add(new PrintItemObj("-------------------------------"));
        // The item count is fixed at 1 instead of coming from the bill.
        data.add(new PrintItemObj("商品总数: " + "1"));
        // The total is the product price without discount when a product is given, else sum price
        // × discount/10, e.g. 50 and 9 give 45.0.
        if (productInfo != null) {
            data.add(new PrintItemObj("金额合计: ￥" + productInfo.product_price));
        } else {
            data.add(new PrintItemObj("金额合计: ￥" + (CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), Bill.sharedInstance().getDiscount() / 10f))));
        }
        // The discount comes straight from the bill's fast-privilege value, with "0.0" printed
        // when none is set.
        if (Bill.sharedInstance().getFastPrivilege() != null) {
            data.add(new PrintItemObj("优惠金额: ￥" + Bill.sharedInstance().getFastPrivilege()));
        } else {
            data.add(new PrintItemObj("优惠金额: ￥" + "0.0"));
        }
        if (Bill.sharedInstance().getMemberStoredalueV() != null) {
            data.add(new PrintItemObj("储值金额：" + Bill.sharedInstance().getMemberStoredalueV()));
        }
        if (Bill.sharedInstance().getMrCardno() != null) {
            data.add(new PrintItemObj("积分（本次/累计）：" + Bill.sharedInstance().getJifen()));
        }
        if (Bill.sharedInstance().getPaymentMethod() != null) {
            data.add(new PrintItemObj("支付方式：" + Bill.sharedInstance().getPaymentMethod()));
        }
        data.add(new PrintItemObj("交易时间: " + Bill.sharedInstance().getOrderTime()));
        if (businessInfo != null) {
            if (!TextUtils.isEmpty(businessInfo.sv_us_phone)) {
                data.add(new PrintItemObj("电话: " + businessInfo.sv_us_phone));
            } else {
                data.add(new PrintItemObj("电话: "));
            }
            if (!TextUtils.isEmpty(businessInfo.sv_us_address)) {
                data.add(new PrintItemObj("地址: " + businessInfo.sv_us_address));
            } else {
                data.add(new PrintItemObj("地址: "));
            }
        }
        data.add(new PrintItemObj("\n"));
        data.add(new PrintItemObj("谢谢惠顾，欢迎下次光临", 10, false,
                PrintItemObj.ALIGN.CENTER));
        data.add(new PrintItemObj("\n"));
        data.add(new PrintItemObj("\n"));
        try {
            // Same delivery as lakalaPrinter: a null printer skips printing, and the listener
            // turns error codes 1 to 4 into toasts.
            if (printerDev != null)
                printerDev.printText(data, new AidlPrinterListener.Stub() {

                    @Override
                    public void onPrintFinish() throws RemoteException {
                        App.showShortToast("打印完成");
                    }

                    @Override
                    public void onError(int errorCode) throws RemoteException {
                        if (errorCode == 4)
                            App.showShortToast("打印出错，打印机电压过低");
                        else if (errorCode == 3)
                            App.showShortToast("打印出错");
                        else if (errorCode == 2)
                            App.showShortToast("打印出错,打印机温度过高");
                        else if (errorCode == 1)
                            App.showShortToast("打印机缺纸");
                    }
                });
        } catch (RemoteException e) {
            e.printStackTrace();
            App.showShortToast("打印异常");
        }

    }

}
