/*
 * Runs the checkout screen for the order held in Bill.sharedInstance(). It shows member details
 * and totals, keeps the discount and amount-received fields in step through two text watchers, and
 * lets the cashier choose a payment method, while count cards loaded for a member can lower the
 * amount. Pressing settle fetches an order number and submits the order. It then either hands the
 * amount to an external payment app on certain devices or prints through each enabled printer
 * path, and opens SettlementSuccessActivity. State is shared through the Bill singleton and
 * through fields that onCreate and initView fill before the watchers, dialog and settle flow read
 * them.
 */
package com.evvonia.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.evvonia.App;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.adapter.MeterPayAdapter;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.business.ConfigDetailBean;
import com.evvonia.bean.business.UserModuleConfigBean;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.trade.OrderNumberBean;
import com.evvonia.bean.trade.ResultOrderSubmit;
import com.evvonia.bean.trade.SettleBean;
import com.evvonia.bean.user.MeterInfo;
import com.evvonia.bluetoothprint.BasePrintActivity;
import com.evvonia.bluetoothprint.PrintUtil;
import com.evvonia.cookprinter.PrinterTextHelps;
import com.evvonia.interf.OnclickPrinter;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.BillModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.BillModelImp;
import com.evvonia.model.Impl.BluetoothPrinter;
import com.evvonia.model.Impl.ShangMiPrinter;
import com.evvonia.utils.AidlUtils;
import com.evvonia.utils.CalculateUtil;
import com.evvonia.utils.FileUtil;
import com.evvonia.utils.NoDoubleClickUtils;
import com.evvonia.utils.PrefUtils;
import com.evvonia.utils.Utils;
import com.evvonia.utils.ViewUtil;
import com.evvonia.view.CircleImageView;
import com.evvonia.view.StrongBottomSheetDialog;
import com.google.gson.Gson;
import com.gprinter.aidl.GpService;
import com.gprinter.service.GpPrintService;
import com.velrorio.cloudpos.aidl.printer.AidlPrinter;
import com.velrorio.cloudpos.aidl.printer.AidlPrinterListener;
import com.velrorio.cloudpos.aidl.printer.PrintItemObj;
import com.nld.cloudpos.aidl.AidlDeviceService;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 结算页面
 */
public class SettlementActivity extends BasePrintActivity implements View.OnClickListener {

    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_tel)
    TextView mTel;
    @BindView(R.id.tv_stored_value)
    TextView mStoredValue;
    @BindView(R.id.tv_commodity_counts)
    TextView mCounts;
    @BindView(R.id.tv_commodity_price)
    TextView mSumPrice;
    @BindView(R.id.et_remark)
    EditText etRemark;
    /**
     * Read from the opening intent and passed unchanged to model.submitOrder in settleOrder; it
     * may be null.
     */
    private String withoutListId;
    @BindView(R.id.et_discounts)
    EditText mDiscounts;
    @BindView(R.id.tv_payment_method)
    TextView mPaymentMethod;
    @BindView(R.id.tv_should_receivables)
    TextView mShouldReceivables;
    @BindView(R.id.tv_receivables)
    EditText mReceivables;
    @BindView(R.id.tv_details)
    TextView mOrderDetails;
    @BindView(R.id.bt_settlement)
    TextView mSettlement;
    /**
     * Print count as text from sp, default "1", parsed wherever it is used. Each timed print loop
     * stops when its run counter equals it, and settleOrder's exit delay without bluetooth is this
     * many seconds.
     */
    private String printaccount;
    @BindView(R.id.tv_mem_discounts)
    TextView mMemDiscounts;
    @BindView(R.id.rl_coupon)
    RelativeLayout mCounpon;
    @BindView(R.id.rl_single_discount1)
    RelativeLayout mMemdiscountAll;

    @BindView(R.id.civ_item_associator_list_portrait)
    CircleImageView headImg;

    @BindView(R.id.rl_user_info)
    RelativeLayout mUserInfo;
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_member_name)
    TextView mMemberName;
    /**
     * Created lazily as a PrinterActivity in the fallback print branch of settleOrder and reused
     * by later runs of that branch.
     */
    public OnclickPrinter printer;

    @BindView(R.id.rv_meter_settle)
    RecyclerView meterSettle;

    @BindView(R.id.tv_show_meter)
    TextView showMeter;

    private MeterPayAdapter payAdapter;
    /**
     * Member's stored value as text, from the opening intent or the member picker. The settle
     * button refuses a 储值卡 payment larger than it, and initView copies it into Bill for the
     * receipt.
     */
    private String mrAmount;
    /**
     * Member discount as text on a scale of 10; initView stores "0" as 10, meaning no member
     * discount.
     */
    private String commondiscount;
    /**
     * Count cards kept by getMemberMeterCard's filter. It is null until that request succeeds, and
     * the same list backs payAdapter, so adapter positions index into it.
     */
    private List<MeterInfo> meterInfos;
    /**
     * Adapter positions of the selected count cards, refreshed when a selection listener fires.
     * receivableWatcher and settleOrder read it, and picking a method other than 储值卡 clears it.
     */
    private Set<Integer> setmeter;
    private Gson gson;
    /**
     * Order total as text, from the "total_money" extra and recomputed from Bill's maps when
     * OrderDetailsActivity returns. It fills the amount-due field when no member is set and is the
     * base when the discount field is emptied.
     */
    private String totalMoney;
    public boolean isSelectMember;//true为选择了会员
    public boolean isEnableAlipay;//支付宝是否启用
    public boolean isEnableWechatpay;//微信是否启用
    public boolean isDetailBack;//true点击了订单详情返回
    private String memberName;
    private String memberPhone;
    /**
     * Created lazily in submitOrder; settleOrder uses the same instance and so depends on
     * submitOrder having run first.
     */
    private BillModel model;
    private AssociatorModel mApiModel;
    /**
     * Replaced by a new instance after each submit result; on success, the printing and navigation
     * work hangs on the new instance's dismiss listener.
     */
    private SVProgressHUD mProgressDialog;
    /**
     * Built on the first selectPaymentMethod call and reused, so its click listener is wired once.
     */
    private StrongBottomSheetDialog mBottomDialog = null;

    //打印机通用的业务信息model
    private BusinessInfo businessInfo;

    /**
     * Bluetooth printer restored from the "blueDevice" JSON in preferences during a successful
     * settlement.
     */
    private BluetoothDevice device;
    private BluetoothPrinter bluetoothPrinter;
    private PrefUtils prefUtils;
    /**
     * Read from the "shangmi_printer" preference; it gates the device-printer branches in
     * settleOrder and onActivityResult.
     */
    private boolean isShangmi;
    //是否连接了蓝牙打印
    private boolean isBluetooth;
    //是否连接了USB
    private boolean isUSB;
    //是否连接了网络打印机
    private boolean isIntnet;
    /**
     * Built by serviceConnection when the device service connects; null before that.
     */
    private AidlUtils aidlUtils;
    private ShangMiPrinter shangMiPrinter;
    private static final int SEND = 2;
    /**
     * Passed to connectDevice and matched again in onConnected, where it triggers the receipt
     * print.
     */
    private static final int TASK_TYPE_PRINT = 2;
    /**
     * Named by Credential; initView reads the print switch, network printer address, paper size
     * and print count from it.
     */
    private SharedPreferences sp;
    private String member_id;
    /**
     * Printing after settlement happens only when this equals "open", which is also the default.
     */
    private String printerSwicth;
    /**
     * Address of the network printer; an empty value skips network printing.
     */
    private String ipAddress;
    private String printSize;
    private String pending;
    private String headimg;
    private ConfigDetailBean configDetailBean;
    private String settmemberName;
    private String settmemberPhone;
    private String settmrAmount;
    private String settmemberId;

    /**
     * Created in initView and used only by the model-specific print branch of settleOrder.
     */
    private JiuLeiPrintActivity jlPrinter;

    /**
     * Request code for the first external payment app; onActivityResult handles its result in the
     * requestCode == 1 branch.
     */
    private static final int RESULT_CODE = 1;
    /**
     * From the opening intent; when true, submitOrder leaves Bill's existing order number in place
     * instead of the one just fetched.
     */
    private boolean continueToAddFood;

    private static final int LEFT_LENGTH = 16;
    private static final int RIGHT_LENGTH = 16;
    // 左侧最大字符长度
    private static final int LEFT_TEXT_MAX_LENGTH = 6;
    // 每行最大字节数
    private static final int LINE_BYTE_SIZE = 32;
    /**
     * Held in fields so each watcher can detach the other while it writes, and so onRestart can
     * detach both before initView creates new ones.
     */
    private TextWatcher discountWatcher;
    private TextWatcher receivableWatcher;
    private String sumPrice;
    /**
     * Set in onCreate to the newest instance; serviceConnection passes it to AidlUtils.
     */
    public static SettlementActivity settleActivity;
    /**
     * Created in onResume only when null; settleOrder and onActivityResult post delayed work on
     * it.
     */
    private Handler handler;
    /**
     * Remark text captured in submitOrder and printed by onConnected on the bluetooth receipt.
     */
    private String remark;

    private AidlDeviceService aidlDeviceService = null;
    /**
     * Non-null only after the GpPrintService bound in onCreate connects; the USB print branch does
     * nothing while it is null.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * Set by onDeviceConnected; lakalaPrinter builds a receipt but sends nothing while this is
     * null.
     */
    private AidlPrinter printerDev = null;

    /**
     * Connection for the device service bound in initView. On connect it wraps the binder and
     * builds aidlUtils with the static activity reference, which the device print branches call
     * later.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            aidlDeviceService = AidlDeviceService.Stub.asInterface(service);
            aidlUtils = new AidlUtils(aidlDeviceService, settleActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            aidlDeviceService = null;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        settleActivity = this;

        // sp must be ready before initView reads the printer settings. The intent extras below
        // must be in fields before initView chooses between the member and non-member layouts.
        sp = getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(),
                Context.MODE_PRIVATE);
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);

        // Loads shop details asynchronously, and businessInfo stays null until onNext runs. The
        // print and SMS branches check for that, and lakalaPrinter leaves out the shop lines
        // instead.
        getBusinessInfo();
        setupToolbar();
        memberName = getIntent().getStringExtra("memberName");
        memberPhone = getIntent().getStringExtra("memberPhone");
        mrAmount = getIntent().getStringExtra("mrAmount");
        member_id = getIntent().getStringExtra("member_id");
        commondiscount = getIntent().getStringExtra("commondiscount");
        headimg = getIntent().getStringExtra("headimg");
        totalMoney = getIntent().getStringExtra("total_money");
        withoutListId = getIntent().getStringExtra("withoutListId");
        continueToAddFood = getIntent().getBooleanExtra("continueToAddFood", false);

        initView();
        isEnableAlipay = PrefUtils.getInstance(this).getBoolean("isEnableAlipay");
        isEnableWechatpay = PrefUtils.getInstance(this).getBoolean("isEnableWechatpay");

        // Binds the print service only on devices matching this manufacturer check; otherwise conn
        // stays null and onDestroy skips its unbind.
        if (Build.MANUFACTURER.contains("B680")) {
            conn = new PrinterServiceConnection();
            Intent intent1 = new Intent(this, GpPrintService.class);
            bindService(intent1, conn, Context.BIND_AUTO_CREATE); // bindService
            // 打印机
        }
        // Must follow initView, which creates the gson that initPayData parses with.
        initPayData();
    }

    /**
     * 获取支付类型数据
     */
    private void initPayData() {
        // Reads the module configuration stored as JSON; an empty value leaves configDetailBean
        // null.
        String payConfigJson = PrefUtils.getInstance(this).getString("UserModuleConfigBean");
        Log.e("看看解析的数据", payConfigJson);
        if (payConfigJson != null && !TextUtils.isEmpty(payConfigJson)) {
            UserModuleConfigBean userModuleConfigBean = gson.fromJson(payConfigJson, UserModuleConfigBean.class);
            if (userModuleConfigBean != null) {
                Log.e("看看解析的数据1", userModuleConfigBean.toString());
                //判断是否启用了支付配置，启用了才解析
                boolean isEnablePay = userModuleConfigBean.sv_detail_is_enable;
                // When sv_detail_is_enable is false, configDetailBean also stays null, and each
                // configuration check in selectPaymentMethod passes for a null config.
                if (isEnablePay) {
                    //解析各支付方式的配置
                    String sv_detail_value = userModuleConfigBean.sv_detail_value;
                    // sv_detail_value holds a second JSON document, parsed into per-method flags
                    // such as p_cashpay and p_bank.
                    configDetailBean = gson.fromJson(sv_detail_value, ConfigDetailBean.class);
                }
            }
        }
    }


    /**
     * 设备服务连接回调，获取打印机
     *
     * @param serviceManager
     */
    @Override
    public void onDeviceConnected(final com.velrorio.cloudpos.aidl.AidlDeviceService serviceManager) {
        try {
            // Turns the service's printer binder into the AidlPrinter that lakalaPrinter uses; a
            // RemoteException leaves printerDev null, and then nothing is printed.
            printerDev = AidlPrinter.Stub.asInterface(serviceManager.getPrinter());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume, so a change to these preferences made while the screen was hidden
        // applies to the next wallet choice in selectPaymentMethod.
        isEnableAlipay = PrefUtils.getInstance(this).getBoolean("isEnableAlipay");
        isEnableWechatpay = PrefUtils.getInstance(this).getBoolean("isEnableWechatpay");
        if (handler == null) {
            handler = new Handler();
        }
        // Reloads count cards on every resume while a member is set. The member picker's result is
        // delivered before onResume, so after a new member is picked the list is fetched for that
        // member.
        if (!TextUtils.isEmpty(member_id)) {
            getMemberMeterCard(member_id);
        }

    }

    /**
     * 解除服务绑定
     */
    @Override
    protected void onDestroy() {
        // shangMiPrinter is created in initView, which onCreate calls.
        shangMiPrinter.unbindService1();

        if (serviceConnection != null) {
            if (Build.MANUFACTURER.equals("newland")) {
                unbindService(serviceConnection);
            }
        }
        // conn is set only when onCreate bound the print service.
        if (conn != null) {
            unbindService(conn);
        }
        super.onDestroy();
    }

    private void getBusinessInfo() {
        // This subscription is not added to getCompositeSubscription(). onNext keeps the details
        // for printing and SMS, and an error shows a toast asking the user to log in again.
        Credential.sharedInstance().cachedInfo().subscribe(new Subscriber<BusinessInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast("获取商户信息失败，请重新登录！");
            }

            @Override
            public void onNext(BusinessInfo businessInfo) {
                SettlementActivity.this.businessInfo = businessInfo;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the screen after the member picker or order details set these flags. Both
        // watchers are detached first: initView creates new ones and writes the fields, so old
        // watchers left attached would react to those writes and run alongside the new ones.
        // isSelectMember is cleared in submitOrder, not here.
        if (isSelectMember || isDetailBack) {
            mReceivables.removeTextChangedListener(receivableWatcher);
            mDiscounts.removeTextChangedListener(discountWatcher);
            initView();
            isDetailBack = false;
        }
    }

    /**
     * 蓝牙打印回调
     *
     * @param socket
     * @param taskType
     */
    @Override
    public void onConnected(BluetoothSocket socket, int taskType) {
        // Called back once connectDevice has a socket. A TASK_TYPE_PRINT task prints the shop
        // receipt with the remark captured in submitOrder, and nothing is printed while
        // businessInfo is null.
        switch (taskType) {
            case TASK_TYPE_PRINT:
                if (businessInfo != null) {
                    PrintUtil.printAccount(socket, businessInfo, remark);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getTextviewId() {
        return 0;
    }

    private void initView() {
        // Created once and kept, since onRestart can call initView again.
        if (gson == null) {
            gson = new Gson();
        }
        // The badge is wired to the member picker but stays invisible unless the opening intent's
        // "SingleGuadanDetailsActivity" extra equals that same string; in that case total_money is
        // also reread.
        mMemberName.setVisibility(View.INVISIBLE);
        mMemberName.setBackgroundResource(R.mipmap.ic_mr);
        mMemberName.setOnClickListener(this);
        pending = getIntent().getStringExtra("SingleGuadanDetailsActivity");
        if (pending != null) {
            if (pending.equals("SingleGuadanDetailsActivity")) {
                mMemberName.setVisibility(View.VISIBLE);
                totalMoney = getIntent().getStringExtra("total_money");
            }
        }

        String carrier = Build.MANUFACTURER;
        if (carrier != null) {
            if (carrier.contains("newland")) {
                // Binds the device service only when the manufacturer string contains "newland" and
                // the service is installed; otherwise the connection is dropped so that onDestroy,
                // under a matching condition, unbinds nothing.
                Intent deviceService = LakalaPrintActivity.getExplicitIntent(this, new Intent("nld_cloudpos_device_service"));
                if (deviceService != null) {
                    bindService(deviceService, serviceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    serviceConnection = null;
                }
            }
        }
        jlPrinter = new JiuLeiPrintActivity();
        // finish() does not return from initView, so the rest of the setup still runs for an empty
        // product map before the screen closes.
        if (Bill.sharedInstance().getProductMap().size() <= 0)
            finish();

        // A new HUD and ShangMiPrinter are made each time initView runs, including rebuilds from
        // onRestart.
        mProgressDialog = new SVProgressHUD(this);
        shangMiPrinter = new ShangMiPrinter(this);

        prefUtils = PrefUtils.getInstance(this);
        // Each printer type has its own flag, and more than one may be set; the success branch of
        // settleOrder tries each enabled path in turn.
        isShangmi = prefUtils.getBoolean("shangmi_printer");
        isBluetooth = prefUtils.getBoolean("bluetooth_printer");
        isIntnet = prefUtils.getBoolean("intnet_printer");
        isUSB = prefUtils.getBoolean("usb_printer");

        // Defaults when unset are printing "open", no network address, paper size "size_58" and
        // one print.
        printerSwicth = sp.getString("switch", "open");
        ipAddress = sp.getString("ip_address", "");
        printSize = sp.getString("print_size", "size_58");
        printaccount = sp.getString("printaccount", "1");
        //隐藏优惠框
        mCounpon.setVisibility(View.GONE);
        mOrderDetails.setOnClickListener(this);
        mPaymentMethod.setOnClickListener(this);
        mSettlement.setOnClickListener(this);
        // Counts every MotionEvent, not every tap. A plain tap delivers a down and an up, so the
        // second event of the first tap clears the field and forces the keyboard open. Returning
        // false leaves the EditText's own touch handling intact.
        mDiscounts.setOnTouchListener(new View.OnTouchListener() {
            int touch_flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touch_flag++;
                if (touch_flag == 2) {
                    touch_flag = 0;
                    mDiscounts.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    imm.showSoftInput(mDiscounts, InputMethodManager.SHOW_FORCED);
                }

                return false;
            }
        });
        // Here the counter resets on each event, so every touch event clears the amount and opens
        // the keyboard. Clearing fires receivableWatcher with empty text, which leaves Bill's
        // totals as they were and shows an empty amount on the settle button.
        mReceivables.setOnTouchListener(new View.OnTouchListener() {
            int touch_flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch_flag++;
                if (touch_flag == 1) {
                    touch_flag = 0;
                    mReceivables.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    imm.showSoftInput(mReceivables, InputMethodManager.SHOW_FORCED);
                }
                return false;
            }
        });

        // Shows only the first character of a non-empty member name, in a round white badge.
        if (Bill.sharedInstance().getMemberName().length() >= 1) {
            mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
            mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
        } else {
            mMemberName.setText(Bill.sharedInstance().getMemberName());
        }

        // Paths starting with "/U" are turned into a full URL by FileUtil.getImage2Url, and "http"
        // values load as they are. Any other value leaves the image untouched, and a failed load
        // shows the default portrait.
        if (headimg != null) {
            if (headimg.startsWith("/U")) {
                Picasso.with(App.get()).load(FileUtil.getImage2Url(headimg)).placeholder(R.mipmap.ic_morentouxiang).error(R.mipmap.ic_morentouxiang).into(headImg);
            } else if (headimg.startsWith("http")) {
                Picasso.with(App.get()).load(headimg).placeholder(R.mipmap.ic_morentouxiang).error(R.mipmap.ic_morentouxiang).into(headImg);
            }
        }

        // The member layout needs all four values; if any is null, whether from the intent or the
        // picker, the non-member branch runs instead.
        if (memberName != null && memberPhone != null && mrAmount != null && commondiscount != null) {
            mUserInfo.setVisibility(View.VISIBLE);
            mMemdiscountAll.setVisibility(View.VISIBLE);
            mName.setText(memberName);
            mTel.setText(memberPhone);
            mStoredValue.setText(mrAmount);
            mMemDiscounts.setText(commondiscount);
            // The member's own discount is already in the sum price, so the whole-order discount
            // starts at 10, no further discount.
            Bill.sharedInstance().setDiscount(10);
            mDiscounts.setText("10.0");
            Bill.sharedInstance().setMemberStoredalueV(mrAmount);
            // The subtotal, amount due and amount received all start at Bill's sum price, and the
            // settle button text repeats the amount received.
            mSumPrice.setText(" " + Bill.sharedInstance().getSumPrice());
            mShouldReceivables.setText("" + Bill.sharedInstance().getSumPrice());
            mReceivables.setText("" + Bill.sharedInstance().getSumPrice());
            Log.e("看看收款金额1", mReceivables.getText().toString());
            mSettlement.setText("收款：￥ " + mReceivables.getText().toString());

            // The member discount goes into Bill on the scale of 10: for example, "8.5" is stored
            // as 8.5, while "0" is stored as 10.
            if (!commondiscount.equals("0")) {
                Bill.sharedInstance().setMemDiscount(Float.valueOf(commondiscount));
                Bill.sharedInstance().setSumPrice(Bill.sharedInstance().getSumPrice());
            } else {
                Bill.sharedInstance().setMemDiscount(10);
                Bill.sharedInstance().setSumPrice(Bill.sharedInstance().getSumPrice());
            }
        } else {
            // Without a member, the discount field shows Bill's stored discount and the amount
            // received is the sum price scaled by it; for example, a sum of 50 at discount 8 gives
            // 40.0. The amount-due field shows the total_money text rather than the sum price.
            mDiscounts.setText("" + Bill.sharedInstance().getDiscount());
            mShouldReceivables.setText(totalMoney);
            mReceivables.setText("" + CalculateUtil.multiply((float) Bill.sharedInstance().getSumPrice(), Bill.sharedInstance().getDiscount() / 10));
            Log.e("看看收款金额2", mReceivables.getText().toString());

            mSettlement.setText("收款：￥ " + mReceivables.getText().toString());
            mSumPrice.setText(" " + Bill.sharedInstance().getSumPrice());

            Bill.sharedInstance().setSumPrice(Bill.sharedInstance().getSumPrice());
        }
        mCounts.setText("共 " + Bill.sharedInstance().getSumCounts() + " 件商品");

        // Bill's receivable starts from the field's text, which both branches above fill with a
        // number.
        Bill.sharedInstance().setOrder_receivable(Float.parseFloat(mReceivables.getText().toString()));

        // Sets the default method from the bill. An auth code wins and gives 扫码支付; otherwise a
        // card number gives 储值卡, and neither gives 现金支付. The label is copied into Bill either way.
        if (TextUtils.isEmpty(Bill.sharedInstance().getMrCardno()) && TextUtils.isEmpty(Bill.sharedInstance().getAuthcode())) {
            mPaymentMethod.setText("现金支付");
            Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
        } else if (!TextUtils.isEmpty(Bill.sharedInstance().getAuthcode())) {
            mPaymentMethod.setText("扫码支付");
            Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
        } else if (!TextUtils.isEmpty(Bill.sharedInstance().getMrCardno()) && TextUtils.isEmpty(Bill.sharedInstance().getAuthcode())) {
            mPaymentMethod.setText("储值卡");
            Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
        }

        // Changing the discount recomputes the amount received. receivableWatcher is detached
        // before the change and reattached at the end of afterTextChanged, so writing the amount
        // here does not turn around and recompute the discount.
        discountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mReceivables.removeTextChangedListener(receivableWatcher);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        float discount = Float.parseFloat(s.toString());
                        // Out-of-range or unparsable input only raises a toast; a value above 10
                        // is still applied in afterTextChanged.
                        if (discount > 10) {
                            App.showShortToast("折扣应小于10,请重新输入!");
                        }
                    } catch (NumberFormatException e) {
                        App.showShortToast("请输入折扣!");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after each edit.
                Selection.setSelection(s, s.length());
                // A lone "." is treated like an empty field, since it cannot be parsed. Otherwise
                // the amount due is scaled by discount over 10 and rounded half-up to two places;
                // for example, due 80 at discount 8.5 gives 68.0.
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
                    Bill.sharedInstance().setDiscount(Float.valueOf(mDiscounts.getText().toString()));
                    float shouldReceivables = Float.parseFloat(mShouldReceivables.getText().toString());
                    float realReceivables = CalculateUtil.multiply(shouldReceivables, Bill.sharedInstance().getDiscount() / 10);

                    Float receivablesToalPrice = new BigDecimal(realReceivables).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    mReceivables.setText("" + receivablesToalPrice);
                } else {
                    // An emptied field resets the discount to 10 and the amount received to the
                    // full total_money value.
                    Bill.sharedInstance().setDiscount(10);
                    float realReceivables = CalculateUtil.multiply(Float.parseFloat(totalMoney), Bill.sharedInstance().getDiscount() / 10);
                    mReceivables.setText("" + realReceivables);
                }
                // Bill's receivable and the settle button follow the new amount. receivableWatcher
                // is reattached only after this write, so it does not derive a discount from the
                // value just computed.
                Bill.sharedInstance().setOrder_receivable(Float.parseFloat(mReceivables.getText().toString()));
                Log.e("看看收款金额3", mReceivables.getText().toString());
                mSettlement.setText("收款：￥ " + mReceivables.getText().toString());
                mReceivables.addTextChangedListener(receivableWatcher);
            }
        };
        // Works in the reverse direction: editing the amount received derives the discount.
        // discountWatcher is detached before the change and reattached at the end of
        // afterTextChanged, so the derived discount does not recompute the amount.
        receivableWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mDiscounts.removeTextChangedListener(discountWatcher);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("看看收款金额4", s.toString());
                // Updates the settle button on every keystroke, even for text that is not yet a
                // number.
                mSettlement.setText("收款：￥ " + s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
                    // The discount is taken against the amount due, less the products covered by
                    // selected count cards.
                    float s1 = Float.parseFloat(mReceivables.getText().toString());
                    float shouldPrice = Float.parseFloat(mShouldReceivables.getText().toString());
                    Iterator iter = Bill.sharedInstance().getCountsMap().keySet().iterator();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        Integer counts = Bill.sharedInstance().getCountsMap().get(key);
                        ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
                        // Each covered product is removed at member price times quantity when a
                        // member price is set. Otherwise it is removed at unit price times member
                        // discount over 10 times quantity.
                        if (setmeter != null && setmeter.size() > 0) {
                            Iterator<Integer> meterIterator = setmeter.iterator();
                            while (meterIterator.hasNext()) {
                                Integer i = meterIterator.next();
                                MeterInfo meter = payAdapter.getItem(i);
                                if (TextUtils.equals(productInfo.sv_p_name, meter.sv_p_name)) {
                                    if (productInfo.sv_p_memberprice > 0) {
                                        shouldPrice -= productInfo.sv_p_memberprice * counts;
                                    } else {
                                        shouldPrice -= (productInfo.sv_p_unitprice * Bill.sharedInstance().getMemDiscount() * counts) / 10;
                                    }
                                }
                            }
                        }
                    }
                    Log.e("应收---=" + s1, "实收---=" + shouldPrice);
                    // A zero amount received or a zero base gives 10.0 instead of dividing, so
                    // receiving nothing does not show a zero discount.
                    if (s1 == 0 || shouldPrice == 0) {
                        mDiscounts.setText("10.0");
                    } else {
                        // For example, due 100 with one selected card covering a single item at
                        // member price 20 leaves 80; receiving 60 then gives 60 / 80 * 10 = 7.5.
                        float discounts = Utils.setAccuracy((s1 / shouldPrice) * 10, 2);
                        mDiscounts.setText("" + discounts);
                    }
                    // Bill's discount and receivable change only for parseable text; an emptied
                    // field leaves both as they were.
                    Bill.sharedInstance().setDiscount(Float.parseFloat(mDiscounts.getText().toString()));
                    Bill.sharedInstance().setOrder_receivable(Float.parseFloat(mReceivables.getText().toString()));
                }
                // Reattached on every path, including empty text.
                mDiscounts.addTextChangedListener(discountWatcher);
            }
        };
        // Attached only after the initial values are written above, so those writes do not trigger
        // them.
        mDiscounts.addTextChangedListener(discountWatcher);
        mReceivables.addTextChangedListener(receivableWatcher);
    }


    private float onCalculate() {
        return Bill.sharedInstance().getSumPrice();
    }


    /**
     * 设置标题
     */
    public void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly, so onBackPressed and its member-name reset do not
                // run on this path.
                finish();
            }
        });
    }

    /**
     * Preferences file "config"; the settle and payment-result paths read the saved bluetooth
     * device from it.
     */
    private SharedPreferences preferences;

    @Override
    public void onClick(View v) {
        // Request code 4 returns a picked member and 5 returns from the order details;
        // onActivityResult handles both.
        switch (v.getId()) {

            case R.id.tv_member_name:
                startActivityForResult(new Intent(this, SelectMemberActivity.class), 4);
                break;
            case R.id.tv_details:
                startActivityForResult(new Intent(this, OrderDetailsActivity.class), 5);
                break;
            case R.id.tv_payment_method:
                selectPaymentMethod();
                break;
            case R.id.bt_settlement:
                // Both fields must be non-empty before any balance or network check runs.
                if (TextUtils.isEmpty(mDiscounts.getText().toString())) {
                    App.showShortToast("请输入实收折扣！");
                } else if (TextUtils.isEmpty(mReceivables.getText().toString())) {
                    App.showShortToast("请输入实收金额！");
                } else {
                    //判断结算如果是选的储值卡，输入金额比储值卡多的话，提示
                    String paystyle = mPaymentMethod.getText().toString();
                    // Only a 储值卡 payment is checked against the stored value, and only when the
                    // member has one; a balance of 30 with 35 received shows the toast and stops.
                    if (!TextUtils.isEmpty(mrAmount)) {
                        if (Float.parseFloat(mrAmount) < Float.parseFloat(mReceivables.getText().toString())
                                && paystyle.equals("储值卡")) {
                            App.showShortToast("储值金额不足,请充值或现金支付！");
                            return;
                        }
                    }
                    // Submission goes ahead only when isDoubleClick(5000) reports false and the
                    // network is available.
                    if (!NoDoubleClickUtils.isDoubleClick(5000)) {
                        if (Utils.isNetworkAvailable(this)) {
                            submitOrder();
                            Log.e("djksjdkljkwhedk0", "bbbbbbbbbbbbbbbbbbbb");
                        } else {
                            App.showShortToast("请检查网络！");
                        }
                    }
                }
                break;

        }
    }

    private void selectPaymentMethod() {

        // The dialog and its listener are built on first use. The listener reads fields such as
        // configDetailBean and the wallet flags at click time, so later changes to them still
        // apply.
        if (mBottomDialog == null) {
            mBottomDialog = new StrongBottomSheetDialog(this);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cash_payment: // 现金支付
                            // A method switched off in configDetailBean shows a toast and returns,
                            // leaving the dialog open and skipping the count-card block after the
                            // switch; a null config allows it.
                            if (configDetailBean != null && !configDetailBean.p_cashpay) {
                                App.showShortToast("现金支付已被禁用");
                                return;
                            }
                            mPaymentMethod.setText("现金支付");
                            Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
                            mBottomDialog.dismiss();
                            break;
                        case R.id.tv_bank_card_payment: // 银行卡支付
                            if (configDetailBean != null && !configDetailBean.p_bank) {
                                App.showShortToast("银行卡支付已被禁用");
                                return;
                            }
                            mPaymentMethod.setText("银行卡");
                            Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
                            mBottomDialog.dismiss();
                            break;
                        case R.id.tv_scan_bar:  // 扫码支付
                            mPaymentMethod.setText("扫码支付");
                            Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
                            // Scan payment has no configuration check but needs at least 0.01
                            // after the discount. A sum of 0.01 at discount 5 gives 0.005, which
                            // is rejected with the dialog left open; otherwise the scanner opens
                            // with request code 288.
                            float oritotal = (float) Bill.sharedInstance().getSumPrice();
                            float shucan = oritotal * Bill.sharedInstance().getDiscount() / 10;
                            BigDecimal bigprice = new BigDecimal(shucan + "");
                            BigDecimal pricecoin = new BigDecimal("0.01");
                            if (bigprice.compareTo(pricecoin) < 0) {
                                App.showShortToast("扫码支付金额不能低于0.01元");
                            } else {
                                mBottomDialog.dismiss();
                                QrCodeActivity.startActivityForBarcode(SettlementActivity.this, 288);
                            }
                            break;
                        case R.id.tv_store_card: // 储值卡
                            if (configDetailBean != null && !configDetailBean.p_cardpay) {
                                App.showShortToast("储值卡支付已被禁用");
                                return;
                            }
                            mPaymentMethod.setText("储值卡");
                            Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
                            mBottomDialog.dismiss();
                            break;
                        case R.id.tv_wechat_payment:
                            if (configDetailBean != null && !configDetailBean.p_weChatpay) {
                                App.showShortToast("微信支付已被禁用");
                                return;
                            }
                            // The label reads 微信 either way, but Bill records 微信记账 when online 微信
                            // payment is not enabled, and then the dialog just closes with no
                            // scan. With it enabled, the same 0.01 minimum as scan payment
                            // applies.
                            mPaymentMethod.setText("微信");
                            if (isEnableWechatpay) {
                                Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
                            } else {
                                Bill.sharedInstance().setPaymentMethod("微信记账");
                            }

                            if (isEnableWechatpay) {
                                float oritotal1 = (float) Bill.sharedInstance().getSumPrice();
                                float shucan1 = oritotal1 * Bill.sharedInstance().getDiscount() / 10;
                                BigDecimal bigprice1 = new BigDecimal(shucan1 + "");
                                BigDecimal pricecoin1 = new BigDecimal("0.01");
                                if (bigprice1.compareTo(pricecoin1) < 0) {
                                    App.showShortToast("扫码支付金额不能低于0.01元");
                                } else {
                                    mBottomDialog.dismiss();
                                    QrCodeActivity.startActivityForBarcode(SettlementActivity.this, 288);
                                }
                            } else {
                                mBottomDialog.dismiss();
                            }
                            break;
                        case R.id.tv_alipay_payment:
                            if (configDetailBean != null && !configDetailBean.p_alipay) {
                                App.showShortToast("支付宝已被禁用");
                                return;
                            }
                            // Same pattern as 微信: 支付宝记账 is recorded when online 支付宝 payment is
                            // disabled, and only an enabled 支付宝 opens the scanner.
                            mPaymentMethod.setText("支付宝");
                            if (isEnableAlipay) {
                                Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
                            } else {
                                Bill.sharedInstance().setPaymentMethod("支付宝记账");
                            }
                            if (isEnableAlipay) {
                                float oritotal2 = (float) Bill.sharedInstance().getSumPrice();
                                float shucan2 = oritotal2 * Bill.sharedInstance().getDiscount() / 10;
                                BigDecimal bigprice2 = new BigDecimal(shucan2 + "");
                                BigDecimal pricecoin2 = new BigDecimal("0.01");
                                if (bigprice2.compareTo(pricecoin2) < 0) {
                                    App.showShortToast("扫码支付金额不能低于0.01元");
                                } else {
                                    mBottomDialog.dismiss();
                                    QrCodeActivity.startActivityForBarcode(SettlementActivity.this, 288);
                                }
                            } else {
                                mBottomDialog.dismiss();
                            }

                            break;
                        case R.id.tv_not_pay:  // 赊账
                            // 赊账 has no configuration check.
                            mPaymentMethod.setText("赊账");
                            Bill.sharedInstance().setPaymentMethod(mPaymentMethod.getText().toString());
                            mBottomDialog.dismiss();
                            break;
                    }
                    // Runs for each choice that did not return early. Choosing 储值卡 shows the count
                    // cards and rewires their selection listener. Any other choice hides them and,
                    // if a selection set exists, clears it and restores the totals.
                    if (view.getId() == R.id.tv_store_card) {
                        Log.e("是否启用计次卡5", "是否启用计次卡5");
                        showMeter.setVisibility(View.VISIBLE);
                        meterSettle.setVisibility(View.VISIBLE);
                        // Runs only when cards were loaded. This listener replaces the one
                        // showMeterDatas set, and it recomputes the amount from card coverage and
                        // the member discount.
                        if (payAdapter != null && meterInfos.size() > 0) {
                            GridLayoutManager manager = new GridLayoutManager(SettlementActivity.this, 2);
                            meterSettle.setLayoutManager(manager);
                            payAdapter.setList(meterInfos);
                            meterSettle.setAdapter(payAdapter);
                            payAdapter.setOnSelectedChangedListener(new MeterPayAdapter.OnSelectedChangedListener() {
                                @Override
                                public void onSelectedChanged(boolean isSelected) {
                                    if (isSelected) {

                                        // Selecting marks products named like payAdapter.getInfo()
                                        // with typemeter 2. It then rebuilds the amount received
                                        // from the subtotal field less the covered value.
                                        setmeter = payAdapter.getSelectedItemsIndex();
                                        float sumprice = 0;
                                        Iterator iter = Bill.sharedInstance().getCountsMap().keySet().iterator();
                                        while (iter.hasNext()) {
                                            String key = (String) iter.next();
                                            Integer counts = Bill.sharedInstance().getCountsMap().get(key);
                                            ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
                                            if (productInfo != null) {
                                                MeterInfo meter = payAdapter.getInfo();
                                                if (TextUtils.equals(productInfo.sv_p_name, meter.sv_p_name)) {
                                                    productInfo.setTypemeter(2);
                                                }
                                                if (setmeter != null && setmeter.size() > 0) {
                                                    // money and count start at zero for each product, so
                                                    // a product with no selected card adds nothing to
                                                    // sumprice.
                                                    float money = 0;
                                                    int count = 0;
                                                    Iterator<Integer> meterIterator = setmeter.iterator();
                                                    while (meterIterator.hasNext()) {
                                                        Integer i = meterIterator.next();
                                                        MeterInfo meterInfo = payAdapter.getItem(i);
                                                        if (TextUtils.equals(productInfo.sv_p_name, meterInfo.sv_p_name)) {
                                                            money = productInfo.sv_p_unitprice;
                                                            count = meterInfo.sv_mcc_leftcount;
                                                        }
                                                    }
                                                    // Only as many units of the product as the card
                                                    // has left are covered, and sumprice adds up what
                                                    // the products so far cover. For example, 3 items
                                                    // and 2 left at 10 each: 2*10 is subtracted from
                                                    // the sum price, then the member discount is applied.
                                                    sumprice += CalculateUtil.multiply(Math.min(counts, count), money);
                                                    float kami = CalculateUtil.sub(Float.parseFloat(mSumPrice.getText().toString()), sumprice);
                                                    // The amount field is rewritten for each product
                                                    // found, so the value left is the one from the last
                                                    // such product, computed from the running sumprice.
                                                    // Each write also fires receivableWatcher.
                                                    mReceivables.setText(""+ CalculateUtil.multiply(Bill.sharedInstance().getMemDiscount() / 10, kami));
                                                } else {
                                                    mReceivables.setText(mShouldReceivables.getText().toString());
                                                }
                                            }
                                        }
                                        // Bill's sum price becomes the amount just shown, so later
                                        // discount and receipt math start from the card-reduced
                                        // value.
                                        float sumfloat = Float.parseFloat(mReceivables.getText().toString());
                                        Bill.sharedInstance().setSumPrice(sumfloat);

                                    } else {
                                        // Deselecting marks the matching product typemeter 1 and
                                        // recomputes the amount the same way from the cards in
                                        // setmeter.
                                        float sumprice = 0;
                                        Iterator iter = Bill.sharedInstance().getCountsMap().keySet().iterator();
                                        while (iter.hasNext()) {
                                            String key = (String) iter.next();
                                            Integer counts = Bill.sharedInstance().getCountsMap().get(key);
                                            ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
                                            if (productInfo != null) {
                                                MeterInfo meter = payAdapter.getInfo();
                                                if (TextUtils.equals(productInfo.sv_p_name, meter.sv_p_name)) {
                                                    productInfo.setTypemeter(1);
                                                }
                                                if (setmeter != null && setmeter.size() > 0) {
                                                    Iterator<Integer> meterIterator = setmeter.iterator();
                                                    while (meterIterator.hasNext()) {
                                                        Integer i = meterIterator.next();
                                                        MeterInfo meterInfo = payAdapter.getItem(i);
                                                        if (TextUtils.equals(productInfo.sv_p_name, meterInfo.sv_p_name)) {
                                                            sumprice += CalculateUtil.multiply(Math.min(counts, meterInfo.sv_mcc_leftcount), productInfo.sv_p_unitprice);
                                                        }
                                                    }
                                                    float kami = CalculateUtil.sub(Float.parseFloat(mSumPrice.getText().toString()), sumprice);
                                                    float sumfo = CalculateUtil.multiply(Bill.sharedInstance().getMemDiscount() / 10, kami);
                                                    mReceivables.setText(sumfo + "");
                                                } else {
                                                    mReceivables.setText(mShouldReceivables.getText().toString());
                                                }
                                            }
                                        }
                                        float sumfloat = Float.parseFloat(mReceivables.getText().toString());
                                        Bill.sharedInstance().setSumPrice(sumfloat);
                                    }
                                }
                            });

                            // Captures the current selection right after wiring, before any change
                            // fires the listener.
                            setmeter = payAdapter.getSelectedItemsIndex();
                        } else {
                            Log.e("是否启用计次卡4", "是否启用计次卡4");
                            showMeter.setVisibility(View.INVISIBLE);
                            meterSettle.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Leaving 储值卡 hides the cards. When a selection set exists, it is cleared,
                        // the subtotal field is restored into Bill, and the amount becomes
                        // total_money at the member discount; for example, 100 at 9 gives 90.0.
                        Log.e("是否启用计次卡3", "是否启用计次卡3");
                        showMeter.setVisibility(View.INVISIBLE);
                        meterSettle.setVisibility(View.INVISIBLE);
                        if (setmeter != null) {
                            setmeter.clear();
                            float sumfloat = Float.parseFloat(mSumPrice.getText().toString());
                            Bill.sharedInstance().setSumPrice(sumfloat);
                            mReceivables.setText("" + CalculateUtil.multiply(Float.parseFloat(totalMoney), (float) (Bill.sharedInstance().getMemDiscount() / 10.0)));
                            Bill.sharedInstance().setOrder_receivable(Float.parseFloat(mReceivables.getText().toString()));
                        }
                    }
                }
            };
            // ViewUtil fills the dialog and attaches the listener to its options.
            ViewUtil.createSelectPaymentDialog(mBottomDialog, this, listener);

        }

        mBottomDialog.show();
    }

    private void submitOrder() {
        // Cleared so that returning to this screen from a later activity does not rebuild it
        // through onRestart. The remark is captured now for the bluetooth receipt.
        isSelectMember = false;
        remark = etRemark.getText().toString();

        if (model == null) {
            model = new BillModelImp();
        }
        // Fetches a new order number and continues into settleOrder from onNext. An error is
        // ignored and leaves the screen as it was, with no HUD shown.
        getCompositeSubscription().add(model.getOrderNumber()
                .subscribe(new Subscriber<SettleBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SettleBean settleBean) {
                        String serialnumberset = settleBean.sv_uc_serialnumberset;
                        // sv_uc_serialnumberset is a JSON string nested in the response, parsed
                        // here for its nomber field.
                        OrderNumberBean orderNumberBean = gson.fromJson(serialnumberset, OrderNumberBean.class);
                        long nomber = orderNumberBean.nomber;
                        if (!continueToAddFood) {
                            Bill.sharedInstance().setOrdernumber(String.valueOf(nomber));
                        }
                        settleOrder();
                    }
                })
        );
    }

    private void settleOrder() {
        String modeldevice = Build.MODEL;
        String carrier = Build.MANUFACTURER;
        // 储值卡支付时记录选中的计次卡
        if (mPaymentMethod.getText().toString().contains("储值卡")) {
            if (setmeter != null && setmeter.size() > 0) {
                Iterator<Integer> meterIterator = setmeter.iterator();
                int i = 0;
                while (meterIterator.hasNext()) {
                    Integer x = meterIterator.next();
                    if (x != null) {
                        MeterInfo meterInfo = payAdapter.getItem(x);
                        Log.e("计次卡……1", meterInfo.sv_p_name);
                        String mapKey = meterInfo.member_id + meterInfo.product_id;
                        Bill.sharedInstance().getMeterCountsMap().put(mapKey, i);
                        i++;
                        Bill.sharedInstance().getMeterMap().put(mapKey, meterInfo);
                    }
                }
            }
        }
        // The dismiss listener is cleared, so dismissing this HUD triggers nothing until a success
        // result attaches one.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setOnDismissListener(null);
            mProgressDialog.show();
        }
        Log.e("withoutListId2", withoutListId == null ? "222" : withoutListId);
        // An error only dismisses the HUD.
        getCompositeSubscription().add(model.submitOrder(withoutListId)
                .subscribe(new Subscriber<HTTPResult<ResultOrderSubmit>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onNext(HTTPResult<ResultOrderSubmit> httpResult) {
                        if (httpResult.isSuccess()) {
                            // When the bill came from a held order its id is set, and that held
                            // order is deleted after the new one succeeds.
                            if (Bill.sharedInstance().getOrderId() != null) {
                                deleteOldGuadan();
                            }
                            if (httpResult.getData() instanceof ResultOrderSubmit) {
                                ResultOrderSubmit data = httpResult.getData();
                                // Points earned by this order, kept for the receipt's points line.
                                Bill.sharedInstance().setJifen(data.order_integral);
                            }
                            String payMethod = mPaymentMethod.getText().toString();
                            // The old HUD is dismissed and a new one shows the success status a
                            // second later. The final else branch attaches its listener to this
                            // new HUD, so printing and navigation start once the success status is
                            // dismissed.
                            mProgressDialog.dismiss();
                            mProgressDialog = new SVProgressHUD(SettlementActivity.this);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    mProgressDialog.showSuccessWithStatus("结算成功");
                                }
                            }, 1000);
                            // An SMS is sent for stored-card payments only, and only once
                            // businessInfo has loaded, since it carries the shop's name.
                            if (payMethod.contains("储值卡") && businessInfo != null) {
                                Log.e("进入发送短信", "进入发送短信");
                                AssociatorModel mApiModel = new AssociatorModelImp();
                                // Sends an SMS with the current time and the amount received to
                                // the current member id and phone, signed with the shop name;
                                // results and errors only raise toasts.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String time = sdf.format(new Date());
                                String message = "您好！您于" + time + "在我店消费" + mReceivables.getText().toString() + "元,期待您的下次光临!";

                                mApiModel.sendSms(new String[]{member_id}, new String[]{memberPhone}, message, businessInfo.sv_us_name, 0)
                                        .subscribe(new Subscriber<HTTPResult>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                App.showLongToast(e.getMessage());
                                            }

                                            @Override
                                            public void onNext(HTTPResult httpResult) {
                                                if (httpResult.isSuccess()) {
                                                    String msg = httpResult.getData().toString();
                                                    if (msg.contains("成功")) {
                                                        App.showLongToast(msg);
                                                    } else {
                                                        App.showLongToast("短信发送成功，" + msg);
                                                    }
                                                } else {
                                                    App.showLongToast(httpResult.getData().toString());
                                                }

                                            }
                                        });
                            }
                            // On a device whose manufacturer string contains the first checked
                            // name, bank card and wallet payments go to an external payment app.
                            // It receives the amount received and an order number made from the
                            // current time in whole seconds, and its result arrives in
                            // onActivityResult under RESULT_CODE.
                            if (carrier.contains("newland") && (payMethod.contains("银行卡") ||
                                    payMethod.contains("支付宝") ||
                                    payMethod.contains("微信"))) {
                                //拿到金额
                                String receivablesMoney = mReceivables.getText().toString();

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String time = sdf.format(Calendar.getInstance().getTime());
                                String orderno = String.valueOf(System.currentTimeMillis() / 1000);

                                Intent intentnew = new Intent();
                                ComponentName componet = new ComponentName(
                                        "com.newland.caishen",
                                        "com.newland.caishen.ui.activity.MainActivity");
                                intentnew.setComponent(componet);
                                Bundle bundle = new Bundle();
                                if (payMethod.equals("银行卡")) {
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_cd", "000000");//业务处理码
                                } else if (payMethod.equals("支付宝")){
                                    //支付宝
                                    bundle.putString("pay_tp", "12");
                                    bundle.putString("proc_cd", "660000");//业务处理码
                                } else if (payMethod.equals("微信")) {
                                    bundle.putString("pay_tp", "11");
                                    bundle.putString("proc_cd", "660000");
                                }
                                bundle.putString("msg_tp", "0200");
                                bundle.putString("proc_tp", "00");//处理标志码
                                bundle.putString("amt", receivablesMoney);//交易金额
                                bundle.putString("order_no", orderno);//客户订单号
                                bundle.putString("appid", "com.evvonia");//应用包名
                                bundle.putString("time_stamp", time);//获取时间
                                bundle.putString("print_info", "备注信息");//打印信息
                                intentnew.putExtras(bundle);
                                startActivityForResult(intentnew, RESULT_CODE);
                            } else if (carrier.contains("Centerm") && (payMethod.contains("银行卡") ||
                                    payMethod.contains("支付宝") ||
                                    payMethod.contains("微信"))) {
                                //拿到金额
                                String receivablesMoney = mReceivables.getText().toString();

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String time = sdf.format(Calendar.getInstance().getTime());
                                String orderno = String.valueOf(System.currentTimeMillis() / 1000);

                                // The second checked manufacturer name uses a different external
                                // app, chosen by contains checks. Both wallets share one pay_tp
                                // there, and the result comes back under request code 3.
                                ComponentName componet = new ComponentName(
                                        "com.velrorio.cloudpos.payment",
                                        "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
                                Intent intent = new Intent();
                                intent.setComponent(componet);
                                Bundle bundle = new Bundle();
                                if (payMethod.contains("支付宝") || payMethod.contains("微信")) {
                                    bundle.putString("pay_tp", "1");
                                    bundle.putString("proc_cd", "660000");//业务处理码
                                } else if (payMethod.contains("银行卡")) {
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_cd", "000000");//业务处理码
                                }
                                bundle.putString("msg_tp", "0200");
                                bundle.putString("proc_tp", "00");//处理标志码
                                bundle.putString("amt", receivablesMoney);//交易金额
                                bundle.putString("order_no", orderno);//客户订单号
                                bundle.putString("appid", "com.evvonia");//应用包名
                                bundle.putString("time_stamp", time);//获取时间
                                bundle.putString("order_info", "备注信息");//打印信息
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);

                            } else {
                                // Every other case waits for the success HUD to be dismissed, then
                                // builds the success-screen intent and runs the enabled print
                                // paths before leaving.
                                mProgressDialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(SVProgressHUD hud) {
                                        String payMethod = mPaymentMethod.getText().toString();
                                        Intent intent = new Intent(SettlementActivity.this, SettlementSuccessActivity.class);
                                        String receivablesMoney = mReceivables.getText().toString();
                                        intent.putExtra("payMethod", payMethod);
                                        intent.putExtra("receivablesMoney", receivablesMoney);
                                        intent.putExtra("SettlementActivity", "SettlementActivity");

                                        // With printing switched off, the success screen opens at
                                        // once.
                                        if (printerSwicth.equals("open")) {
                                            if ((isShangmi) && businessInfo != null) {
                                                // Among device printers, four model strings use
                                                // jlPrinter once and leave immediately. Otherwise
                                                // the manufacturer decides between the aidlUtils
                                                // loop, the lakalaPrinter loop and the
                                                // PrinterActivity fallback.
                                                if (modeldevice.contains("S500") || modeldevice.contains("S100") || (modeldevice.contains("P800")) || (modeldevice.contains("P91"))) {
                                                    jlPrinter.jiuLeiPrinter(businessInfo);
                                                    startActivity(intent);
                                                    finish();

                                                } else {
                                                    if ((isShangmi) && (carrier.equals("newland")) && (businessInfo != null)) {
                                                        try {
                                                            // getPrinter runs before the loop starts; a failure
                                                            // is only logged and the loop is still scheduled.
                                                            aidlUtils.getPrinter();

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // The success screen opens after 500 ms, while the
                                                        // print loop keeps running on its own thread after
                                                        // finish().
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }, 500);
                                                        // Prints once per run, starting after 1 s and
                                                        // repeating every 1.5 s, until the run counter
                                                        // equals printaccount or a print throws; "3" gives
                                                        // prints near 1.0, 2.5 and 4.0 s. The 1 s sleep fits
                                                        // inside the period, and fixed-rate runs of one task
                                                        // never overlap.
                                                        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                                        executorService.scheduleAtFixedRate(new Runnable() {
                                                            int count = 0;

                                                            @Override
                                                            public void run() {
                                                                count++;
                                                                try {
                                                                    aidlUtils.printText(businessInfo);

                                                                    if (count == Integer.parseInt(printaccount)) {
                                                                        executorService.shutdown();
                                                                    }
                                                                    Thread.sleep(1000);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    executorService.shutdown();
                                                                }
                                                            }
                                                        }, 1000, 1500, TimeUnit.MILLISECONDS);
                                                    } else if ((isShangmi) && (carrier.contains("Centerm"))) {
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }, 100);
                                                        // Same loop around lakalaPrinter, starting at 300 ms
                                                        // and repeating every second; the 1 s sleep makes
                                                        // each run last about a full period.
                                                        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                                        executorService.scheduleAtFixedRate(new Runnable() {
                                                            int count = 0;

                                                            @Override
                                                            public void run() {
                                                                count++;
                                                                try {
                                                                    lakalaPrinter(businessInfo);

                                                                    if (count == Integer.parseInt(printaccount)) {
                                                                        executorService.shutdown();
                                                                    }
                                                                    Thread.sleep(1000);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    executorService.shutdown();
                                                                }
                                                            }
                                                        }, 300, 1000, TimeUnit.MILLISECONDS);
                                                    } else {
                                                        // 第三方打印
                                                        if (SettlementActivity.this.printer == null) {
                                                            // Fallback when no device-specific branch matched;
                                                            // the PrinterActivity is created once and kept in
                                                            // the printer field.
                                                            SettlementActivity.this.printer = new PrinterActivity(null, SettlementActivity.this, null, null);
                                                        }
                                                        // The pool gets printaccount threads. printTicket2
                                                        // runs from 100 ms every 500 ms until printaccount
                                                        // runs complete or one throws.
                                                        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(Integer.parseInt(printaccount));
                                                        executorService.scheduleAtFixedRate(new Runnable() {
                                                            int count = 0;

                                                            @Override
                                                            public void run() {
                                                                count++;
                                                                try {
                                                                    SettlementActivity.this.printer.printTicket2(SettlementActivity.this, SettlementActivity.this.businessInfo, SettlementActivity.this.shangMiPrinter, null, isShangmi, SettlementActivity.this.etRemark.getText().toString());
                                                                    if (count == Integer.parseInt(printaccount)) {
                                                                        executorService.shutdown();
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    executorService.shutdown();
                                                                }
                                                            }
                                                        }, 100, 500, TimeUnit.MILLISECONDS);
                                                    }
                                                }
                                            }
                                            // Bluetooth printing is checked on its own, so it runs
                                            // alongside the device-printer path rather than
                                            // instead of it.
                                            if (isBluetooth && businessInfo != null) {
                                                // 蓝牙打印
                                                String blueDeviceStr = preferences.getString("blueDevice", null);
                                                // The saved device is rebuilt from JSON; a null
                                                // result shows a reconnect toast and skips bluetooth
                                                // printing.
                                                device = new Gson().fromJson(blueDeviceStr, BluetoothDevice.class);
                                                if (device != null) {
                                                    ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                                    executorService.scheduleAtFixedRate(new Runnable() {
                                                        int count = 0;

                                                        @Override
                                                        public void run() {
                                                            count++;
                                                            try {
                                                                // Each run only asks for a connection, and the print
                                                                // itself happens in onConnected once the socket is
                                                                // ready. Runs start at 600 ms and repeat once per
                                                                // second, printaccount times.
                                                                connectDevice(device, TASK_TYPE_PRINT, "printer");
                                                                if (count == Integer.parseInt(printaccount)) {
                                                                    executorService.shutdown();
                                                                }
                                                                Thread.sleep(1000);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                executorService.shutdown();
                                                            }
                                                        }
                                                    }, 600, 1000, TimeUnit.MILLISECONDS);
                                                } else {
                                                    App.showShortToast("蓝牙连接异常，请重新连接");
                                                }

                                            }

                                            // The network printer prints once, not printaccount
                                            // times, on port 9100 of the saved address.
                                            if (isIntnet && businessInfo != null && !TextUtils.isEmpty(ipAddress)) {
                                                PrinterTextHelps cookprint = new PrinterTextHelps();
                                                cookprint.printDishes(SettlementActivity.this, businessInfo, ipAddress, 9100);
                                            }

                                            if (isUSB && businessInfo != null) {
                                                // USB printing needs a saved device and a connected
                                                // print service. It opens the port and prints once,
                                                // and a RemoteException is only logged.
                                                String usbDevice = PrefUtils.getInstance(SettlementActivity.this).getString("usb_device");
                                                if (!TextUtils.isEmpty(usbDevice)) {
                                                    try {
                                                        if (mGpService != null) {
                                                            mGpService.openPort(0, 2, usbDevice, 0);
                                                            GprinterUSBActivity usbActivity = new GprinterUSBActivity();
                                                            usbActivity.usbPrintFrontAccount(mGpService, SettlementActivity.this.businessInfo);
                                                        }
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Waits printaccount seconds before leaving so that
                                            // timed prints can begin. For example, 2 gives 2000
                                            // ms. With bluetooth it waits only 500 ms. A device
                                            // printer branch above may have left already.
                                            int deTime = isBluetooth ? 500 : Integer.parseInt(printaccount) * 1000;
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // isFinishing() is already true after such an
                                                    // earlier finish(), which keeps the success screen
                                                    // from opening twice.
                                                    if (!isFinishing()) {
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            }, deTime);
                                        } else {
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                            }
                        } else {
                            // On failure, a new HUD shows the error; the earlier HUD is dismissed
                            // only when getData() is a String.
                            if ((Object) httpResult.getData() instanceof String) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = new SVProgressHUD(SettlementActivity.this);
                            mProgressDialog.showErrorWithStatus("结算失败");
                        }
                    }

                }));
    }

    private void deleteOldGuadan() {
        // Uses its own BillModelImp, separate from the model field, and adds the request to the
        // composite subscription.
        BillModel model = new BillModelImp();

        // The result of the delete, or its failure, is ignored.
        getCompositeSubscription().add(model.deleteGuadan(Bill.sharedInstance().getOrderId())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 288 comes back from the scanner opened by selectPaymentMethod. A code is stored
        // in Bill as the auth code and the order is submitted 100 ms later, while an empty result
        // only shows a toast. Because the auth code stays in Bill, a rebuilt view defaults to
        // 扫码支付.
        if (requestCode == 288) {
            String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
            if (!TextUtils.isEmpty(barcode)) {
                Bill.sharedInstance().setAuthcode(barcode);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitOrder();
                    }
                }, 100);

            } else {
                App.showLongToast(R.string.result_msg_scan_barcode_fail);
            }
        } else if (requestCode == 4 && resultCode == 1) {
            // Request 4 with result 1 carries the picked member. These fields feed initView on a
            // rebuild and getMemberMeterCard in the following onResume. Bill keeps the member id
            // as its card number and the actual card number separately.
            isSelectMember = true;
            String cardNo = data.getStringExtra("user_cardno");//具体卡号
            settmemberId = data.getStringExtra("member_id");//会员id
            settmemberName = data.getStringExtra("memberName");
            settmemberPhone = data.getStringExtra("memberPhone");
            settmrAmount = data.getStringExtra("mrAmount");//储值金额
            String commonDiscount = data.getStringExtra("commondiscount");
            String headIMG = data.getStringExtra("headimg");
            member_id = settmemberId;
            memberName = settmemberName;
            memberPhone = settmemberPhone;
            mrAmount = settmrAmount;
            commondiscount = commonDiscount;
            headimg = headIMG;
            //有会员获取会员的折扣率
            mMemdiscountAll.setVisibility(View.VISIBLE);
            mUserInfo.setVisibility(View.VISIBLE);
            Bill.sharedInstance().setMrCardno1(cardNo);//具体卡号
            Bill.sharedInstance().setMrCardno(settmemberId);//会员id
            Bill.sharedInstance().setMemberName(settmemberName);
            Bill.sharedInstance().setMemberId(settmemberId);

            if (settmemberName != null && settmemberName.length() > 0) {
                mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
            } else {
                mMemberName.setBackgroundResource(R.mipmap.ic_mr);
            }

            // As in initView, the badge shows only the first character of a non-empty name.
            if (Bill.sharedInstance().getMemberName().length() >= 1) {
                mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
            } else {
                mMemberName.setText(Bill.sharedInstance().getMemberName());
            }

        } else if (requestCode == 1 && data != null) {
            // Request 1 returns from the first external payment app. RESULT_OK counts as paid only
            // when msg_tp is "0210", and any other msg_tp does nothing.
            Bundle bundle = data.getExtras();
            String msgTp;

            switch (resultCode) {
                case RESULT_OK:
                    msgTp = bundle.getString("msg_tp");
                    if (TextUtils.equals(msgTp, "0210")) {//成功
                        App.showShortToast("支付成功");
                        String payMethod = mPaymentMethod.getText().toString();
                        Intent intent = new Intent(this, SettlementSuccessActivity.class);
                        String receivablesMoney = mReceivables.getText().toString();
                        intent.putExtra("payMethod", payMethod);
                        intent.putExtra("receivablesMoney", receivablesMoney);
                        intent.putExtra("SettlementActivity", "SettlementActivity");
                        // With printing on, bluetooth and aidlUtils print loops start with the
                        // same timings as in settleOrder, and the success screen opens after 500
                        // ms while they continue.
                        if (printerSwicth.equals("open")) {
                            if (isBluetooth && businessInfo != null) {
                                // 蓝牙打印
                                String blueDeviceStr = preferences.getString("blueDevice", null);
                                final BluetoothDevice devicer = gson.fromJson(blueDeviceStr, BluetoothDevice.class);
                                ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                executorService.scheduleAtFixedRate(new Runnable() {
                                    int count = 0;

                                    @Override
                                    public void run() {
                                        count++;
                                        try {
                                            connectDevice(devicer, TASK_TYPE_PRINT, "printer");

                                            if (count == Integer.parseInt(printaccount)) {
                                                executorService.shutdown();
                                            }
                                            Thread.sleep(1000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            executorService.shutdown();
                                        }
                                    }
                                }, 600, 1000, TimeUnit.MILLISECONDS);

                            }
                            if (isShangmi && businessInfo != null) {
                                try {
                                    aidlUtils.getPrinter();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                executorService.scheduleAtFixedRate(new Runnable() {
                                    int count = 0;

                                    @Override
                                    public void run() {
                                        count++;
                                        try {
                                            aidlUtils.printText(businessInfo);
                                            if (count == Integer.parseInt(printaccount)) {
                                                executorService.shutdown();
                                            }
                                            Thread.sleep(1000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            executorService.shutdown();
                                        }
                                    }
                                }, 1000, 1500, TimeUnit.MILLISECONDS);

                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(intent);
                                    finish();
                                }
                            }, 500);
                        } else {
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                case RESULT_CANCELED:
                    // A cancelled payment shows the reason given by the app, if any, and stays on
                    // this screen.
                    String reason = bundle.getString("reason");
                    if (reason != null) {
                        App.showShortToast(reason);
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 3 && data != null) {
            Bundle bundle = data.getExtras();
            String msgTp;
            String payMethod1;
            String paytp;

            switch (resultCode) {
                case RESULT_OK:
                    // Request 3 returns from the second external payment app. Its pay_tp picks the
                    // label sent to the success screen: "1" gives 微信, "2" gives 支付宝, and anything
                    // else gives an empty label.
                    msgTp = data.getStringExtra("msg_tp");
                    paytp = data.getStringExtra("pay_tp");
                    if (paytp.equals("1")) {
                        payMethod1 = "微信";
                    } else if (paytp.equals("2")) {
                        payMethod1 = "支付宝";
                    } else {
                        payMethod1 = "";
                    }
                    if (TextUtils.equals(msgTp, "0210")) {//成功
                        App.showShortToast("支付成功");
                        Intent intent = new Intent(this, SettlementSuccessActivity.class);
                        String receivablesMoney = mReceivables.getText().toString();
                        intent.putExtra("payMethod", payMethod1);
                        intent.putExtra("receivablesMoney", receivablesMoney);
                        intent.putExtra("SettlementActivity", "SettlementActivity");
                        if (printerSwicth.equals("open")) {
                            if (isBluetooth && businessInfo != null) {
                                // 蓝牙打印
                                String blueDeviceStr = preferences.getString("blueDevice", null);
                                final BluetoothDevice devicer = gson.fromJson(blueDeviceStr, BluetoothDevice.class);
                                ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                executorService.scheduleAtFixedRate(new Runnable() {
                                    int count = 0;

                                    @Override
                                    public void run() {
                                        count++;
                                        try {
                                            connectDevice(devicer, TASK_TYPE_PRINT, "printer");

                                            if (count == Integer.parseInt(printaccount)) {
                                                executorService.shutdown();
                                            }
                                            Thread.sleep(1000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            executorService.shutdown();
                                        }
                                    }
                                }, 600, 1000, TimeUnit.MILLISECONDS);
                            }
                            // Here lakalaPrinter runs once, not printaccount times, and without a
                            // businessInfo check.
                            if (isShangmi) {
                                lakalaPrinter(businessInfo);
                            }


                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(intent);
                                    finish();
                                }
                            }, 500);
                        } else {
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                case RESULT_CANCELED:
                    String reason = bundle.getString("reason");
                    if (reason != null) {
                        App.showShortToast(reason);
                    }
                    break;
                // Result code -2 is handled like a cancel, showing the reason if one is present.
                case -2:
                    String reason1 = bundle.getString("reason");
                    if (reason1 != null) {
                        App.showShortToast(reason1);
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 5) {
            // Request 5 returns from the order details, and the total is rebuilt from Bill's maps.
            // Member price is used when the badge shows a name and a member price is set: 2 items
            // at unit 15 with member price 12 give 24 with a member and 30 without. isDetailBack
            // marks this return for onRestart.
            data.getExtras();
            float totalPrice = 0; //总价
            Iterator iter = Bill.sharedInstance().getCountsMap().keySet().iterator();
            while (iter.hasNext()) {
                float TotalCurrent = 0; //当前单项的价格
                String key = (String) iter.next();
                Integer counts = Bill.sharedInstance().getCountsMap().get(key);
                ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
                if (productInfo != null) {
                    if (!TextUtils.isEmpty(mMemberName.getText().toString()) && productInfo.sv_p_memberprice > 0) {
                        TotalCurrent = CalculateUtil.multiply(productInfo.sv_p_memberprice, counts);
                    } else {
                        TotalCurrent = CalculateUtil.multiply(productInfo.sv_p_unitprice, counts);
                    }
                    totalPrice = CalculateUtil.add(totalPrice, TotalCurrent);
                }
            }
            totalMoney = totalPrice + "";
            isDetailBack = true;
        }
    }

    /**
     * 获取当前会员是否有计次产品
     */
    private void getMemberMeterCard(String user_id) {
        // Loads the member's count cards. A card is kept only if it has uses left, if compare_date
        // of its validity date (the part before "T") against today returns above -1, and if it has
        // at least as many uses left as the quantity of a bill product with the same name. A card
        // is added once per matching bill entry, and errors are ignored, leaving the previous
        // list.
        if (mApiModel == null) {
            mApiModel = new AssociatorModelImp();
        }
        getCompositeSubscription().add(mApiModel.getMemberMeterCard(user_id)
                .subscribe(new Subscriber<List<MeterInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<MeterInfo> meterInfos) {
                        SettlementActivity.this.meterInfos = new ArrayList<>();
                        for (int i = 0; i < meterInfos.size(); i++) {
                            // 只保留有剩余次数且未过期、剩余次数够本单商品数量的计次卡
                            if (meterInfos.get(i).sv_mcc_leftcount > 0 && CalculateUtil.compare_date(meterInfos.get(i).validity_date.split("T")[0].toString(), CalculateUtil.getNowTime()) > -1) {
                                Iterator iter = Bill.sharedInstance().getCountsMap().keySet().iterator();
                                while (iter.hasNext()) {
                                    String key = (String) iter.next();
                                    Integer counts = Bill.sharedInstance().getCountsMap().get(key);  //购买数量
                                    ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
                                    if (productInfo != null) {
                                        if (meterInfos.get(i).sv_p_name.equals(productInfo.sv_p_name)) {
                                            // For example, a card with 3 uses left is kept when
                                            // the bill has 2 of that product and dropped when it
                                            // has 4.
                                            if (meterInfos.get(i).sv_mcc_leftcount >= counts) {
                                                SettlementActivity.this.meterInfos.add(meterInfos.get(i));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A new adapter is built on every successful load and shown in a
                        // two-column grid before showMeterDatas wires its listener.
                        payAdapter = new MeterPayAdapter(SettlementActivity.this, SettlementActivity.this.meterInfos);
                        GridLayoutManager manager = new GridLayoutManager(SettlementActivity.this, 2);
                        meterSettle.setLayoutManager(manager);
                        meterSettle.setAdapter(payAdapter);
                        payAdapter.setData(SettlementActivity.this.meterInfos);
                        payAdapter.notifyDataSetChanged();
                        showMeterDatas();

                    }
                }));
    }

    private void showMeterDatas() {
        // Nothing happens before an adapter exists. With cards kept, it shows them and wires a
        // selection listener; with none, it hides both views.
        if (payAdapter != null) {
            if (meterInfos != null && meterInfos.size() > 0) {
                Log.e("是否启用计次卡2", "是否启用计次卡2");

                meterSettle.setVisibility(View.VISIBLE);
                showMeter.setVisibility(View.VISIBLE);
                payAdapter.setOnSelectedChangedListener(new MeterPayAdapter.OnSelectedChangedListener() {
                    @Override
                    public void onSelectedChanged(boolean isSelected) {
                        App.showShortToast("修改计次卡");
                        // On each change, the covered value of the selected cards is summed as in
                        // receivableWatcher and taken from Bill's sum price, and matching products
                        // are marked typemeter 2. For example, sum 100 with a card covering 2
                        // items of unit 10, member discount 8 and no member price gives 100 - 16 =
                        // 84.0.
                        setmeter = payAdapter.getSelectedItemsIndex();
                        float sumprice = 0;
                        Iterator iter = Bill.sharedInstance().getCountsMap().keySet().iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            Integer counts = (Integer) Bill.sharedInstance().getCountsMap().get(key);
                            ProductInfo productInfo = (ProductInfo) Bill.sharedInstance().getProductMap().get(key);
                            if (setmeter != null && setmeter.size() > 0) {
                                Iterator<Integer> meterIterator = setmeter.iterator();
                                while (meterIterator.hasNext()) {
                                    Integer i = meterIterator.next();
                                    MeterInfo meterInfo = payAdapter.getItem(i);
                                    if (TextUtils.equals(productInfo.sv_p_name, meterInfo.sv_p_name)) {
                                        productInfo.setTypemeter(2);
                                        if (productInfo.sv_p_memberprice > 0) {
                                            sumprice += productInfo.sv_p_memberprice * counts;
                                        } else {
                                            sumprice += productInfo.sv_p_unitprice * Bill.sharedInstance().getMemDiscount() * counts / 10;
                                        }
                                    }
                                    Log.e("看看会员价", "productInfo.sv_p_name = " + productInfo.sv_p_name + "---meterInfo.sv_p_name = " + meterInfo.sv_p_name + "-------------" + i + "::::" + sumprice + "++++++++" +
                                            productInfo.sv_p_memberprice + "=====" + Bill.sharedInstance().getSumPrice());
                                }
                            }
                        }
                        sumprice = CalculateUtil.sub(Bill.sharedInstance().getSumPrice(), sumprice);
                        mReceivables.setText("" + sumprice);
                    }
                });
                setmeter = payAdapter.getSelectedItemsIndex();
            } else {
                Log.e("是否启用计次卡1", "是否启用计次卡1");

                if (showMeter != null) {
                    showMeter.setVisibility(View.INVISIBLE);
                }
                if (meterSettle != null) {
                    meterSettle.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving a checkout opened from a held order clears Bill's member name.
        super.onBackPressed();
        if (pending != null) {
            if (pending.equals("SingleGuadanDetailsActivity")) {
                settmemberName = "";
                Bill.sharedInstance().setMemberName(settmemberName);
            }
        }
    }

    /**
     * Tracks the print service bound in onCreate; mGpService is null while disconnected, which
     * skips USB printing.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = GpService.Stub.asInterface(service);
        }
    }

    /**
     * Prints the receipt through the AidlPrinter obtained in onDeviceConnected. A null
     * businessInfo leaves out the shop's name, phone and address.
     */
    public void lakalaPrinter(BusinessInfo businessInfo) {
        List<PrintItemObj> printItemObjs = new ArrayList<>();
        //商铺名称
        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_name)) {
            printItemObjs.add(new PrintItemObj(businessInfo.sv_us_name, 12, true, PrintItemObj.ALIGN.CENTER));
        } else {
            printItemObjs.add(new PrintItemObj("欢迎光临", 12, true, PrintItemObj.ALIGN.CENTER));
        }
        // Member name and card number lines appear only when Bill has a card number.
        if (Bill.sharedInstance().getMrCardno() != null) {
            printItemObjs.add(new PrintItemObj("客户名称：" + Bill.sharedInstance().getMemberName()));
            printItemObjs.add(new PrintItemObj("客户卡号：" + Bill.sharedInstance().getMrCardno1()));
        }
        printItemObjs.add(new PrintItemObj("------------------------------"));

        printItemObjs.add(new PrintItemObj("商品名称      单价  数量  金额"));

        float sumbefor = 0;
        // Each product line uses unit price times quantity, even for members, and sumbefor adds
        // these up as the line total compared below.
        for (String key : Bill.sharedInstance().getProductMap().keySet()) {
            ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
            Integer counts = Bill.sharedInstance().getCountsMap().get(key);
            float price = CalculateUtil.multiply(productInfo.sv_p_unitprice, counts);
            sumbefor = CalculateUtil.add(sumbefor, price);
            // Names longer than six characters are cut in printsp, and the remainder prints on its
            // own line: "ABCDEFGHI" prints "ABCDEF" in the row and "GHI" below.
            if (productInfo.sv_p_name.length() <= LEFT_TEXT_MAX_LENGTH) {
                printItemObjs.add(new PrintItemObj(printsp("" + productInfo.sv_p_name, "" + productInfo.sv_p_unitprice, "" + counts, "" + price)));
            } else {
                printItemObjs.add(new PrintItemObj(printsp("" + productInfo.sv_p_name, "" + productInfo.sv_p_unitprice, "" + counts, "" + price)));
                printItemObjs.add(new PrintItemObj("" + productInfo.sv_p_name.substring(LEFT_TEXT_MAX_LENGTH, productInfo.sv_p_name.length())));
            }
        }
        printItemObjs.add(new PrintItemObj("------------------------------"));
        printItemObjs.add(new PrintItemObj("商品总数: " + Bill.sharedInstance().getSumCounts()));

        // When settleOrder recorded count cards, the total is Bill's receivable; otherwise it is
        // the sum price times discount over 10, so 50 at 9 gives 45.0.
        if (Bill.sharedInstance().getMeterCountsMap().keySet().size() > 0) {
            printItemObjs.add(new PrintItemObj("金额合计: ￥" + Bill.sharedInstance().getOrder_receivable()));
        } else {
            printItemObjs.add(new PrintItemObj("金额合计: ￥" + CalculateUtil.multiply((float) Bill.sharedInstance().getSumPrice(), Bill.sharedInstance().getDiscount() / 10)));
        }
        // If the sum price is below the line total, the saving is the difference, for example 60 -
        // 54 = 6. Otherwise it is what the whole-order discount takes off the sum price.
        if (Bill.sharedInstance().getSumPrice() < sumbefor) {
            printItemObjs.add(new PrintItemObj("优惠金额: ￥" + CalculateUtil.sub(sumbefor, Bill.sharedInstance().getSumPrice())));
        } else {
            printItemObjs.add(new PrintItemObj("优惠金额: ￥" + (Bill.sharedInstance().getSumPrice() - Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10)));
        }

        // For 储值卡 payments, the printed balance is the stored value less this receivable, for
        // example 100 - 45 = 55; otherwise the stored value prints as held.
        if (Bill.sharedInstance().getMemberStoredalueV() != null && Bill.sharedInstance().getPaymentMethod().equals("储值卡")) {
            printItemObjs.add(new PrintItemObj("储值金额：" + (CalculateUtil.sub(Float.parseFloat(Bill.sharedInstance().getMemberStoredalueV()), Bill.sharedInstance().getOrder_receivable()))));
        } else {
            printItemObjs.add(new PrintItemObj("储值金额：" + Bill.sharedInstance().getMemberStoredalueV()));
        }

        if (Bill.sharedInstance().getMrCardno() != null) {
            printItemObjs.add(new PrintItemObj("积分（本次/累计）：" + Bill.sharedInstance().getJifen()));
        }
        if (Bill.sharedInstance().getPaymentMethod() != null) {
            printItemObjs.add(new PrintItemObj("支付方式：" + Bill.sharedInstance().getPaymentMethod()));

        }

        printItemObjs.add(new PrintItemObj("交易时间: " + Bill.sharedInstance().getOrderTime()));
        if (businessInfo != null) {
            if (!TextUtils.isEmpty(businessInfo.sv_us_phone)) {
                printItemObjs.add(new PrintItemObj("电话: " + businessInfo.sv_us_phone));
            } else {
                printItemObjs.add(new PrintItemObj("电话: "));
            }
            if (!TextUtils.isEmpty(businessInfo.sv_us_address)) {
                printItemObjs.add(new PrintItemObj("地址: " + businessInfo.sv_us_address));
            } else {
                printItemObjs.add(new PrintItemObj("地址: "));
            }

        }

        printItemObjs.add(new PrintItemObj("\n"));
        printItemObjs.add(new PrintItemObj("谢谢惠顾，欢迎下次光临", 10, false, PrintItemObj.ALIGN.CENTER));
        printItemObjs.add(new PrintItemObj("\n"));
        printItemObjs.add(new PrintItemObj("\n"));

        try {
            // Without a printer from onDeviceConnected, the receipt is built but not sent, and no
            // message is shown.
            if (printerDev != null) {
                printerDev.printText(printItemObjs, new AidlPrinterListener.Stub() {
                    @Override
                    public void onError(int arg0) throws RemoteException {
                        // Error codes 1 to 4 each have their own toast; any other code shows
                        // nothing.
                        if (arg0 == 4) {
                            App.showShortToast("打印出错，打印机电压过低");
                        } else if (arg0 == 3) {
                            App.showShortToast("打印出错");
                        } else if (arg0 == 2) {
                            App.showShortToast("打印出错,打印机温度过高");
                        } else if (arg0 == 1) {
                            App.showShortToast("打印机缺纸");
                        }
                    }

                    @Override
                    public void onPrintFinish() throws RemoteException {
                        App.showShortToast("打印完成");
                    }
                });
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            App.showShortToast("打印异常");
        }

    }

    /**
     * Formats one receipt row into byte columns measured in GB2312. The call site passes the name,
     * unit price, quantity and amount in that order.
     */
    public String printsp(String longname, String shortname, String kucun, String jiage) {
        StringBuilder sb = new StringBuilder();
        // The name is cut to six characters before measuring, the same limit LEFT_TEXT_MAX_LENGTH
        // sets in lakalaPrinter.
        if (longname.length() > 6) {
            longname = longname.substring(0, 6);
        }

        int longlenth = getBytesLength(longname);
        int shortlength = getBytesLength(shortname);
        int conutlength = getBytesLength(kucun);
        int jiagelength = getBytesLength(jiage);
        sb.append(longname);
        // Pads so the unit price ends at byte 18; when the name and price together take 18 bytes
        // or more, no padding is added.
        int length1 = 18 - longlenth - shortlength;
        for (int i = 0; i < length1; i++) {
            sb.append(" ");
        }
        sb.append(shortname);

        // This always works out to 4 spaces, since length1 already equals 18 minus both lengths.
        int length2 = 22 - longlenth - shortlength - length1;
        for (int i = 0; i < length2; i++) {
            sb.append(" ");
        }
        sb.append(kucun);

        // Pads toward 32 bytes, then drops the last character before appending the amount, so a
        // row ends at byte 31. For example, "可乐" (4 bytes), "3.0", "2" and "6.0" give 11 spaces,
        // then 4, then 6 less one, 31 bytes in all.
        int length3 = 32 - longlenth - shortlength - conutlength - length1 - length2 - jiagelength;

        for (int i = 0; i < length3; i++) {
            sb.append(" ");
        }
        String jiageString = sb.delete(sb.length() - 1, sb.length()).append(jiage).toString();
        return jiageString;
    }

    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        // Byte length in GB2312: two bytes per Chinese character and one per ASCII character, with
        // characters outside that set replaced by a single '?' byte.
        return msg.getBytes(Charset.forName("GB2312")).length;
    }
}
