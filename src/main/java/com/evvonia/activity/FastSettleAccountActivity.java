/*
 * Runs a quick checkout screen. The cashier types an amount or a sum such as 1.12+1.21 on a custom
 * keypad and may attach a member, either picked on another screen or read from an NFC card. The
 * receivable is the typed total times the member discount, optionally cut to whole units, and the
 * difference is shown as a privilege amount. Totals, discount, member and payment data are
 * mirrored into the shared Bill singleton. Picking a pay style leads to a barcode scan or straight
 * to submitOrder, then settleOrder, then an external payment app or receipt printing and
 * SettlementSuccessActivity.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.evvonia.App;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.adapter.FastPayStyleAdapter;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.business.ConfigDetailBean;
import com.evvonia.bean.business.UserModuleConfigBean;
import com.evvonia.bean.trade.OrderNumberBean;
import com.evvonia.bean.trade.ResultOrderSubmit;
import com.evvonia.bean.trade.SettleBean;
import com.evvonia.bean.user.User;
import com.evvonia.bluetoothprint.BasePrintActivity;
import com.evvonia.bluetoothprint.PrintUtil;
import com.evvonia.interf.OnclickPrinter;
import com.evvonia.keyboard.KeyboardUtil;
import com.evvonia.keyboard.MyKeyBoardView;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.BillModel;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.BillModelImp;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.model.Impl.PrintDataService;
import com.evvonia.model.Impl.ShangMiPrinter;
import com.evvonia.utils.AidlUtils;
import com.evvonia.utils.PrefUtils;
import com.evvonia.utils.Utils;
import com.google.gson.Gson;
import com.gprinter.aidl.GpService;
import com.gprinter.service.GpPrintService;
import com.nld.cloudpos.aidl.AidlDeviceService;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 闪电结账
 */

public class FastSettleAccountActivity extends BasePrintActivity implements View.OnClickListener, FastPayStyleAdapter.OnItemClickListener {
    /**
     * Task code passed to connectDevice and handed back to onConnected; only this value makes
     * onConnected print the quick-settle receipt.
     */
    private static final int TASK_TYPE_PRINT = 2;
    /**
     * Boolean intent extra read in initView; when true and Bill already holds a member name, the
     * member badge shows its first character and the discount, mobile and balance extras are read.
     */
    public static final String EXTRA_DISPLAY_MEMEBR = "extraDisplayMember";

    @BindView(R.id.tv_member_name)
    TextView mMemberName;

    /**
     * Amount entry field fed only by KeyboardUtil; its text may be a plain amount or a '+'
     * expression that afterTextChanged evaluates.
     */
    @BindView(R.id.tv_show_shine)
    EditText showDetail;
    /**
     * Holds the evaluated amount before any discount; calculatePrivilegeMoney, cut-zero and the
     * Bill sum price all read it back as a float.
     */
    @BindView(R.id.tv_show_detail)
    TextView showTotal;

    @BindView(R.id.tv_privilege_count)
    TextView privilegeCount;

    /**
     * Receivable after discount and cut-zero; an empty value means no amount yet, which the OK key
     * and cut-zero both answer with an 'enter an amount' toast.
     */
    @BindView(R.id.tv_receivable_count)
    TextView receivableCount;

    /**
     * Discount-remove button whose visibility doubles as the switch for the member discount: every
     * discounted calculation in this class first checks that it is VISIBLE.
     */
    @BindView(R.id.delete_image_view)
    ImageView ivDelete;

    @BindView(R.id.rv_paystyle)
    RecyclerView rvPaystyle;

    @BindView(R.id.tv_user_name)
    TextView userName;
    @BindView(R.id.tv_user_phone)
    TextView userPhone;
    @BindView(R.id.tv_user_discount)
    TextView userDiscont;
    @BindView(R.id.tv_user_cut)
    TextView userCut;
    /**
     * Row holding privilegeCount; calculatePrivilegeMoney makes it visible, and only removing the
     * discount or switching member hides it again.
     */
    @BindView(R.id.rl_prince_privilege)
    RelativeLayout hasPrivilege;

    @BindView(R.id.tv_cut_zero)
    TextView cutZero;
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.ll_price_select)
    LinearLayout ll_price_select;
    @BindView(R.id.keyboard_view)
    MyKeyBoardView keyboard_view;
    @BindView(R.id.ll_money_touch)
    LinearLayout ll_moneyTouch;
    @BindView(R.id.tv_discount)
    TextView adiscount;
    @BindView(R.id.rl_user_info)
    RelativeLayout userInfo;

    /**
     * Null on devices without NFC, and never set when the NFC switch preference is off, so
     * onResume skips foreground dispatch in those cases.
     */
    private NfcAdapter mNfcAdapter;
    /**
     * Set only when NFC exists and is enabled; it relaunches this same activity class so a tapped
     * card arrives through onNewIntent.
     */
    private PendingIntent mPendingIntent;

    /**
     * Custom keypad helper bound to showDetail; its OK and cancel callbacks are installed in
     * initView.
     */
    private KeyboardUtil keyboardUtil;
    private BillModel model;
    private SVProgressHUD mProgressDialog;
    /**
     * Member stored-value balance as text; onItemClick compares it with the receivable before
     * allowing a stored-value payment.
     */
    private String mrAmount;
    /**
     * When true, choosing the matching wallet style opens the scanner; when false the payment is
     * booked directly under a bookkeeping label. Re-read in onResume.
     */
    public boolean isEnableAlipay;
    public boolean isEnableWechatpay;
    /**
     * Not assigned anywhere in the shown code; the pay-style grid uses a local
     * FastPayStyleAdapter instead.
     */
    FastPayStyleAdapter payAdapter; //结账方式适配器
    /**
     * Member discount in tenths: '8.5' means the member pays 85 percent. Null until a member is
     * chosen, then '10.0' when the member has none, which leaves the total unchanged.
     */
    private String commondiscount;

    private BusinessModel businessModel;
    /**
     * NFC member card switch from preferences; when false, onNewIntent only shows a 'disabled'
     * toast.
     */
    private boolean nfc_switch;
    /**
     * Six-byte key A for sector 1 of the member card, built by getNFCInfo; stays null when no card
     * password is stored, and readNFCInfo then refuses to authenticate.
     */
    private byte[] btICPsw;
    private ConfigDetailBean configDetailBean;
    private Gson gson;
    /**
     * Filled asynchronously by getBusinessInfo; every print path checks it for null because
     * settlement can complete before it arrives.
     */
    private BusinessInfo businessInfo;
    private ShangMiPrinter shangMiPrinter;


    /**
     * Printer kinds selected in preferences; more than one may be true, and settleOrder prints on
     * each selected kind in turn.
     */
    private boolean isShangmi;
    private boolean isBluetooth;
    private boolean isIntnet;
    private boolean isUSB;

    private String ipAddress;
    /**
     * Receipt copy count as text, default '1'; each scheduled print task stops once its run
     * counter equals this value.
     */
    private String printaccount;

    /**
     * Created lazily in the fallback print branch of settleOrder and reused for every copy.
     */
    public OnclickPrinter printer;
    /**
     * Built only inside serviceConnection once the device service connects; until then it is null.
     */
    private AidlUtils aidlUtils;

    /**
     * Request code for SelectMemberActivity; onActivityResult checks the same value as the literal
     * 1.
     */
    private static final int RESULT_CODE = 1;
    private SharedPreferences preferences;
    private String printerType;
    /**
     * Printing after a settlement happens only when this equals 'open', its default.
     */
    private String printerSwicth;
    private SharedPreferences sp;

    private String sv_ml_commondiscount;
    private String sv_mr_mobile;
    private String sv_mw_availableamount;
    private String modeldevice;

    private BusinessModel businessApi;
    private AssociatorModel mApiModel;

    /**
     * Pay-style labels shown in the grid, kept index-aligned with imgs1 so FastPayStyleAdapter
     * pairs each label with its icon; rebuilt by initPayData.
     */
    private List<String> patStyles;
    private PrefUtils prefUtils;
    private List<Integer> imgs1;
    private JiuLeiPrintActivity jlPrinter;
    /**
     * Full label list in the same order as the default styles in initPayData, with imgs holding
     * the matching icons at the same indices.
     */
    private final String[] paytitles = {
            "支付宝",
            "微信",
            "现金支付",
            "储值卡",
            "银行卡"
    };
    private final int[] imgs = {
            R.drawable.fast_alipay,
            R.drawable.fast_wechat_pay,
            R.drawable.fast_cash_pay,
            R.drawable.fast_storedvalue_pay,
            R.mipmap.fast_bank_pay
    };
    /**
     * Set when a member is chosen by card or by selection; settleOrder records the privilege
     * amount in Bill only while this is empty.
     */
    private String memberName;
    private String memberPhone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before ButterKnife binds the annotated views, and setupToolbar uses
        // the bound toolbar.
        setContentView(R.layout.activity_fast_settleacount);
        ButterKnife.bind(this, this);
        setupToolbar();
        // sp must be loaded here, before initView reads the printer type, switch, IP address and
        // copy count from it.
        sp = getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE);
        // initView comes next because it needs sp and preferences and creates gson; initPayData
        // parses JSON with gson, so it runs last.
        preferences = getSharedPreferences("config", MODE_PRIVATE);
        //初始化视图
        initView();
        //初始化打印机
        if (Build.MANUFACTURER.contains("B680")) {
            // The printer service is bound only when the manufacturer string matches; elsewhere
            // conn and mGpService stay null and the USB print path has no service.
            conn = new PrinterServiceConnection();
            Intent intent = new Intent(this, GpPrintService.class);
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
        // Read here and again in onResume so a change made on another screen applies when this one
        // returns.
        isEnableAlipay = PrefUtils.getInstance(this).getBoolean("isEnableAlipay");
        isEnableWechatpay = PrefUtils.getInstance(this).getBoolean("isEnableWechatpay");
        //获取商家信息
        getBusinessInfo();

        // getNFCInfo builds the card key before any tag can arrive; initNFC then prepares
        // foreground dispatch.
        nfc_switch = PrefUtils.getInstance(this).getBoolean("nfc_switch");
        if (nfc_switch) {//如果打开nfc开关，读取nfc会员卡信息
            getNFCInfo();
            initNFC();
        }
        modeldevice = android.os.Build.MODEL;
        if (modeldevice.equals("V1s")) {
        }
        //获取支付方式列表
        initPayData();
    }

    //获取支付方式的开关状态
    private void initPayData() {
        //观察方式是否开启
        String payConfigJson = PrefUtils.getInstance(this).getString("UserModuleConfigBean");
        // No stored config, or a config with sv_detail_is_enable false, falls back to all five
        // styles; otherwise only styles whose flags are true are listed, so an all-false config
        // leaves an empty grid.
        if (!TextUtils.isEmpty(payConfigJson)) {
            // The stored config holds a second JSON string in sv_detail_value, which is parsed
            // again into ConfigDetailBean for the per-style flags.
            UserModuleConfigBean userModuleConfigBean = gson.fromJson(payConfigJson, UserModuleConfigBean.class);
            boolean isEnablePay = userModuleConfigBean.sv_detail_is_enable;
            if (isEnablePay) {
                String sv_detail_value = userModuleConfigBean.sv_detail_value;
                configDetailBean = gson.fromJson(sv_detail_value, ConfigDetailBean.class);
                // The lists are reused across calls and cleared first, so calling initPayData
                // again never duplicates entries.
                if (patStyles == null) {
                    patStyles = new ArrayList<>();
                } else {
                    patStyles.clear();
                }
                if (imgs1 == null) {
                    imgs1 = new ArrayList<>();
                } else {
                    imgs1.clear();
                }
                //已经打开方式
                if (configDetailBean.p_alipay) {
                    // Each label is appended together with its icon so both lists stay the same
                    // length and order for the adapter.
                    patStyles.add("支付宝");
                    imgs1.add(R.drawable.fast_alipay);
                }
                if (configDetailBean.p_weChatpay) {
                    patStyles.add("微信");
                    imgs1.add(R.drawable.fast_wechat_pay);
                }
                if (configDetailBean.p_cashpay) {
                    patStyles.add("现金支付");
                    imgs1.add(R.drawable.fast_cash_pay);
                }
                if (configDetailBean.p_cardpay) {
                    patStyles.add("储值卡");
                    imgs1.add(R.drawable.fast_storedvalue_pay);
                }
                if (configDetailBean.p_bank) {
                    patStyles.add("银行卡");
                    imgs1.add(R.mipmap.fast_bank_pay);
                }
            } else {
                //默认方式
                if (patStyles == null) {
                    patStyles = new ArrayList<>();
                } else {
                    patStyles.clear();
                }
                if (imgs1 == null) {
                    imgs1 = new ArrayList<>();
                } else {
                    imgs1.clear();
                }
                //1.使用默认支付方式
                patStyles.add("支付宝");
                imgs1.add(R.drawable.fast_alipay);
                patStyles.add("微信");
                imgs1.add(R.drawable.fast_wechat_pay);
                patStyles.add("现金支付");
                imgs1.add(R.drawable.fast_cash_pay);
                patStyles.add("储值卡");
                imgs1.add(R.drawable.fast_storedvalue_pay);
                patStyles.add("银行卡");
                imgs1.add(R.mipmap.fast_bank_pay);

            }
        } else {
            //默认方式
            if (patStyles == null) {
                patStyles = new ArrayList<>();
            } else {
                patStyles.clear();
            }
            if (imgs1 == null) {
                imgs1 = new ArrayList<>();
            } else {
                imgs1.clear();
            }
            //1.使用默认支付方式
            patStyles.add("支付宝");
            imgs1.add(R.drawable.fast_alipay);
            patStyles.add("微信");
            imgs1.add(R.drawable.fast_wechat_pay);
            patStyles.add("现金支付");
            imgs1.add(R.drawable.fast_cash_pay);
            patStyles.add("储值卡");
            imgs1.add(R.drawable.fast_storedvalue_pay);
            patStyles.add("银行卡");
            imgs1.add(R.mipmap.fast_bank_pay);
        }
    }


    /**
     * 获取nfc信息
     */
    private void getNFCInfo() {
        // The card password is stored as hex text; anything after the first six characters is
        // dropped below.
        String membercard_psw = PrefUtils.getInstance(this).getString("membercard_psw");
        if (!TextUtils.isEmpty(membercard_psw)) {
            btICPsw = new byte[6];
            // 密码超过6位时只取前6位
            if (membercard_psw.length() > 6)
                membercard_psw = membercard_psw.substring(0, 6);
            // Only indices 0 to 2 come from the text, as three hex pairs; indices 3 to 5 are zero.
            // Example: 'a1b2c3' gives the bytes a1, b2, c3, 00, 00, 00.
            try {
            for (int k = 0; k < 6; k++) {
                if (k >= 0 && k < 3) {
                    // Integer.parseInt with radix 16 throws NumberFormatException for non-hex
                    // characters, and substring throws when fewer than six characters are stored;
                    // both are caught below and leave no key.
                    int value = Integer.parseInt(
                            membercard_psw.substring(k * 2, k * 2 + 2), 16);
                    btICPsw[k] = (byte) value;

                } else {
                    btICPsw[k] = (byte) 0;
                }
            }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                btICPsw = null;
            }
        }
    }


    private void initNFC() {
        // getDefaultAdapter returns null on hardware without NFC, which is reported by toast
        // instead of preparing dispatch.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            App.showShortToast("设备不支持NFC！");
        } else if (!mNfcAdapter.isEnabled()) {
            App.showShortToast("请在系统设置中先启用NFC功能！");
        } else {
            // The PendingIntent targets this activity's own class, so while it is in front a
            // tapped tag is delivered back here through onNewIntent.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                    getClass()), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dispatch is enabled only after initNFC succeeded; with null filters and tech lists every
        // tag is routed to this activity.
        if (mNfcAdapter != null) {
            if (mPendingIntent != null) {
                mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null,
                        null);
            }
        }
        isEnableAlipay = PrefUtils.getInstance(this).getBoolean("isEnableAlipay");
        isEnableWechatpay = PrefUtils.getInstance(this).getBoolean("isEnableWechatpay");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any card tapped while the switch is off only produces a toast.
        if (nfc_switch) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag == null) {
                App.showShortToast("无法识别的标签！");
                return;
            }
            String[] techList = tag.getTechList();
            // Set when any technology name on the tag contains MifareClassic; tags without it are
            // rejected before MifareClassic.get is tried.
            boolean haveMifareUltralight = false;
            for (String tech : techList) {
                if (tech.indexOf("MifareClassic") >= 0) {
                    haveMifareUltralight = true;
                    break;
                }
            }
            if (!haveMifareUltralight) {
                App.showShortToast("不支持MifareClassic");
                return;
            }
            readNFCInfo(tag);

        } else {
            App.showShortToast("NFC会员卡已禁用，请在后台启用！");
        }
    }

    private void readNFCInfo(Tag tag) {
        // MifareClassic.get returns null for tags lacking that technology; onNewIntent has
        // filtered those out.
        MifareClassic mfc = MifareClassic.get(tag);
        try {
            mfc.connect();
            // Without a key built by getNFCInfo the card cannot be authenticated, so only a toast
            // is shown; the tag stays connected on this path.
            if (btICPsw == null) {
                App.showShortToast("会员卡密码不能为空，请先在后台设置密码！");
            } else {
                // Authenticates sector 1 with key A; block 4 read below is the first block of that
                // sector on a standard 1K card.
                boolean auth = mfc.authenticateSectorWithKeyA(1, btICPsw);
                if (auth) {
                    byte[] bytes = mfc.readBlock(4);
                    String content = "";
                    // Turns the 16-byte block into text: values below 10 become '0' plus the
                    // digit, larger values their lowercase hex. Example: bytes 5 and 0x31 give
                    // '05' and '31'.
                    for (int i = 0; i < bytes.length; i++) {
                        int aByte = bytes[i];
                        if (aByte < 0) {
                            // Java bytes are signed, so negative values are shifted into 0 to 255,
                            // e.g. -1 becomes 255 and prints as 'ff'.
                            aByte += 256;
                        }
                        if (aByte < 10) {
                            content += "0" + aByte;
                        } else {
                            content += Integer.toHexString(aByte);
                        }
                    }
                    // The tag is closed here after a successful read; the finally block below
                    // closes it on every other path.
                    mfc.close();
                    if (!TextUtils.isEmpty(content)) {
                        // The first two characters are read as a decimal length and that many
                        // characters follow. Example: '0512345...' gives length 5 and searches for
                        // '12345'.
                        String contentLength = content.substring(0, 2);
                        String searchContent = content.substring(2,
                                Integer.parseInt(contentLength) + 2);
                        // 使用有效内容搜索
                        searchKeyword(searchContent);
                    }
                } else {
                    App.showShortToast("秘钥错误！");
                }

            }
        } catch (IOException | NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            App.showShortToast("读卡失败，请重试！");
        } finally {
            try {
                if (mfc.isConnected()) {
                    mfc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //根据卡内容搜索会员
    private void searchKeyword(@NonNull String keyword) {
        // Created on first use and reused for later card reads.
        if (mApiModel == null) {
            mApiModel = new AssociatorModelImp();
        }
        mApiModel.searchAssociators(keyword).subscribe(new Subscriber<List<User>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast(e.getMessage());
            }

            @Override
            public void onNext(List<User> users) {
                // Only the first match is used; an empty or null list leaves the screen and Bill
                // unchanged.
                if (users != null && users.size() > 0) {
                    User user = users.get(0);
                    String settmemberId = user.member_id;
                    String mrCardno = user.sv_mr_cardno;
                    Bill.sharedInstance().setMrCardno1(mrCardno);
                    memberName = user.sv_mr_name;
                    memberPhone = user.sv_mr_mobile;
                    commondiscount = user.sv_ml_commondiscount;
                    // A member without a discount gets '10.0', ten tenths, so the receivable
                    // equals the total.
                    if (commondiscount == null || TextUtils.isEmpty(commondiscount)) {
                        commondiscount = "10.0";
                    }
                    // The balance becomes text through string concatenation so onItemClick can
                    // parse it back as a float.
                    mrAmount = "" + user.sv_mw_availableamount;

                    Bill.sharedInstance().setMemberStoredalueV(mrAmount);

                    if (userName != null) {
                        userName.setText(memberName);
                        userPhone.setText(memberPhone);
                        userDiscont.setText("会员" + commondiscount + "折");
                        userInfo.setVisibility(View.VISIBLE);
                        userDiscont.setVisibility(View.INVISIBLE);
                        adiscount.setVisibility(View.VISIBLE);
                        adiscount.setText("会员" + commondiscount + "折");
                        ivDelete.setVisibility(View.VISIBLE);
                        //增加会员折扣的参与计算
                        if (!TextUtils.isEmpty(commondiscount)) {
                            // The discount applies only while ivDelete is visible, which was just
                            // set; a zero discount is treated as no discount.
                            if (ivDelete.getVisibility() == View.VISIBLE) {
                                float discount = Float.parseFloat(commondiscount);
                                if (discount == 0.0f) {
                                    receivableCount.setText(showTotal.getText().toString());
                                } else {
                                    String totalText = showTotal.getText().toString();
                                    if (TextUtils.isEmpty(totalText)) {
                                        showTotal.setText("");
                                        receivableCount.setText("");
                                    } else {
                                        // Example: total 100 at discount '8.5' gives 100 * 8.5 /
                                        // 10 = 85, rounded half-up to two places and shown as
                                        // '85.0'.
                                        float discountmoney = Float.parseFloat(totalText) * discount / 10;
                                        BigDecimal decimal = new BigDecimal(discountmoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                                        receivableCount.setText(decimal.floatValue() + "");
                                    }
                                }
                            }
                        }
                        // Recomputes the privilege row from the new total and receivable; when
                        // nothing was discounted the row keeps its previous state.
                        calculatePrivilegeMoney();

                        // Both the card number and the member id are set from member_id, while
                        // sv_mr_cardno goes to setMrCardno1.
                        Bill.sharedInstance().setMemberName(memberName);
                        Bill.sharedInstance().setMrCardno(settmemberId);
                        Bill.sharedInstance().setMemberId(settmemberId);

                        if (memberName != null && memberName.trim().length() > 0) {
                            mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
                        } else {
                            mMemberName.setBackgroundResource(R.mipmap.ic_mr);
                        }

                        // The round member badge shows only the first character of the name; an
                        // empty name leaves it blank over the default icon.
                        if (Bill.sharedInstance().getMemberName().length() >= 1) {
                            mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
                        } else {
                            mMemberName.setText(Bill.sharedInstance().getMemberName());
                        }


                    }

                }
            }
        });
    }

    @Override
    public void onDeviceConnected(com.velrorio.cloudpos.aidl.AidlDeviceService serviceManager) {

    }

    @Override
    public void onConnected(BluetoothSocket socket, int taskType) {
        // Called by BasePrintActivity after connectDevice has opened the socket; the receipt is
        // skipped when merchant info has not loaded.
        switch (taskType) {
            case TASK_TYPE_PRINT:
                if (businessInfo != null)
                    PrintUtil.printFastSettle(socket, businessInfo);
                break;
        }
    }

    @Override
    public int getTextviewId() {
        // Returns 0 as the text view id to the base class.
        return 0;
    }

    /**
     * 获取商家信息
     */
    private void getBusinessInfo() {
        // businessApi is created here, but the merchant info itself comes from Credential's cache
        // below.
        if (businessApi == null) {
            businessApi = new BusinessModelImp();
        }
        // The result is stored asynchronously in onNext; a failure only shows a toast, leaving
        // businessInfo null so later printing is skipped.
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
                        FastSettleAccountActivity.this.businessInfo = businessInfo;
                    }
                });
    }


    private void initView() {

        // gson is created here because initPayData, called after initView, parses the pay config
        // with it.
        if (gson == null) {
            gson = new Gson();
        }
        jlPrinter = new JiuLeiPrintActivity();
        //初始化pos机接口
        if (Build.MANUFACTURER.contains("newland")) {//判断厂商
            //绑定pos机的接口
            Intent deviceService = LakalaPrintActivity.getExplicitIntent(this, new Intent("nld_cloudpos_device_service"));
            if (deviceService != null) {
                bindService(deviceService, serviceConnection, BIND_AUTO_CREATE);
            } else {
                // No device service on this device: nothing bound, so onDestroy unbinds nothing.
                serviceConnection = null;
            }
        }
        // Shared HUD; settleOrder replaces it with a fresh instance before each success or error
        // status, and the success branch uses its dismissal to continue.
        mProgressDialog = new SVProgressHUD(this);
        //-----------------------------start 判断使用那台打印机--------------------------
        prefUtils = PrefUtils.getInstance(this);
        // Printer choices come from PrefUtils booleans, while the printer type, on/off switch, IP
        // address and copy count come from sp with defaults such as 'open' and one copy.
        isShangmi = prefUtils.getBoolean("shangmi_printer");
        isBluetooth = prefUtils.getBoolean("bluetooth_printer");
        isIntnet = prefUtils.getBoolean("intnet_printer");
        isUSB = prefUtils.getBoolean("usb_printer");
        printerType = sp.getString("printer", "shangMi");
        printerSwicth = sp.getString("switch", "open");
        ipAddress = sp.getString("ip_address", "");
        printaccount = sp.getString("printaccount", "1");
        // Created unconditionally, so onDestroy can always call unbindService1 on it.
        shangMiPrinter = new ShangMiPrinter(this);
        //--------------------------- end-----------------------
        cutZero.setOnClickListener(this);

        showDetail.setOnClickListener(this);
        // Long-press and text selection are disabled so the amount is edited only through the
        // custom keypad.
        showDetail.setLongClickable(false);
        showDetail.setTextIsSelectable(false);

        ivDelete.setOnClickListener(this);
        // Hidden at start, meaning no member discount applies until a member is attached.
        ivDelete.setVisibility(View.INVISIBLE);

        keyboardUtil = new KeyboardUtil(this);
        // The keypad is shown immediately so the cashier can type without tapping the field first.
        keyboardUtil.showSoftKeyboard(showDetail);
        showDetail.setText("");
        userInfo.setVisibility(View.INVISIBLE);
        adiscount.setVisibility(View.INVISIBLE);
        userDiscont.setVisibility(View.INVISIBLE);

        userCut.setOnClickListener(this);
        mMemberName.setBackgroundResource(R.mipmap.ic_mr);
        mMemberName.setOnClickListener(this);
        if (getIntent() != null) {
            // The member extras are read only when Bill already holds a non-empty member name;
            // otherwise the badge shows the default icon.
            if (getIntent().getBooleanExtra(EXTRA_DISPLAY_MEMEBR, false)) {
                if (Bill.sharedInstance().getMemberName().length() >= 1) {
                    mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
                    mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
                    sv_ml_commondiscount = getIntent().getStringExtra("sv_ml_commondiscount");
                    sv_mr_mobile = getIntent().getStringExtra("sv_mr_mobile");
                    sv_mw_availableamount = getIntent().getStringExtra("sv_mw_availableamount");
                } else {
                    mMemberName.setBackgroundResource(R.mipmap.ic_mr);
                    mMemberName.setText(Bill.sharedInstance().getMemberName());
                }
            }
        }
        // OK on the keypad moves from amount entry to choosing a pay style.
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {

                // Whether an amount exists is judged by the receivable, not by the raw typed text.
                String nshowTotal = receivableCount.getText().toString();

                if (TextUtils.isEmpty(nshowTotal)) {
                    App.showShortToast("请输入金额！");
                    ll_moneyTouch.setVisibility(View.VISIBLE);
                    rvPaystyle.setVisibility(View.GONE);
                    keyboardUtil.showSoftKeyboard(showDetail);
                } else {
                    ll_moneyTouch.setVisibility(View.VISIBLE);
                    rvPaystyle.setVisibility(View.VISIBLE);
                    // A new three-column grid and adapter are attached on every OK; item clicks
                    // come back to this activity's onItemClick.
                    rvPaystyle.setLayoutManager(new GridLayoutManager(FastSettleAccountActivity.this, 3, GridLayoutManager.VERTICAL, false));
                    FastPayStyleAdapter styleAdapter = new FastPayStyleAdapter(FastSettleAccountActivity.this, patStyles, imgs1, FastSettleAccountActivity.this);
                    rvPaystyle.setAdapter(styleAdapter);
                }

            }
        });

        // Cancel only hides the quick-price row; the typed amount stays.
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {

            @Override
            public void onCancellClick() {
                ll_price_select.setVisibility(View.GONE);


            }
        });

        // A view keeps only its last OnClickListener, so this empty listener replaces the one set
        // on showDetail earlier in this method.
        showDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        showDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cap on any amount, in currency units; the watcher resets both fields to this
                // value when it is exceeded.
                double MAX_MARK = 99999.99;
                double num;
                // Acts only once the change starts past index 1: it parses showTotal, which
                // afterTextChanged fills, caps it, trims more than two decimals from the typed
                // text and writes it back with the cursor at the end.
                if (start > 1) {
                    if (MAX_MARK != -1) {
                        num = Double.parseDouble(showTotal.getText().toString());

                        //判断当前输入的金额有没有超过设置的最大金额
                        if (num > MAX_MARK) {
                            App.showShortToast("不能超过最大金额,最大为99999.99");
                            s = String.valueOf(MAX_MARK);
                        }

                        //超过两位小数不让输入
                        // Only the number being typed, after the last '+', is trimmed:
                        // '12.5+7.456' becomes '12.5+7.45'; digits are cut, not rounded.
                        String typed = s.toString().substring(s.toString().lastIndexOf("+") + 1);
                        if (typed.contains(".")) {
                            if (!typed.endsWith(".")) {
                                if (typed.split("\\.")[1].length() > 2) {
                                    s = s.subSequence(0, s.length() - typed.split("\\.")[1].length() + 2);

                                }
                            }
                        }
                        // setText from inside onTextChanged makes the watcher run again on the
                        // rewritten text.
                        showDetail.setText(s);
                        showDetail.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                double MAX_MARK = 99999.99;

                //输入金额的格式判断：支持手动两次的加法运算
                //手动累加：1.12+1.21 先把这个运算结果求出来展示再数据库对象缓存中保存一份
                float sum = 0;
                // Empty input: every path in this branch ends with showTotal and the receivable
                // cleared, and the nonzero-discount path returns early before the Bill update.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        //判断当前输入的金额有没有超过设置的最大金额提示
                        if (Double.parseDouble(s.toString()) > MAX_MARK) {
                            App.showShortToast("不能超过最大金额,最大为99999.99");
                            showTotal.setText(String.valueOf(MAX_MARK));
                            showDetail.setText(String.valueOf(MAX_MARK));
                            showDetail.setSelection(String.valueOf(MAX_MARK).length());
                            return;
                        }

                        //超过两位小数不让输入，但不是提示
                        if (String.valueOf(s).contains(".")) {
                            if (!String.valueOf(s).endsWith(".")) {
                                if (String.valueOf(s).split("\\.")[1].length() > 2) {
                                    s.replace(0, s.length(), String.valueOf(s).split("\\.")[0] + "." + String.valueOf(s).split("\\.")[1].substring(0, 2));


                                }
                            }
                        }
                        //将金额显示在实收金额上
                        showTotal.setText(s);
                    } else {
                        showTotal.setText(s);
                    }

                    //再显示应收金额
                    if (!TextUtils.isEmpty(commondiscount)) {
                        if (ivDelete.getVisibility() == View.VISIBLE) {
                            float discount = Float.parseFloat(commondiscount);
                            if (discount == 0.0f) {
                                receivableCount.setText(s + "");
                            } else {
                                if (TextUtils.isEmpty(s)) {
                                    showTotal.setText("");
                                    receivableCount.setText("");
                                    return;
                                } else {
                                    float discountmoney = Float.parseFloat(s.toString()) * discount / 10;
                                    BigDecimal decimal = new BigDecimal(discountmoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    receivableCount.setText(decimal.floatValue() + "");
                                }
                            }

                        } else {
                            receivableCount.setText(s);
                        }
                    } else {
                        receivableCount.setText(s);
                    }
                } else {
                    // '+' input: each operand goes through BigDecimal built from Float.toString,
                    // so 1.12+1.21 sums to exactly 2.33 instead of collecting float error.
                    if (s.toString().contains("+")) {
                        String sourceStr = s.toString(); //原始字符串
                        // split drops trailing empty strings, so '5+' typed halfway still
                        // evaluates to 5.0.
                        String[] sourceStrArray = sourceStr.split("[+]");

                        for (int i = 0; i < sourceStrArray.length; i++) {
                            float v = Float.parseFloat(sourceStrArray[i]);
                            BigDecimal decimalv = new BigDecimal(Float.toString(v));
                            BigDecimal decimalsum = new BigDecimal(Float.toString(sum));
                            sum = decimalv.add(decimalsum).floatValue();

                            //数据库对象缓存中保存
                            Bill.sharedInstance().getStorageMap().put("sum", sum);
                        }
                        float sum1 = (float) Bill.sharedInstance().getStorageMap().get("sum");

                        // Example: 60000+50000 sums to 110000, above the cap, so both fields are
                        // reset to 99999.99 and the method returns before any discount or Bill
                        // update.
                        if (sum1 > MAX_MARK) {
                            App.showShortToast("不能超过最大金额,最大为99999.99");
                            showTotal.setText(String.valueOf(MAX_MARK));
                            showDetail.setText(String.valueOf(MAX_MARK));
                            showDetail.setSelection(String.valueOf(MAX_MARK).length());
                            return;
                        }

                        //超过两位小数不让输入
                        if (String.valueOf(sum1).contains(".")) {
                            // Digits past two decimals of the sum are cut, e.g. 2.345 becomes
                            // 2.34, before the sum is shown.
                            if (!String.valueOf(sum1).endsWith(".")) {
                                if (String.valueOf(sum1).split("\\.")[1].length() > 2) {
                                    String ss = String.valueOf(sum1).split("\\.")[0] + "." + String.valueOf(sum1).split("\\.")[1].substring(0, 2);
                                    sum1 = Float.parseFloat(ss);
                                }
                            }
                        }
                        //动态的改变显示金额
                        showTotal.setText((sum1) + "");
                        //减去会员的折扣
                        if (!TextUtils.isEmpty(commondiscount)) {
                            if (ivDelete.getVisibility() == View.VISIBLE) {
                                float discount = Float.parseFloat(commondiscount);
                                // This branch stores the member discount in Bill before computing;
                                // the common tail below stores it again for every non-empty input.
                                Bill.sharedInstance().setMemDiscount(discount);
                                if (discount == 0.0f) {
                                    receivableCount.setText(sum1 + "");
                                } else {
                                    // Example: 100+20 at discount '8.5' gives 120 * 8.5 / 10 =
                                    // 102, shown as '102.0' after half-up rounding.
                                    float discountmoney = sum1 * discount / 10;
                                    BigDecimal decimal = new BigDecimal(discountmoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    receivableCount.setText(decimal.floatValue() + "");
                                }
                            } else {
                                receivableCount.setText(sum1 + "");
                            }
                        } else {
                            receivableCount.setText(sum1 + "");
                        }
                    } else {

                        //判断当前输入的金额有没有超过设置的最大金额
                        if (Double.parseDouble(s.toString()) > MAX_MARK) {
                            // Plain amount: the cap check comes first, then the two-decimal cut is
                            // applied to the Editable in place.
                            App.showShortToast("不能超过最大金额,最大为99999.99");
                            showTotal.setText(String.valueOf(MAX_MARK));
                            showDetail.setText(String.valueOf(MAX_MARK));
                            showDetail.setSelection(String.valueOf(MAX_MARK).length());
                            return;
                        }

                        //超过两位小数不让输入，但不是提示
                        if (String.valueOf(s).contains(".")) {
                            if (!String.valueOf(s).endsWith(".")) {
                                if (String.valueOf(s).split("\\.")[1].length() > 2) {
                                    // Replacing the Editable's content inside afterTextChanged
                                    // makes the watcher run again with the trimmed text.
                                    s.replace(0, s.length(), String.valueOf(s).split("\\.")[0] + "." + String.valueOf(s).split("\\.")[1].substring(0, 2));


                                }
                            }
                        }
                        //将金额显示在实收金额上
                        showTotal.setText(s);
                        //再显示应收金额
                        if (!TextUtils.isEmpty(commondiscount)) {
                            // Same discount rule as above: applied only while ivDelete is visible,
                            // and zero means no discount.
                            if (ivDelete.getVisibility() == View.VISIBLE) {
                                float discount = Float.parseFloat(commondiscount);
                                if (discount == 0.0f) {
                                    receivableCount.setText(s + "");
                                } else {
                                    if (TextUtils.isEmpty(s)) {
                                        showTotal.setText("");
                                        receivableCount.setText("");
                                        return;
                                    } else {
                                        float discountmoney = Float.parseFloat(s.toString()) * discount / 10;
                                        BigDecimal decimal = new BigDecimal(discountmoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                                        receivableCount.setText(decimal.floatValue() + "");
                                    }
                                }

                            } else {
                                receivableCount.setText(s);
                            }
                        } else {
                            receivableCount.setText(s);
                        }
                    }
                }
                // Common tail: refresh the privilege, then copy the total, receivable and discount
                // into Bill for the order calls.
                calculatePrivilegeMoney();
                if (!TextUtils.isEmpty(receivableCount.getText().toString())) {
                    // Guarded by a non-empty receivable because Float.parseFloat throws on an
                    // empty string.
                    Bill.sharedInstance().setSumPrice(Float.parseFloat(showTotal.getText().toString()));
                    Bill.sharedInstance().setOrder_receivable(Float.parseFloat(receivableCount.getText().toString()));

                }
                if (!TextUtils.isEmpty(commondiscount)) {
                    Bill.sharedInstance().setMemDiscount(Float.parseFloat(commondiscount));
                }
            }

        });
    }

    @Override
    public void onItemClick(String payStyle, int position) {
        // Entry point from FastPayStyleAdapter with the tapped label and its index.
        Log.e("点击结账方式", payStyle);
        //微信，支付宝--微信支付，支付宝支付接口，现金，储值卡--结账，银行卡--调用刷卡小票打印
        if (!TextUtils.isEmpty(payStyle)) {
            // Stored-value checks: the member balance must cover the receivable, and a guest,
            // shown as an empty member badge, is refused. Example: balance '50' against receivable
            // '85.0' is rejected.
            if (payStyle.contains("储值卡")) {
                //判断余额是否够
                if (!TextUtils.isEmpty(mrAmount)
                        && Float.parseFloat(mrAmount) < Float.parseFloat(receivableCount.getText().toString())
                        && !payStyle.equals("现金支付")) {
                    App.showShortToast("储值金额不足,请充值或现金支付！");
                    return;
                } else if (mMemberName.getText().toString() == null || mMemberName.getText().toString().equals("")) {
                    App.showShortToast("散客无法使用储值卡支付！");
                    return;
                }
            }
        }
        // Every pay style needs the network; without it only a toast is shown, though the Bill
        // update at the end still runs.
        if (Utils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(payStyle)) {
                if (payStyle.contains("支付宝")) {
                    if (isEnableAlipay) {
                        // Example: sum price 0.005 with discount 10 gives 0.005, below 0.01, so
                        // scanning is refused. The check uses Bill's sum price and discount, not
                        // the on-screen receivable.
                        if (new BigDecimal("" + Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10).compareTo(new BigDecimal("0.01")) < 0) {
                            App.showShortToast("扫码支付金额不能低于0.01元");
                        } else {
                            Bill.sharedInstance().setPaymentMethod(payStyle);
                            // The chosen style is saved in Bill first; the request 288 result
                            // reads it back to submit the order once a code has been scanned.
                            QrCodeActivity.startActivityForBarcode(FastSettleAccountActivity.this, 288);
                        }
                    } else {
                        // With scanning disabled for this wallet, the payment is booked under a
                        // bookkeeping label and submitted at once without an authcode step.
                        Bill.sharedInstance().setPaymentMethod("支付宝记账");
                        submitOrder(payStyle);

                    }
                } else if (payStyle.contains("微信")) {
                    if (isEnableWechatpay) {
                        if (new BigDecimal("" + Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10).compareTo(new BigDecimal("0.01")) < 0) {
                            App.showShortToast("扫码支付金额不能低于0.01元");
                        } else {
                            Bill.sharedInstance().setPaymentMethod(payStyle);
                            QrCodeActivity.startActivityForBarcode(FastSettleAccountActivity.this, 288);

                        }
                    } else {
                        Bill.sharedInstance().setPaymentMethod("微信记账");
                        submitOrder(payStyle);
                    }

                } else { //其他结账方式
                    Log.e("进入结账方式", payStyle);
                    // Clears any authcode from an earlier scan so cash, stored-value and bank
                    // orders carry none.
                    Bill.sharedInstance().setAuthcode(null);
                    Bill.sharedInstance().setPaymentMethod(payStyle);
                    submitOrder(payStyle);
                }
            }
        } else {
            App.showShortToast("请检查网络！");
        }

        // Same Bill update as the keypad watcher's tail, repeated after each pay-style tap.
        if (!TextUtils.isEmpty(receivableCount.getText().toString())) {
            Bill.sharedInstance().setSumPrice(Float.parseFloat(showTotal.getText().toString()));
            Bill.sharedInstance().setOrder_receivable(Float.parseFloat(receivableCount.getText().toString()));

        }
        if (!TextUtils.isEmpty(commondiscount)) {
            Bill.sharedInstance().setMemDiscount(Float.parseFloat(commondiscount));
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the badge after returning from another screen, since Bill's member may have
        // changed there.
        if (Bill.sharedInstance().getMemberName().length() >= 1) {
            mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
            mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
        } else {
            mMemberName.setBackgroundResource(R.mipmap.ic_mr);
            mMemberName.setText(Bill.sharedInstance().getMemberName());
        }
    }

    @Override
    public void onBackPressed() {
        //判断是否调整为数字键盘
        if (rvPaystyle.getVisibility() == View.VISIBLE) {
            // Back first returns from the pay-style grid to the keypad; only a second back leaves
            // the screen.
            rvPaystyle.setVisibility(View.GONE);
            keyboardUtil.showSoftKeyboard(showDetail);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_member_name://进入会员信息界面
                // The chosen member returns through onActivityResult with request code 1.
                startActivityForResult(new Intent(this, SelectMemberActivity.class), RESULT_CODE);
                break;
            case R.id.tv_user_cut: //切换会员的情况
                userName.setText("");
                userPhone.setText("");
                userDiscont.setText("");
                mMemberName.setBackgroundResource(R.mipmap.ic_mr);
                mMemberName.setText("");
                // Member switch: the shared Bill is reset through destroydInstance, and the screen
                // goes back to undiscounted values.
                Bill.destroydInstance();
                memberName = null;
                // Hiding ivDelete turns the discount off for all later edits, because every
                // calculation checks its visibility.
                ivDelete.setVisibility(View.INVISIBLE);
                adiscount.setVisibility(View.INVISIBLE);
                userInfo.setVisibility(View.INVISIBLE);
                //切换会员时，如果之前有选者打折，就不再打折了
                receivableCount.setText(showTotal.getText().toString());
                privilegeCount.setText("");
                hasPrivilege.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_show_shine:
                // Attaches the keypad and clears the field so a fresh amount is typed.
                keyboardUtil.attachTo(showDetail); //弹出键盘
                showDetail.setText("");
                showDetail.setFocusable(true);
                showDetail.setFocusableInTouchMode(true);
                ll_price_select.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cut_zero: //抹零操作
                // Cut-zero drops the fractional part of the receivable; with no amount it only
                // shows a toast.
                String receivable = receivableCount.getText().toString();
                if (TextUtils.isEmpty(receivable)) {
                    App.showShortToast("请输入金额");
                } else {
                    //判断是否有会员折扣
                    if (ivDelete.getVisibility() == View.VISIBLE) {
                        // With a discount, the discounted value is recomputed from showTotal and
                        // cut at the dot position of the current receivable. Example: total 100.7
                        // at '8.5' gives about 85.6; '85.6' has its dot at index 2, so '85' is
                        // kept.
                        if (receivable.contains(".")) {
                            float discount = Float.parseFloat(commondiscount);
                            float discountmoney = Float.parseFloat(showTotal.getText().toString()) * discount / 10;
                            BigDecimal decimal = new BigDecimal(discountmoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                            String substring = String.valueOf(decimal.floatValue()).substring(0, receivable.lastIndexOf("."));
                            receivableCount.setText(substring);

                        }
                    } else {
                        if (receivable.contains(".")) {
                            // Without a discount the receivable is cut at its dot, e.g. '23.45'
                            // becomes '23'; a value with no dot is left as it is.
                            String substring = receivable.substring(0, receivable.lastIndexOf("."));
                            receivableCount.setText(substring);
                        }
                    }
                    // The dropped cents then show as privilege, e.g. total 23.45 against
                    // receivable 23 gives 0.45, and the new amounts go to Bill.
                    calculatePrivilegeMoney();
                    Bill.sharedInstance().setSumPrice(Float.parseFloat(showTotal.getText().toString()));
                    Bill.sharedInstance().setOrder_receivable(Float.parseFloat(receivableCount.getText().toString()));
                    if (!TextUtils.isEmpty(commondiscount)) {
                        Bill.sharedInstance().setMemDiscount(Float.parseFloat(commondiscount));
                    }
                }
                break;
            case R.id.delete_image_view: //去除折扣
                // Removing the discount keeps commondiscount but hides ivDelete, so the receivable
                // falls back to the plain total and stays undiscounted on later edits.
                ivDelete.setVisibility(View.INVISIBLE);
                adiscount.setVisibility(View.INVISIBLE);
                receivableCount.setText(showTotal.getText().toString());
                privilegeCount.setText("");
                hasPrivilege.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * 提交订单
     */
    private void submitOrder(String paymethod) {
        Log.e("提交订单", "提交订单");
        // Without network the activity finishes without submitting anything.
        if (!Utils.isNetworkAvailable(FastSettleAccountActivity.this)) {
            App.showShortToast("网络异常");
            finish();
        } else {
            // Created on first use and shared with settleOrder, which relies on it already
            // existing.
            if (model == null) {
                model = new BillModelImp();
            }
            // Step one fetches the next order number; settleOrder runs only from its onNext, so an
            // order is never posted without one.
            getCompositeSubscription().add(model.getOrderNumber()
                    .subscribe(new Subscriber<SettleBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("获取订单号失败", e.toString());
                            App.showShortToast("网络连接异常");
                            // Failing to get an order number closes the screen.
                            FastSettleAccountActivity.this.finish();
                        }

                        @Override
                        public void onNext(SettleBean settleBean) {
                            String serialnumberset = settleBean.sv_uc_serialnumberset;
                            // The serial-number setting is itself a JSON string; its nomber field
                            // becomes Bill's order number.
                            OrderNumberBean orderNumberBean = new Gson().fromJson(serialnumberset, OrderNumberBean.class);
                            long nomber = orderNumberBean.nomber;
                            Bill.sharedInstance().setOrdernumber(String.valueOf(nomber));
                            Log.e("提交结算", "提交结算");
                            settleOrder(paymethod);
                        }
                    }));
        }

    }

    private void settleOrder(final String paymethod) {
        String s;
        // The on-screen privilege amount is stored in Bill only for guest orders; with a member
        // selected it is left out.
        if (TextUtils.isEmpty(memberName)) {
            s = privilegeCount.getText().toString();
        } else {
            s = "";
        }
        //获取优惠得金额
        if (!TextUtils.isEmpty(s)) {
            Bill.sharedInstance().setFastPrivilege(s);
        }


        // The manufacturer string decides below whether payment continues in an external app or by
        // local receipt printing.
        final String modelName = android.os.Build.MODEL;
        final String carrier = android.os.Build.MANUFACTURER;//获取手机的生产厂商
        String deviceName = android.os.Build.DEVICE;
        // Posts the order with the argument '0'; the subscription is added to the same composite
        // subscription as the order-number call.
        getCompositeSubscription().add(model.submitOrder("0")
                .subscribe(new Subscriber<HTTPResult<ResultOrderSubmit>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error a fresh HUD shows the failure, then the activity finishes.
                        mProgressDialog.dismiss();
                        mProgressDialog = new SVProgressHUD(FastSettleAccountActivity.this);
                        mProgressDialog.showErrorWithStatus("结算出错");
                        Log.i("kwonaaa", "结算出错:" + e.getMessage() + "  " + e.toString());
                        e.printStackTrace();
                        // 结算失败提示
                        App.showShortToast("结算失败");
                        FastSettleAccountActivity.this.finish();

                    }

                    @Override
                    public void onNext(HTTPResult<ResultOrderSubmit> httpResult) {
                        if (httpResult.isSuccess()) {
                            // Read from Bill rather than the method argument; this is what the
                            // device checks below compare.
                            final String payMethod = Bill.sharedInstance().getPaymentMethod();
                            mProgressDialog.dismiss();
                            mProgressDialog = new SVProgressHUD(FastSettleAccountActivity.this);
                            // The success status appears after one second on a fresh HUD; in the
                            // printing branch its dismissal triggers printing and navigation.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.showSuccessWithStatus("结算成功");
                                }
                            }, 1000);

                            // On devices whose manufacturer matches either checked vendor string,
                            // bank and wallet payments continue in an external payment app opened
                            // by explicit component; its reply comes back with request code 2 or
                            // 3.
                            if (carrier.contains("newland") && (payMethod.contains("银行卡") || payMethod.contains("支付宝") || payMethod.contains("微信"))) {
                                //如果是新大陆的POS机，那么结账时要调用他们公司的刷卡方法
                                String receivablesMoney = receivableCount.getText().toString().trim();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String orderTime = format.format(Calendar.getInstance().getTime());
                                // The order number sent to the external app is the current Unix
                                // time in seconds, not Bill's order number.
                                String orderno = String.valueOf(System.currentTimeMillis() / 1000);

                                //跳转去刷卡
                                Intent intentnew = new Intent();
                                ComponentName com = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                                intentnew.setComponent(com);

                                Bundle bundle = new Bundle();
                                // The codes in this bundle are passed through as given;
                                // onActivityResult treats a returned msg_tp of '0210' as paid.
                                if (payMethod.equals("银行卡")) {
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_cd", "000000");
                                } else if (payMethod.equals("支付宝")) {
                                    bundle.putString("pay_tp", "12");
                                    bundle.putString("proc_cd", "660000");
                                } else if (payMethod.equals("微信")) {
                                    bundle.putString("pay_tp", "11");
                                    bundle.putString("proc_cd", "660000");
                                }
                                bundle.putString("msg_tp", "0200");
                                bundle.putString("proc_tp", "00");
                                bundle.putString("amt", receivablesMoney);
                                bundle.putString("order_no", orderno);
                                bundle.putString("appid", "com.evvonia");
                                bundle.putString("time_stamp", orderTime);
                                bundle.putString("print_info", "备注信息");
                                intentnew.putExtras(bundle);
                                // Request code 2 routes the reply to the first external-payment
                                // branch of onActivityResult.
                                startActivityForResult(intentnew, 2);
                            } else if (carrier.contains("Centerm") && (payMethod.contains("银行卡") || payMethod.contains("支付宝") || payMethod.contains("微信"))) {

                                String receivablesMoney = receivableCount.getText().toString().trim();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String orderTime = format.format(Calendar.getInstance().getTime());
                                String orderno = String.valueOf(System.currentTimeMillis() / 1000);
                                ComponentName componet = new ComponentName(
                                        "com.velrorio.cloudpos.payment",
                                        "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
                                Intent intent1 = new Intent();
                                intent1.setComponent(componet);
                                Bundle bundle = new Bundle();
                                // Here both wallet styles share one pay_tp; the request 3 handler
                                // maps the returned pay_tp back to a label.
                                if (payMethod.contains("支付宝") || payMethod.contains("微信")) {
                                    bundle.putString("pay_tp", "1");
                                    bundle.putString("proc_cd", "660000");
                                } else if (payMethod.contains("银行卡")) {
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_cd", "000000");
                                }
                                bundle.putString("msg_tp", "0200");
                                bundle.putString("proc_tp", "00");
                                bundle.putString("amt", receivablesMoney);
                                bundle.putString("order_no", orderno);
                                bundle.putString("appid", "com.evvonia");
                                bundle.putString("time_stamp", orderTime);
                                bundle.putString("order_info", "备注信息");
                                intent1.putExtras(bundle);
                                startActivityForResult(intent1, 3);

                            } else {
                                //dialog消失后打印小票并跳转结算成功页面
                                mProgressDialog.setOnDismissListener(new OnDismissListener() {
                                    // All other settlements print and navigate only once the HUD
                                    // dismisses itself after its success status.
                                    @Override
                                    public void onDismiss(SVProgressHUD hud) {
                                        // The success screen receives the method argument and the
                                        // receivable as shown on screen, trimmed.
                                        final Intent intent = new Intent(FastSettleAccountActivity.this, SettlementSuccessActivity.class);
                                        String receivablesMoney = receivableCount.getText().toString();
                                        intent.putExtra("payMethod", paymethod);

                                        intent.putExtra("receivablesMoney", receivablesMoney);
                                        intent.putExtra("FastSettleAccountActivity", "FastSettleAccountActivity");

                                        // With the switch anything other than 'open', no receipt
                                        // is printed and the success screen opens at once.
                                        if (printerSwicth.equals("open")) {//判断打印机开关，如果打开，那么就打印
                                            if (isShangmi && businessInfo != null) {//是否选中商米
                                                if (printer == null) {
                                                    String model = android.os.Build.MODEL;
                                                    // These device models print once through
                                                    // JiuLeiPrintActivity, ignoring the copy count, and
                                                    // navigate immediately.
                                                    if (model.contains("S500") || model.contains("S100") || model.contains("P800") || model.contains("P91")) {
                                                        jlPrinter.jiuLeiFastPrinter(businessInfo, null);
                                                        startActivity(intent);
                                                        FastSettleAccountActivity.this.finish();
                                                    } else if (isShangmi && carrier.contains("newland")) {  //新大陆设备打印
                                                        try {
                                                            aidlUtils.getPrinter();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (businessInfo != null) {
                                                            //跳转页面打印小票
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                    aidlUtils.printFastText(businessInfo);
                                                                    startActivity(intent);
                                                                    FastSettleAccountActivity.this.finish();
                                                                }
                                                            }, 500);


                                                        }
                                                    } else if (isShangmi && carrier.contains("Centerm")) {//联迪设备打印
                                                        // The success screen opens after 100 ms, while a
                                                        // single-thread scheduler keeps printing copies
                                                        // through LakalaPrintActivity.
                                                        final LakalaPrintActivity printActivity = new LakalaPrintActivity(FastSettleAccountActivity.this);
                                                        //跳转页面打印小票
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                //跳转页面
                                                                startActivity(intent);
                                                                FastSettleAccountActivity.this.finish();
                                                            }
                                                        }, 100);
                                                        //定时线程，按配置的张数打印小票
                                                        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                                        // Example with printaccount '2': runs start at about
                                                        // 500 ms and 1.5 s and the second shuts the executor
                                                        // down; any exception also stops it.
                                                        executorService.scheduleAtFixedRate(new Runnable() {
                                                            int count = 0;

                                                            @Override
                                                            public void run() {
                                                                count++;
                                                                try {
                                                                    printActivity.lakalaFastPrinter(businessInfo, null);
                                                                    // The counter lives in the anonymous task, so each
                                                                    // settlement starts counting from zero.
                                                                    if (count == Integer.parseInt(printaccount)) {
                                                                        executorService.shutdown();
                                                                    }
                                                                    // Sleeping inside a fixed-rate task delays the next
                                                                    // run until this one ends, so copies come at least a
                                                                    // second apart.
                                                                    Thread.sleep(1000);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    executorService.shutdown();
                                                                }
                                                            }
                                                        }, 500, 1000, TimeUnit.MILLISECONDS);
                                                    } else {
                                                        if (printer == null) {
                                                            // Fallback printer wrapper; printFast receives
                                                            // shangMiPrinter and the isShangmi flag for each
                                                            // copy.
                                                            printer = new PrinterActivity(null, null, null, FastSettleAccountActivity.this);
                                                        }
                                                        //定时线程，按配置的张数打印小票
                                                        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                                        executorService.scheduleAtFixedRate(new Runnable() {
                                                            int count = 0;

                                                            @Override
                                                            public void run() {
                                                                count++;
                                                                try {
                                                                    printer.printFast(FastSettleAccountActivity.this, businessInfo, shangMiPrinter, isShangmi);
                                                                    if (count == Integer.parseInt(printaccount)) {
                                                                        executorService.shutdown();
                                                                    }
                                                                    Thread.sleep(1000);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    executorService.shutdown();
                                                                }
                                                            }
                                                        }, 100, 1000, TimeUnit.MILLISECONDS);
                                                    }
                                                }

                                            }
                                            if (isBluetooth && businessInfo != null) { //是否选中蓝牙
                                                // The Bluetooth device is rebuilt from JSON saved
                                                // under blueDevice in the config preferences; each
                                                // run calls connectDevice, and onConnected prints
                                                // once the socket opens.
                                                String blueDeviceStr = preferences.getString("blueDevice", null);
                                                final BluetoothDevice device = new Gson().fromJson(blueDeviceStr, BluetoothDevice.class);
                                                //定时线程，按配置的张数打印小票
                                                ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                                executorService.scheduleAtFixedRate(new Runnable() {
                                                    int count = 0;

                                                    @Override
                                                    public void run() {
                                                        count++;
                                                        try {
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

                                            }
                                            if (isUSB && businessInfo != null) { //是否选中USB
                                                // USB printing needs a saved device name and
                                                // mGpService, which exists only after the
                                                // manufacturer-gated bind in onCreate; one copy is
                                                // printed and a RemoteException is only logged.
                                                String usbDevice = PrefUtils.getInstance(FastSettleAccountActivity.this).getString("usb_device");
                                                if (!TextUtils.isEmpty(usbDevice)) {
                                                    try {
                                                        if (mGpService != null) {
                                                            mGpService.openPort(0, 2, usbDevice, 0);
                                                            GprinterUSBActivity usbActivity = new GprinterUSBActivity();
                                                            usbActivity.usbPrintFastAccount(mGpService, businessInfo);
                                                        }
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Navigation waits 500 ms after the print jobs are
                                            // scheduled, unless a device printer branch above has
                                            // left already; the executors keep running on their own
                                            // threads after this activity finishes.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isFinishing()) {
                                                        startActivity(intent);
                                                        FastSettleAccountActivity.this.finish();
                                                    }
                                                }
                                            }, 500);
                                        } else {
                                            startActivity(intent);
                                            FastSettleAccountActivity.this.finish();
                                        }
                                    }
                                });
                            }
                        } else {
                            // A non-success result shows an error on a fresh HUD and closes the
                            // screen; the returned data is not used.
                            httpResult.getData();
                            mProgressDialog.dismiss();
                            mProgressDialog = new SVProgressHUD(FastSettleAccountActivity.this);
                            mProgressDialog.showErrorWithStatus("结算失败");
                            App.showShortToast("结算失败");
                            FastSettleAccountActivity.this.finish();
                        }
                    }
                }));
    }


    /**
     * 计算优惠金额
     */
    private void calculatePrivilegeMoney() {
        // Privilege is total minus receivable when the receivable is lower. Example: total '100'
        // and receivable '85.0' give 15.0; otherwise the row and its old value are left untouched.
        String showmoney = showTotal.getText().toString();
        String shoulMoney = receivableCount.getText().toString();

        //实收 - 应收金额  有区别是优惠
        if (!TextUtils.isEmpty(showmoney) && !TextUtils.isEmpty(shoulMoney)) {
            if (Float.parseFloat(showmoney) > Float.parseFloat(shoulMoney)) {
                // Float subtraction leaves binary error that the two-place half-up rounding
                // removes, e.g. 23.45 - 23 is about 0.4500008 and becomes 0.45.
                float privilegemoney = Float.parseFloat(showmoney) - Float.parseFloat(shoulMoney);
                //保留两位小数
                float money = new BigDecimal(privilegemoney).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                privilegeCount.setText(money + "");
                hasPrivilege.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is member selection; its extras fill the same fields and Bill entries that
        // searchKeyword fills from an NFC card search.
        if (requestCode == 1 && data != null) {
            String settmemberId = data.getStringExtra("member_id");
            String mrCardno = data.getStringExtra("user_cardno");
            Bill.sharedInstance().setMrCardno1(mrCardno);
            memberName = data.getStringExtra("memberName");
            memberPhone = data.getStringExtra("memberPhone");
            commondiscount = data.getStringExtra("commondiscount");
            // A member with no discount gets '10.0', so the receivable equals the total.
            if (commondiscount == null || TextUtils.isEmpty(commondiscount)) {
                commondiscount = "10.0";
            }
            mrAmount = data.getStringExtra("mrAmount");
            Bill.sharedInstance().setMemberStoredalueV(mrAmount);
            userName.setText(memberName);
            userPhone.setText(memberPhone);
            userDiscont.setText("会员" + commondiscount + "折");
            userInfo.setVisibility(View.VISIBLE);
            userDiscont.setVisibility(View.INVISIBLE);
            adiscount.setVisibility(View.VISIBLE);
            adiscount.setText("会员" + commondiscount + "折");
            // Showing ivDelete turns the discount on for this and all later calculations.
            ivDelete.setVisibility(View.VISIBLE);
            //增加会员折扣的参与计算
            if (!TextUtils.isEmpty(commondiscount)) {
                if (ivDelete.getVisibility() == View.VISIBLE) {
                    float discount = Float.parseFloat(commondiscount);
                    if (discount == 0.0f) {
                        receivableCount.setText(showTotal.getText().toString());
                    } else {
                        String s = showTotal.getText().toString();
                        if (TextUtils.isEmpty(s)) {
                            showTotal.setText("");
                            receivableCount.setText("");
                        } else {
                            float discountmoney = Float.parseFloat(s) * discount / 10;
                            BigDecimal decimal = new BigDecimal(discountmoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                            receivableCount.setText(decimal.floatValue() + "");
                        }
                    }
                }
            }
            // Refreshes the privilege after the receivable was recomputed with the new discount.
            calculatePrivilegeMoney();
            Bill.sharedInstance().setMemberName(memberName);
            Bill.sharedInstance().setMrCardno(settmemberId);
            Bill.sharedInstance().setMemberId(settmemberId);
            if (memberName != null && memberName.trim().length() > 0) {
                mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
            } else {
                mMemberName.setBackgroundResource(R.mipmap.ic_mr);
            }

            if (Bill.sharedInstance().getMemberName().length() >= 1) {
                mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
            } else {
                mMemberName.setText(Bill.sharedInstance().getMemberName());
            }

        } else if (requestCode == 288) {
            // Request 288 is the scanner: a scanned code becomes Bill's authcode and the order is
            // submitted with the style saved before scanning.
            String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
            String paymentMethod = Bill.sharedInstance().getPaymentMethod();


            if (!TextUtils.isEmpty(barcode)) {
                Log.e("扫描到二维码", barcode);
                Bill.sharedInstance().setAuthcode(barcode);
                // The dismiss listener is cleared so hiding this HUD cannot start navigation;
                // settleOrder later sets its own listener on a fresh HUD.
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.setOnDismissListener(null);
                    mProgressDialog.show();
                }
                // Submits with the method stored in Bill, which onItemClick set before opening the
                // scanner.
                submitOrder(paymentMethod);
            } else {
                App.showLongToast(R.string.result_msg_scan_barcode_fail);
            }
        } else if (requestCode == 2 && data != null) {
            // Reply from the external payment app opened with request code 2.
            Bundle bundle = data.getExtras();
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String msgTp = bundle.getString("msg_tp");
                    // Only a msg_tp of '0210' counts as paid; any other OK reply does nothing.
                    if (TextUtils.equals(msgTp, "0210")) {
                        App.showShortToast("支付成功");

                        final String payMethod = Bill.sharedInstance().getPaymentMethod();
                        final Intent intent = new Intent(this, SettlementSuccessActivity.class);
                        String receivablesMoney = receivableCount.getText().toString().trim();
                        intent.putExtra("payMethod", payMethod);
                        intent.putExtra("receivablesMoney", receivablesMoney);
                        intent.putExtra("FastSettleAccountActivity", "FastSettleAccountActivity");

                        //判断打印机开关是否打开
                        if (printerSwicth.equals("open")) {

                            // Bluetooth prints one copy here and navigates after 500 ms; otherwise
                            // aidlUtils prints when isShangmi is set, or the success screen opens
                            // without printing.
                            if (isBluetooth && businessInfo != null) { //是否选中蓝牙
                                //跳转页面打印小票
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(intent);
                                        FastSettleAccountActivity.this.finish();
                                    }
                                }, 500);

                                String blueDeviceStr = preferences.getString("blueDevice", null);
                                final BluetoothDevice devicer = new Gson().fromJson(blueDeviceStr, BluetoothDevice.class);
                                connectDevice(devicer, TASK_TYPE_PRINT, "printer");
                            } else if (isShangmi && businessInfo != null) {//是否选中商米
                                //商米打印机
                                try {
                                    aidlUtils.getPrinter();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (businessInfo != null) {
                                    //跳转页面打印小票
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            aidlUtils.printFastText(businessInfo);
                                            startActivity(intent);
                                            FastSettleAccountActivity.this.finish();
                                        }
                                    }, 500);

                                }
                            } else {
                                startActivity(intent);
                                FastSettleAccountActivity.this.finish();
                            }
                        } else {
                            startActivity(intent);
                            FastSettleAccountActivity.this.finish();
                        }
                    }
                    break;
                case RESULT_CANCELED:
                    String reason = bundle.getString("reason");
                    if (reason != null) {
                        App.showShortToast(reason);
                    }
                    break;
            }
        } else if (requestCode == 3 && data != null) {
            Bundle bundle = data.getExtras();
            // Reply from the external app opened with request code 3.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String msgTp = data.getStringExtra("msg_tp");
                    String paytp = data.getStringExtra("pay_tp");
                    String payMethod = "";
                    // pay_tp '1' and '2' map to the two wallet labels; any other value leaves
                    // payMethod empty.
                    if (paytp.equals("1")) {
                        payMethod = "微信";
                    } else if (paytp.equals("2")) {
                        payMethod = "支付宝";
                    }
                    if (TextUtils.equals(msgTp, "0210")) {
                        App.showShortToast("支付成功");
                        final Intent intent = new Intent(this, SettlementSuccessActivity.class);
                        String receivablesMoney = receivableCount.getText().toString().trim();
                        intent.putExtra("payMethod", payMethod);
                        intent.putExtra("receivablesMoney", receivablesMoney);
                        // The success screen gets a SettlementActivity extra here, unlike the
                        // FastSettleAccountActivity extra used for request 2.
                        intent.putExtra("SettlementActivity", "SettlementActivity");
                        //判断打印机开关是否打开
                        if (printerSwicth.equals("open")) {
                            // Bluetooth follows the same copy loop as settleOrder, with navigation
                            // after 500 ms.
                            if (isBluetooth && businessInfo != null) { //是否选中蓝牙
                                //跳转页面打印小票
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(intent);
                                        FastSettleAccountActivity.this.finish();
                                    }
                                }, 500);
                                String blueDeviceStr = preferences.getString("blueDevice", null);
                                final BluetoothDevice devicer = new Gson().fromJson(blueDeviceStr, BluetoothDevice.class);
                                //定时线程，按配置的张数打印小票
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

                            } else if (isShangmi) {//是否选中商米
                                //联迪设备打印
                                final LakalaPrintActivity printActivity = new LakalaPrintActivity(this);
                                //跳转页面打印小票
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //跳转页面
                                        startActivity(intent);
                                        FastSettleAccountActivity.this.finish();
                                    }
                                }, 100);
                                //定时线程，按配置的张数打印小票
                                ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
                                // When isShangmi is set, copies print through LakalaPrintActivity
                                // with the same counter-and-shutdown loop used in settleOrder.
                                executorService.scheduleAtFixedRate(new Runnable() {
                                    int count = 0;

                                    @Override
                                    public void run() {
                                        count++;
                                        try {
                                            printActivity.lakalaFastPrinter(businessInfo, null);
                                            if (count == Integer.parseInt(printaccount)) {
                                                executorService.shutdown();
                                            }
                                            Thread.sleep(1000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            executorService.shutdown();
                                        }
                                    }
                                }, 500, 1000, TimeUnit.MILLISECONDS);
                            } else {
                                startActivity(intent);
                                FastSettleAccountActivity.this.finish();
                            }
                        } else {
                            startActivity(intent);
                            FastSettleAccountActivity.this.finish();
                        }
                    }
                    break;
                // A cancel shows the app's reason when it sends one and leaves the screen open.
                case RESULT_CANCELED:
                    String reason = bundle.getString("reason");
                    if (reason != null) {
                        App.showShortToast(reason);
                    }
                    break;

                // -2 is handled like a cancel: the returned reason, if any, is shown and the
                // screen stays open.
                case -2:
                    String failReason = bundle.getString("reason");
                    if (failReason != null) {
                        App.showShortToast(failReason);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases every printer and device connection before the base class tears down.
        shangMiPrinter.unbindService1();
        PrintDataService.disconnect();
        // The device service is unbound only when the manufacturer equals the checked name
        // exactly.
        if (serviceConnection != null && Build.MANUFACTURER.equals("newland")) {
            unbindService(serviceConnection);
        }
        // conn is non-null only when onCreate bound the printer service.
        if (conn != null) {
            unbindService(conn);
        }

        super.onDestroy();
    }

    //------------------- start  兼容新大陆和联迪的POS机------------------------
    private AidlDeviceService aidlDeviceService = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the binder into the device interface; aidlUtils is built from it together with
            // SettlementActivity's static settleActivity reference.
            aidlDeviceService = AidlDeviceService.Stub
                    .asInterface(service);
            aidlUtils = new AidlUtils(aidlDeviceService, SettlementActivity.settleActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the interface is cleared on disconnect; aidlUtils keeps the instance it was
            // built with.
            aidlDeviceService = null;
        }
    };

    public void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow finishes directly, skipping onBackPressed's step back from the
                // pay grid to the keypad.
                finish();
            }
        });
    }

    //---------------------end 兼容新大陆和联迪的POS机--------------------------

    //------------------------------start 使用佳博打印机  -------------------------------
    private GpService mGpService = null;
    /**
     * Bound only in onCreate under the manufacturer check; onDestroy unbinds it when set.
     */
    private PrinterServiceConnection conn = null;

    /**
     * Holds mGpService while the printer service is bound; it is null before connection and after
     * a disconnect.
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
//-----------------------end  使用佳博打印机----------------------------------------------

}
