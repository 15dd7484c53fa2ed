/*
 * Records a member top-up from the form and returns the refreshed User to the calling activity,
 * optionally printing a receipt. The confirm button always goes through rechargeMoneyOffline,
 * which sends the payment type shown on screen. Picking an online-enabled payment type instead
 * opens a QR scan, and the scanned code drives rechargeMoney. That call either succeeds at once or
 * polls the order every two seconds for up to two minutes, and both successes post the same
 * handler message, which reloads the member. Receipts go to the ShangMiPrinter, or over Bluetooth
 * through connectDevice, whose onConnected callback prints from blueUser.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.evvonia.App;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.user.User;
import com.evvonia.bluetoothprint.BasePrintActivity;
import com.evvonia.bluetoothprint.PrintUtil;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.ShangMiPrinter;
import com.evvonia.utils.PrefUtils;
import com.evvonia.utils.ViewUtil;
import com.evvonia.view.StrongBottomSheetDialog;
import com.google.gson.Gson;
import com.velrorio.cloudpos.aidl.AidlDeviceService;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;

/**
 * 会员充值
 */

public class AssociatorRechargeActivity extends BasePrintActivity implements View.OnClickListener {

    private ToolbarHelper mToolbarHelper;
    @BindView(R.id.tv_associator_recharge_balance)
    TextView mTvBalance;//会员可用余额
    @BindView(R.id.et_associator_recharge_money)
    EditText mEtRechargeMoney;//充值金额
    @BindView(R.id.et_associator_recharge_real_pay_money)
    EditText mEtRealPayMoney;//赠送金额
    @BindView(R.id.et_associator_recharge_remasks)
    EditText mEtRemaks;//充值备注
    @BindView(R.id.tv_associator_recharge_payment_type)
    TextView mTvPaymentType;//支付方式
    @BindView(R.id.btn_associator_recharge_confirm)
    Button mBtnConfirm;//确定充值
    @BindView(R.id.cb_associator_recharge_send_sms)
    CheckBox mCbSendSms;//是否发送短信
    private User mUser;
    private AssociatorModel mAssociatorModel;
    /**
     * Set only in onActivityResult, and sent with rechargeMoney; the offline path never uses it.
     */
    private String barcode;//二维码解析出来的field
    private SVProgressHUD mProgressDialog;
    private static final String UNKNOWN_PAYMENT_TYPE = App.get().getResources().getString(R.string.cash_payment);
    private StrongBottomSheetDialog mBottomDialog = null;
    /**
     * Read from PrefUtils in onCreate; these flags decide whether choosing that payment opens the
     * scanner and whether the offline path relabels the type as bookkeeping.
     */
    public boolean isEnableAlipay;//是否启用支付宝在线支付
    public boolean isEnableWechatpay;//是否启用微信在线支付
    private SharedPreferences preferences;//是否连接打印机设置
    private SharedPreferences configPreferences;//获取蓝牙打印机设备
    /**
     * Read from the key "switch" in the credential-named preferences, defaulting to "open";
     * receipts are printed only when the value is exactly "open".
     */
    private String printerSwicth;
    /**
     * Created only when an online recharge comes back pending; it is cancelled by the success
     * message, by its own onFinish and by onDestroy.
     */
    private CountDownTimer countDownTimer;
    private BusinessModel businessModel;
    private PrefUtils prefUtils;
    /**
     * When both printer flags are set, isShangmi wins, because the print code tests it first.
     */
    private boolean isShangmi;
    private boolean isBluetooth;
    private boolean isRecahrge;
    private ShangMiPrinter shangMiPrinter;


    /**
     * 启动充值activity
     *
     * @param act
     * @param user
     * @param requestCode
     */
    public static final void startActivityForRecharge(@NonNull Activity act, @NonNull User user, int requestCode) {
        // The User travels under the "user" extra that initData reads back; the caller recovers
        // the updated User with getUserFromResult.
        Intent intent = new Intent(act, AssociatorRechargeActivity.class);
        intent.putExtra("user", user);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取充值结果
     *
     * @param resultCode
     * @param data
     * @return
     */
    @Nullable
    public static final User getUserFromResult(int resultCode, @Nullable Intent data) {
        // Returns null unless the result is RESULT_OK with a "user" parcelable; if the activity
        // finishes without setResult, the code is RESULT_CANCELED and the caller gets null.
        User user = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                user = bundle.getParcelable("user");
            }
        }
        return user;
    }

    /**
     * Stays null until getBusinessInfo delivers it; toSendMSG reads sv_us_name from it.
     */
    private BusinessInfo businessInfo;//用于接收商户信息

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associator_recharge);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreRightInvisible();
        mToolbarHelper.setTitle(R.string.associator_details);
        mToolbarHelper.setOnClickListener(this);

        if (shangMiPrinter == null) {
            shangMiPrinter = new ShangMiPrinter(AssociatorRechargeActivity.this);
        }
        preferences = this.getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(), MODE_PRIVATE);
        // The "config" preferences hold the JSON of the chosen Bluetooth device under
        // "blueDevice".
        configPreferences = getSharedPreferences("config", MODE_PRIVATE);
        printerSwicth = preferences.getString("switch", "open");
        prefUtils = PrefUtils.getInstance(this);
        isShangmi = prefUtils.getBoolean("shangmi_printer");
        isBluetooth = prefUtils.getBoolean("bluetooth_printer");

        // Fills mUser from the intent; every submit path later reads mUser.member_id.
        initData(getIntent());
        getBusinessInfo();
        isEnableAlipay = PrefUtils.getInstance(this).getBoolean("isEnableAlipay");
        isEnableWechatpay = PrefUtils.getInstance(this).getBoolean("isEnableWechatpay");

        mTvPaymentType.setOnClickListener(this);
        // Tapping the amount field wipes it, so each new amount is typed from an empty field.
        mEtRechargeMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtRechargeMoney.setText("");
            }
        });
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * 获取商户信息
     */
    private void getBusinessInfo() {
        // A failure only shows a toast and leaves businessInfo null.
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
                        AssociatorRechargeActivity.this.businessInfo = businessInfo;
                    }
                });
    }

    /**
     * 初始化数据
     *
     * @param intent 包含的会员信息
     */
    private void initData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mUser = bundle.getParcelable("user");
                if (mUser != null) {
                    double balance = mUser.sv_mw_availableamount;//会员可用余额
                    String balanceFormat = App.get().getResources().getString(R.string.associator_recharge_balance);
                    // The balance is formatted into the associator_recharge_balance string
                    // resource as a double.
                    mTvBalance.setText(String.format(balanceFormat, balance));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_associator_recharge_payment_type://选择支付方式
                // The sheet is built once and reused; its listener only changes the label text and
                // sometimes starts a scan.
                if (mBottomDialog == null) {
                    mBottomDialog = new StrongBottomSheetDialog(this);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cash_payment:
                                    mTvPaymentType.setText("现金");
                                    mBottomDialog.dismiss();
                                    break;
                                case R.id.tv_bank_card_payment:
                                    mTvPaymentType.setText("银行卡");
                                    mBottomDialog.dismiss();
                                    break;
                                case R.id.tv_alipay_payment:
                                    mTvPaymentType.setText("支付宝");
                                    mBottomDialog.dismiss();
                                    // The scanner starts only when online payment is enabled,
                                    // using request code 288, which onActivityResult matches;
                                    // otherwise only the label changes and the offline path later
                                    // sends it.
                                    if (isEnableAlipay) {
                                        QrCodeActivity.startActivityForBarcode(AssociatorRechargeActivity.this, 288);
                                    }
                                    break;
                                case R.id.tv_wechat_payment:
                                    mTvPaymentType.setText("微信");
                                    mBottomDialog.dismiss();
                                    if (isEnableWechatpay) {
                                        QrCodeActivity.startActivityForBarcode(AssociatorRechargeActivity.this, 288);
                                    }
                                    break;
                            }
                        }
                    };
                    ViewUtil.createSelectPaymentDialog(mBottomDialog, this, listener);
                }
                mBottomDialog.show();
                break;
            case R.id.btn_associator_recharge_confirm://确认充值
                // Confirm always submits offline, whatever payment type is shown; the online path
                // starts only from a scan result.
                rechargeMoneyOffline();
                break;
            case R.id.iv_tool_bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 288) {//二维码扫码请求充值
            barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
            // A cancelled or empty scan does nothing, so the label keeps the online type and the
            // user can still confirm offline.
            if (!TextUtils.isEmpty(barcode)) {
                rechargeMoney();
            }
        }
    }

    public void rechargeMoneyOffline() {
        // Disabled to block double submits; it is re-enabled on an empty amount or an error, but
        // left disabled on success because the activity finishes.
        mBtnConfirm.setClickable(false);
        final String rechargeMoney = mEtRechargeMoney.getText().toString();
        String realPayMoney = mEtRealPayMoney.getText().toString();
        String paymentType = mTvPaymentType.getText().toString();
        final String remask = mEtRemaks.getText().toString();

        if (rechargeMoney.isEmpty()) {
            App.showShortToast("请填写充值金额");
            mBtnConfirm.setClickable(true);
        } else {
            if (realPayMoney.isEmpty()) {
                // An empty real-pay field is sent as "0", while the receipt below re-reads the raw
                // field text.
                realPayMoney = "0";
            }
            if (mAssociatorModel == null) {
                mAssociatorModel = new AssociatorModelImp();
            }
            if (mProgressDialog == null) {
                mProgressDialog = new SVProgressHUD(this);
            }
            mProgressDialog.show();
            // With online payment off, a label such as "支付宝" becomes "支付宝记账"; finalPaymentType
            // keeps the reassigned value for the receipt, since the anonymous class needs an
            // effectively final variable.
            if (!isEnableAlipay && paymentType.contains("支付宝")) {
                paymentType = "支付宝记账";
            }
            if (!isEnableWechatpay && paymentType.contains("微信")) {
                paymentType = "微信记账";
            }
            final String finalPaymentType = paymentType;
            // Requires mUser set by initData; the subscriber's onNext receives the member as
            // updated by the server.
            mAssociatorModel.associatorRechargeOffline(mUser.member_id, rechargeMoney, realPayMoney, paymentType,
                    remask, mCbSendSms.isChecked()).subscribe(new Subscriber<User>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    mBtnConfirm.setClickable(true);
                    App.showShortToast(e.getMessage());
                }

                @Override
                public void onNext(User user) {
                    // Kept so that onConnected, which runs after the Bluetooth connection, can
                    // print this member.
                    blueUser = user;
                    bluePaymentType = finalPaymentType;
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    //把相应的结果返回上一个Activity
                    Intent data = new Intent();
                    data.putExtra("user", user);
                    // The result is set before any printing or SMS, so the caller gets the user
                    // even if those steps fail.
                    setResult(RESULT_OK, data);
                    if (mCbSendSms.isChecked()) {//发送短信
                        // The SMS quotes the balance after the recharge, taken from the returned
                        // user.
                        toSendMSG(user.sv_mw_availableamount + "");
                    }
                    if (!TextUtils.isEmpty(printerSwicth)) {
                        if (printerSwicth.equals("open")) {
                            if (isShangmi) {
                                String realPay = mEtRealPayMoney.getText().toString();
                                shangMiPrinter.prinChargeOrder(user, rechargeMoney, realPay, finalPaymentType, remask);
                            } else if (isBluetooth) {
                                String blueDeviceStr = configPreferences.getString("blueDevice", null);
                                Gson gson = new Gson();
                                // Gson returns null for the null string that a missing key yields,
                                // so no connection is tried; task type 2 is the value onConnected
                                // checks before printing.
                                BluetoothDevice device = gson.fromJson(blueDeviceStr, BluetoothDevice.class);
                                if (device != null) {
                                    connectDevice(device, 2, "printer");
                                }
                            }
                        }
                    }

                    // The finish is delayed 1.5 seconds, and the result is already set, so the
                    // caller still receives it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                }
            });
        }
    }

    private void toSendMSG(String balanceAmount) {
        AssociatorModel mApiModel = new AssociatorModelImp();
        // Builds the text from the current time, the amount field, the real-pay field (or "0" when
        // empty) and the new balance; for example amount 100, empty real pay and balance 150.0
        // give "...充值100元,赠送0,余额150.0!...".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String time = sdf.format(new Date());
        String rechargeMoney = mEtRechargeMoney.getText().toString();
        String message = "您好！您于" + time + "在我店充值" + rechargeMoney + "元,赠送" + (TextUtils.isEmpty(mEtRealPayMoney.getText().toString()) ? "0" : mEtRealPayMoney.getText().toString()) + ",余额" + balanceAmount + "!期待您的下次光临!";
        // The shop name comes from businessInfo, so this call depends on getBusinessInfo having
        // delivered.
        if (businessInfo == null) {
            App.showLongToast("获取商户信息失败，请重新登录！");
            return;
        }
        mApiModel.sendSms(new String[]{mUser.member_id}, new String[]{mUser.sv_mr_mobile}, message,
                businessInfo.sv_us_name, 0).subscribe(new Subscriber<HTTPResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast(e.getMessage());
            }

            @Override
            public void onNext(HTTPResult httpResult) {
                // A successful reply whose text lacks "成功" gets a success prefix; a failed reply
                // shows its data text as is.
                if (httpResult.isSuccess()) {
                    String result = httpResult.getData().toString();
                    if (result.contains("成功")) {
                        App.showLongToast(result);
                    } else {
                        App.showLongToast("短信发送成功，" + result);
                    }
                } else {
                    App.showLongToast(httpResult.getData().toString());
                }
            }
        });
    }

    private User blueUser;
    /** The payment type the offline path sent (e.g. "支付宝记账"), printed as the Sunmi receipt prints it. */
    private String bluePaymentType;
    /**
     * A message with what == 1 is the one signal of online payment success, posted by both the
     * immediate and the polled success; it stops polling, hides the progress dialog and reloads
     * the member.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !isRecahrge) {
                isRecahrge = true;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                getAssociatorDetial();
            }
        }
    };

    /**
     * 充值请求
     */
    public void rechargeMoney() {
        // Sends the scanned barcode along with the form; it does nothing when mUser is null, and
        // any exception thrown while starting the request is caught and printed.
        try {
            if (mUser != null) {
                final String rechargeMoney = mEtRechargeMoney.getText().toString();
                String realPayMoney = mEtRealPayMoney.getText().toString();
                String paymentType = mTvPaymentType.getText().toString();
                final String remask = mEtRemaks.getText().toString();

                if (rechargeMoney.isEmpty()) {
                    App.showShortToast("请填写充值金额");
                } else {
                    // As in the offline path, an empty real-pay value is sent as "0".
                    if (realPayMoney.isEmpty()) {
                        realPayMoney = "0";
                    }
                    if (mAssociatorModel == null) {
                        mAssociatorModel = new AssociatorModelImp();
                    }
                    if (mProgressDialog == null) {
                        mProgressDialog = new SVProgressHUD(this);
                    }
                    mProgressDialog.show();
                    mAssociatorModel.associatorRecharge(mUser.member_id, rechargeMoney, realPayMoney, paymentType,
                            remask, barcode, mCbSendSms.isChecked()).subscribe(new Subscriber<HTTPResult>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            App.showShortToast(e.getMessage());
                        }

                        @Override
                        public void onNext(final HTTPResult httpResult) {
                            // Three outcomes: success at once; failure with no data, taken to mean
                            // online payment is off; or failure with data, which is treated as an
                            // order key to poll.
                            if (httpResult.isSuccess()) {
                                App.showShortToast(httpResult.getErrmsg());
                                Message message = Message.obtain();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else if (httpResult.getData() == null) {
                                mProgressDialog.dismiss();
                                App.showShortToast("请确认是否开启了在线支付功能！");
                            } else {
                                // 120000 ms in 2000 ms ticks; CountDownTimer calls onTick right at
                                // start, so the order is queried about sixty times before
                                // onFinish.
                                countDownTimer = new CountDownTimer(1 * 120 * 1000, 2 * 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Each tick starts a new query without waiting for the
                                        // previous one; failed or erroring queries simply wait for
                                        // the next tick.
                                        mAssociatorModel.queryMemberRechargeOrder(httpResult.getData().toString()).subscribe(new Subscriber<HTTPResult>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(HTTPResult httpResult) {
                                                // Only a successful query acts; it hands off to the
                                                // handler, which cancels this timer.
                                                if (httpResult.isSuccess()) {
                                                    mProgressDialog.dismiss();
                                                    Message message = Message.obtain();
                                                    message.what = 1;
                                                    handler.sendMessage(message);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        if (mProgressDialog != null) {
                                            mProgressDialog.dismiss();
                                        }
                                        App.showShortToast("等待超时，请重新扫码支付");
                                    }
                                };
                                countDownTimer.start();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAssociatorDetial() {
        // Uses mAssociatorModel, which rechargeMoney created before any success message could be
        // sent.
        mAssociatorModel.getAssociatorDetials(mUser.member_id).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast("充值成功,获取会员信息失败:" + e.getMessage());
                finish();
            }

            @Override
            public void onNext(User user) {
                blueUser = user;
                // The member is reloaded here, not taken from the payment reply, so the toast and
                // result show the balance after the payment.
                App.showLongToast("充值成功,充值后金额后为:\n" + user.sv_mw_availableamount);
                //把相应的结果返回上一个Activity
                Intent data = new Intent();
                data.putExtra("user", user);
                setResult(RESULT_OK, data);
                if (!TextUtils.isEmpty(printerSwicth)) {
                    if (printerSwicth.equals("open")) {
                        if (isShangmi) {
                            String rechargeMoney = mEtRechargeMoney.getText().toString();
                            String paymentType = mTvPaymentType.getText().toString();
                            String realPayMoney = mEtRealPayMoney.getText().toString();
                            String remark = mEtRemaks.getText().toString();
                            // The receipt reads the form fields as they are now, so an empty
                            // real-pay field prints empty, not "0".
                            shangMiPrinter.prinChargeOrder(user, rechargeMoney, realPayMoney, paymentType, remark);
                        } else if (isBluetooth) {
                            String blueDeviceStr = configPreferences.getString("blueDevice", null);
                            Gson gson = new Gson();
                            BluetoothDevice device = gson.fromJson(blueDeviceStr, BluetoothDevice.class);
                            if (device != null) {
                                connectDevice(device, 2, "printer");
                            }
                        }
                    }
                }

                // Same 1.5-second finish as the offline path, after the result is set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling timer so no further order queries run after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 检查必要信息是否填完
     *
     * @return
     */
    private boolean isNecessaryInfoCompleted() {
        // True only when real pay, amount and remark are all non-empty; for example an empty
        // remark gives false.
        return !(TextUtils.isEmpty(mEtRealPayMoney.getText())
                || TextUtils.isEmpty(mEtRechargeMoney.getText())
                || TextUtils.isEmpty(mEtRemaks.getText()));
    }

    @Override
    public int getTextviewId() {
        return 0;
    }

    @Override
    public void onDeviceConnected(AidlDeviceService serviceManager) {

    }

    @Override
    public void onConnected(BluetoothSocket socket, int taskType) {
        // Only task type 2, the value both print paths pass to connectDevice, prints; it uses
        // blueUser, the offline path's payment type and the current field values, and a null
        // socket skips printing.
        if (taskType == 2) {
            String rechargeMoney = mEtRechargeMoney.getText().toString();
            String realPayMoney = mEtRealPayMoney.getText().toString();
            String paymentType = bluePaymentType != null ? bluePaymentType : mTvPaymentType.getText().toString();
            String remark = mEtRemaks.getText().toString();
            if (socket != null) {
                PrintUtil.prinChargeOrder(socket, blueUser, rechargeMoney, realPayMoney, paymentType, remark);
            }
        }
    }
}
