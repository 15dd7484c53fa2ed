/*
 * Shows the details of one sale record taken from the intent and copies its data into the shared
 * Bill singleton. It prints a receipt on every printer route enabled in preferences, and starts
 * either the single-item return screen or the whole-order return screen. The merchant info that
 * printing needs arrives asynchronously from Credential. A record handed back by a return screen
 * replaces the current one and sets isChanged, which Back reports to the caller with RESULT_OK.
 */
package com.evvonia.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.evvonia.App;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.adapter.LvSalesDetailsAdapter;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.bluetoothprint.BasePrintActivity;
import com.evvonia.bluetoothprint.PrintUtil;
import com.evvonia.cookprinter.PrinterTextHelps;
import com.evvonia.interf.OnclickPrinter;
import com.evvonia.model.Impl.BluetoothPrinter;
import com.evvonia.model.Impl.ShangMiPrinter;
import com.evvonia.utils.PrefUtils;
import com.evvonia.utils.Utils;
import com.google.gson.Gson;
import com.gprinter.aidl.GpService;
import com.gprinter.service.GpPrintService;
import com.velrorio.cloudpos.aidl.AidlDeviceService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class SalesDetailsActivity extends BasePrintActivity implements View.OnClickListener{

    /**
     * Task types passed to connectDevice. onConnected only acts on TASK_TYPE_PRINT.
     */
    private static final int TASK_TYPE_CONNECT = 1;
    private static final int TASK_TYPE_PRINT = 2;

    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_time)
    TextView mOrderTime;
    @BindView(R.id.tv_name)
    TextView mMemberName;
    @BindView(R.id.lv_sales_details)
    ListView mSalesDetailsList;
    @BindView(R.id.tv_sales_sum)
    TextView mOrderMoney;
    @BindView(R.id.tv_print_ticket)
    TextView mPrint;
    @BindView(R.id.bt_single_return)
    Button mSingleReturn;
    @BindView(R.id.bt_all_return)
    Button mAllReturn;

    private Intent intent;
    private LvSalesDetailsAdapter adapter;
    private List<SaleProductInfo> saleProductList;
    private SaleRecord saleRecord;
    /**
     * Order receivable after Utils.setAccuracy with 2. It is shown in mOrderMoney and passed as
     * text to printTicket3.
     */
    private float money;
    /**
     * Set to true when a return screen hands back a replacement record. It is sent to the caller
     * as the isChanged extra.
     */
    private boolean isChanged = false;
    private BusinessInfo businessInfo;

    private ShangMiPrinter shangMiPrinter;
    private JiuLeiPrintActivity jlPrinter;
    private BluetoothPrinter bluetoothPrinter;
    public OnclickPrinter printer;
    private PrefUtils prefUtils;
    /**
     * Printer routes, read from PrefUtils on every initView call. Each route that is true prints
     * independently when the print label is tapped.
     */
    private boolean isShangmi, isBluetooth, isIntnet,isUSB;
    private SVProgressHUD mProgressDialog;
    private SharedPreferences preferences;
    private SharedPreferences sp;
    private String printerSwicth;
    private String ipAddress;
    /**
     * Assigned only by PrinterServiceConnection, which is bound only on B680 devices. The USB
     * print route calls it.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    private String printerType;
    private String printSize;
    private String printaccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_details);
        // sp is the per-credential prefs file holding the printer switch, IP address, paper size
        // and copy count. The config file holds the saved Bluetooth device.
        sp = getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(), MODE_PRIVATE);
        preferences = getSharedPreferences("config", MODE_PRIVATE);
        initData();
        initView();
        setupToolbar();

        // B680 重写连接打印机方法
        if (Build.MANUFACTURER.contains("B680")) {
            conn = new PrinterServiceConnection();
            Intent intent = new Intent(this, GpPrintService.class);
            bindService(intent, conn, BIND_AUTO_CREATE); //bindService
        }
    }

    @Override
    public void onDeviceConnected(AidlDeviceService serviceManager) {

    }

    private void initData() {
        // Until onNext has stored businessInfo, every print route is skipped, because each one
        // checks it for null.
        Credential.sharedInstance().cachedInfo()
                .subscribe(new Subscriber<BusinessInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showLongToast("获取商户信息失败，请重新登录！");
                    }

                    @Override
                    public void onNext(BusinessInfo businessInfo) {
                        SalesDetailsActivity.this.businessInfo = businessInfo;

                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen comes back, this rebuilds the printer helpers, rereads preferences and
        // refreshes the list and Bill.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clears the Bill singleton that initView filled with this order's data.
        Bill.destroydInstance();
        shangMiPrinter.unbindService1();
        super.onDestroy();
    }

    @Override
    public void onConnected(BluetoothSocket socket, int taskType) {
        // Only a print task is handled. It prints only if businessInfo has already arrived.
        switch (taskType) {
            case TASK_TYPE_PRINT:
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_xitongshezhi);

                if (businessInfo != null)
                    PrintUtil.printSalesDetail(socket, businessInfo);
                break;
        }
    }

    @Override
    public int getTextviewId() {
        return 0;
    }

    private void initView() {
        // 打小票
        jlPrinter = new JiuLeiPrintActivity();
        mProgressDialog = new SVProgressHUD(this);
        printer = new PrinterActivity(null,null, this,null);
        // ShangMiPrinter is created once and kept across initView calls. jlPrinter, printer and
        // the progress dialog are recreated each time.
        if (shangMiPrinter == null)
            shangMiPrinter = new ShangMiPrinter(this);
        prefUtils = PrefUtils.getInstance(this);
        isShangmi = prefUtils.getBoolean("shangmi_printer");
        isBluetooth = prefUtils.getBoolean("bluetooth_printer");
        isIntnet = prefUtils.getBoolean("intnet_printer");
        isUSB = prefUtils.getBoolean("usb_printer");
        printerSwicth = sp.getString("switch", "open");
        ipAddress = sp.getString("ip_address", "");
        printSize = sp.getString("print_size", "size_58");
        printaccount = sp.getString("printaccount", "1");
        intent = getIntent();
        // The intent extra is read only the first time. After that the field is kept, including a
        // record that onActivityResult may have swapped in.
        if (saleRecord == null) {
            saleRecord = intent.getParcelableExtra("saleRecord");
        }
        String time = saleRecord.order_datetime;
        final String name = saleRecord.sv_mr_name;
        double money = saleRecord.order_receivable;
        saleProductList = saleRecord.prlist;

        // A null or empty member name hides the label but keeps its space. A named member is also
        // recorded in Bill along with the card number.
        if (name == null || name.length() == 0){
            mMemberName.setVisibility(View.INVISIBLE);
        }else {
            mMemberName.setVisibility(View.VISIBLE);
            mMemberName.setText(name);
            Bill.sharedInstance().setMemberName(name);
            Bill.sharedInstance().setMrCardno(saleRecord.user_cardno);
        }

        if (saleProductList != null){
            for (int i = 0; i < saleProductList.size(); i++) {
                SaleProductInfo product = saleProductList.get(i);
                // The key joins category id and product id as text, so "3" and "15" give "315".
                // The same key indexes both Bill's product map and its count map.
                String key = product.productcategory_id + product.product_id;
                Bill.sharedInstance().getProductMap().put(key, product);
                Bill.sharedInstance().getCountsMap().put(key, product.product_num);
            }
        }

        // Expects a 19-character layout like yyyy-MM-dd HH:mm:ss. Characters 0 to 9 give the date
        // and 11 to 18 the time, and the separator at 10 is dropped. A shorter string throws
        // StringIndexOutOfBoundsException.
        String month = time.substring(0, 10);
        String hour_minute = time.substring(11, 19);

        // The first call creates and attaches the adapter. Later calls reuse it and notify it, so
        // the ListView keeps the same adapter.
        if (adapter == null) {
            adapter = new LvSalesDetailsAdapter(this, "SalesDetailsActivity");
            adapter.setList(saleProductList,saleRecord);
            mSalesDetailsList.setAdapter(adapter);
        } else{
            adapter.setList(saleProductList,saleRecord);
            adapter.notifyDataSetChanged();
        }

        mOrderTime.setText(month + "  " + hour_minute);
        Bill.sharedInstance().setOrderTime(month + "  " + hour_minute);
        Bill.sharedInstance().setOrderId(saleRecord.order_id);
        // Uses the local double receivable, which shadows the float field, then stores the result
        // in the field.
        this.money = Utils.setAccuracy((float) money,2);
        mOrderMoney.setText(this.money +"");
        Bill.sharedInstance().setSumPrice(this.money);
        Bill.sharedInstance().setSumCounts(saleRecord.numcount);
        // The sum price is the amount charged, after the whole-order discount, so the printers
        // apply none again.
        Bill.sharedInstance().setDiscount(10);
        Bill.sharedInstance().setJifen(saleRecord.order_integral);
        mPrint.setOnClickListener(this);
        mSingleReturn.setOnClickListener(this);
        mAllReturn.setOnClickListener(this);
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The toolbar's back button always returns RESULT_OK. isChanged tells the caller
               // whether a return replaced the record.
               intent.putExtra("isChanged", isChanged);
               setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_print_ticket:

                String model = Build.MODEL;// 安卓型号
                String carrier = Build.MANUFACTURER;// 厂商

                // Printing happens only while the switch preference is "open", which is its
                // default. Each route below is a separate if, so several enabled routes all print
                // on one tap.
                if (printerSwicth.equals("open")){

                    if (isShangmi && businessInfo != null) {

                        // 银盛zpos
                        if (model.contains("S500")||model.contains("S100")||model.contains("P800")||model.contains("P91")) {
                            // A bill whose single line is named 无码收银 gets the fast-print layout.
                            // Any other bill gets the full one.
                            if (saleProductList.size() == 1 &&
                                    saleProductList.get(0).product_name.contains("无码收银")) {
                                SaleProductInfo productInfo = saleProductList.get(0);
                                jlPrinter.jiuLeiFastPrinter(businessInfo, productInfo);
                            } else {
                                // 其他单据
                                jlPrinter.jiuLeiPrinter(businessInfo);
                            }
                        }
                        // 拉卡拉收款宝
                        else if (carrier.contains("Centerm")) {
                            LakalaPrintActivity printActivity = new LakalaPrintActivity(SalesDetailsActivity.this);
                            // The print runs 500 ms after the helper is built, posted through a
                            // Handler on the current thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (saleProductList.size() == 1 &&
                                            saleProductList.get(0).product_name.contains("无码收银")) {
                                        SaleProductInfo productInfo = saleProductList.get(0);
                                        printActivity.lakalaFastPrinter(businessInfo, productInfo);
                                    } else {
                                        // 其他单据
                                        printActivity.lakalaPrinter(businessInfo);
                                    }
                                }
                            },500);
                        }
                        // 商米平板 传统pos
                        else {
                            if (Bill.sharedInstance().getProductMap().size() >= 0) {
                                if (printer != null) {
                                    // Runs printTicket3 once per copy in printaccount. With "2",
                                    // the first print runs at 100 ms and the next about a second
                                    // later. On that second run count equals 2, and shutdown
                                    // cancels any further periodic runs. Any exception also shuts
                                    // the executor down.
                                    ScheduledExecutorService executorService = Executors.newScheduledThreadPool(Integer.parseInt(printaccount));
                                    executorService.scheduleAtFixedRate(new Runnable() {
                                        int count = 0;
                                        @Override
                                        public void run() {
                                            count++;
                                            try{
                                                printer.printTicket3(SalesDetailsActivity.this, businessInfo, shangMiPrinter, null, isShangmi,String.valueOf(money));
                                                if(count == Integer.parseInt(printaccount)){
                                                    executorService.shutdown();
                                                }
                                                Thread.sleep(1000);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                executorService.shutdown();
                                            }
                                        }
                                    },100,1000,TimeUnit.MILLISECONDS);
                                } else {
                                    App.showShortToast("打印机不可用，请检查！");
                                }
                            }
                        }
                    }

                    if (isBluetooth && businessInfo != null) {
                        // 蓝牙打印机
                        String strAddress = preferences.getString("blueDevice", null);
                        BluetoothDevice bluetoothDevice = new Gson().fromJson(strAddress, BluetoothDevice.class);
                        if (bluetoothDevice != null) {
                            // The connection result is handled in onConnected, using
                            // TASK_TYPE_PRINT.
                            connectDevice(bluetoothDevice, TASK_TYPE_PRINT, "printer");
                        } else {
                            App.showShortToast("蓝牙连接异常，请重新连接");
                        }
                    }

                    // Network printing needs a non-empty ip_address. Only bills that are not a
                    // single 无码收银 line are sent, using port 9100.
                    if (isIntnet && businessInfo != null && !TextUtils.isEmpty(ipAddress)) {
                        PrinterTextHelps cookprint = new PrinterTextHelps();
                        if (saleProductList.size() == 1 &&
                                saleProductList.get(0).product_name.contains("无码收银")) {
                            SaleProductInfo productInfo = saleProductList.get(0);
                        } else {
                            cookprint.printerSingle(this, businessInfo, ipAddress, 9100);
                        }
                    }

                    if (isUSB && businessInfo != null){

                        // Needs a stored USB device string. The port is opened on mGpService
                        // before the sales print.
                        String accessory = PrefUtils.getInstance(this).getString("usb_device");
                        if (accessory != null && !TextUtils.isEmpty(accessory)){
                            try {
                                if (mGpService != null) {
                                    mGpService.openPort(0, 2, accessory, 0);
                                    GprinterUSBActivity usbActivity = new GprinterUSBActivity();
                                    usbActivity.usbPrintSalesAccount(mGpService,businessInfo);
                                }

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case R.id.bt_single_return:
                // Single-item return sends a copy of the product list and the order's running id.
                // The result comes back as request 1.
                if (saleProductList != null){
                    Intent intent = new Intent(this, SingleReturnActivity.class);
                    intent.putExtra("return_type",1);//单品退货
                    intent.putExtra("order_id",saleRecord.order_running_id);//订单id
                    ArrayList<SaleProductInfo> productList = new ArrayList<SaleProductInfo>();
                    productList.addAll(saleProductList);
                    intent.putParcelableArrayListExtra("productList",productList);
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.bt_all_return:
                // A record with no remaining quantity (numcount 0 or less) is refused with a
                // toast. Otherwise the whole record goes to ReturnReasonActivity as request 2.
                if (this.saleRecord.numcount <=0){
                    Toast.makeText(this,"此单已全部退货，无需再进行退货！", Toast.LENGTH_SHORT).show();
                }else if (saleRecord != null){
                    Intent intent = new Intent(this, ReturnReasonActivity.class);
                    intent.putExtra("return_type",0);//整单退货
                    intent.putExtra("saleRecord",saleRecord);
                    startActivityForResult(intent,2);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTrue = false;
        // Only the first Back event (repeat count 0) closes the screen with the result. Other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            intent.putExtra("isChanged", isChanged);
            setResult(RESULT_OK, intent);
            finish();
            isTrue = true;
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }


        return isTrue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK leave the record unchanged. Request 1 reads a SaleRecord
        // under "saleRecords". Request 2 reads a list under "saleRecord", and its first element
        // replaces the record.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1://单品退货
                    SaleRecord saleRecord1 =data.getParcelableExtra("saleRecords");
                    if (saleRecord1 != null ){
                        saleRecord = saleRecord1;
                        isChanged = true;
                    }
                    break;
                case 2://整单退货
                    List<SaleRecord> saleRecord2 =data.getParcelableArrayListExtra("saleRecord");
                    if (saleRecord2.get(0) != null ){
                        saleRecord = saleRecord2.get(0);
                        isChanged = true;
                    }
                    break;
            }
        }
    }

    // B680 打印机连接服务类
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder as the GpService AIDL interface. onServiceDisconnected sets it back
            // to null.
            mGpService = GpService.Stub.asInterface(service);
        }
    }
}
