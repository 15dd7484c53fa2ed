/*
 * Runs the sign-in screen. On creation it reads the installed version, starts a background version
 * request and saves the credential with firstLaunch cleared, then inflates and binds the layout.
 * The login button, with both fields filled, calls Credential.tryLogin. On success it resets the
 * "control" preferences, stores access control, role and password hash, starts two requests for
 * payment settings, and shows a success HUD whose dismissal opens MainActivity as a new task
 * carrying the fetched AppVersion. The visitor link follows a shorter path through
 * tryVisitorLogin, and the other two links open the forgot-password and register screens.
 * mProgressDialog is shared by every path: its showing state blocks repeat clicks, and each result
 * swaps in a fresh instance.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.Credential;
import com.evvonia.PrefsKeeper;
import com.evvonia.R;
import com.evvonia.bean.business.AppVersion;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.business.PayBean;
import com.evvonia.bean.business.UserModuleConfigBean;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.utils.PrefUtils;
import com.google.gson.Gson;

import rx.Subscriber;

/**
 * login page UI of the app
 */


public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The view fields below are filled by ButterKnife.bind in initView, so they are null until
     * that call.
     */
    @BindView(R.id.btn_login_login)
    Button mBtnLogin;
    @BindView(R.id.tv_login_forget_password)
    TextView mTvForgetPassword;
    @BindView(R.id.tv_login_experience_account)
    TextView mTvExperienceAccount;
    @BindView(R.id.tv_login_register_account)
    TextView mTvRegister;
    @BindView(R.id.et_login_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_login_password)
    EditText mEtPassword;
    /**
     * Created in initView and used only to serialise the cash-payment config into preferences.
     */
    private Gson gson;
    /**
     * Each login result replaces this with a new instance, so the isShowing checks refer to the
     * HUD shown last.
     */
    private SVProgressHUD mProgressDialog;
    /**
     * Built on the first login click and used for the two requests issued after a successful
     * login.
     */
    private BusinessModel mApiModel;
    private BusinessLogin businessLogin;
    private SharedPreferences sp;
    /**
     * Set only when the background version check returns; if login succeeds first, MainActivity
     * receives null for the appVersion extra.
     */
    private AppVersion appVersion;

    /**
     * These stay 0 and null when package info cannot be read.
     */
    private int versionCode;
    private String versionName;
    /**
     * A separate model instance that serves only the version check.
     */
    private BusinessModelImp imp;
    /**
     * The "control" preference file, wiped on each successful login and then refilled with access
     * control, username and operator flag.
     */
    private SharedPreferences control;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        control = this.getSharedPreferences("control", MODE_PRIVATE);
        sp = App.get().getSharedPreferences(Credential.sharedInstance().getPrefsName(), MODE_PRIVATE);
        // The version request starts before the layout exists, and its result lands in appVersion
        // asynchronously.
        checkVersion();
        Credential credential = Credential.sharedInstance();
        credential.firstLaunch = false;
        PrefsKeeper.write(getApplicationContext(), credential);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        if (gson == null) {
            gson = new Gson();
        }
        // This must follow setContentView, because it looks up the views in the inflated layout,
        // with this activity as both target and source.
        ButterKnife.bind(LoginActivity.this, LoginActivity.this);
        mProgressDialog = new SVProgressHUD(LoginActivity.this);
        mTvForgetPassword.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvExperienceAccount.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_login://login
                // The click is ignored while any HUD is showing, which prevents a second request
                // while one is pending, and also when either field is empty.
                if (!mProgressDialog.isShowing() && isNecessaryInfoCompleted()) {
                    // Clears any listener a previous success left on the current HUD, so
                    // dismissing this progress HUD cannot open MainActivity.
                    mProgressDialog.setOnDismissListener(null);
                    mProgressDialog.show();
                    if (mApiModel == null) {
                        mApiModel = new BusinessModelImp();
                    }
                    final String mobile = mEtMobile.getText().toString();
                    final String password = mEtPassword.getText().toString();

                    // The subscription joins the same composite subscription as the version check
                    // and the follow-up requests.
                    getCompositeSubscription().add(Credential.sharedInstance().tryLogin(mobile, password).subscribe(new Subscriber<BusinessLogin>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On any failure the progress HUD closes and the error appears on a
                            // new instance, which becomes mProgressDialog; no navigation follows.
                            mProgressDialog.dismiss();
                            Log.e("看看登陆异常的原因2", e.toString());
                            e.printStackTrace();
                            mProgressDialog = new SVProgressHUD(LoginActivity.this);
                            mProgressDialog.showErrorWithStatus("用户名或密码错误");

                        }

                        @Override
                        public void onNext(BusinessLogin businessLogin) {

                            // commit writes synchronously, so the old keys are gone before the new
                            // values below are written, and any key not rewritten stays absent.
                            control.edit().clear().commit();
                            Log.e("登陆信息", businessLogin.toString());
                            String modules = businessLogin.sv_app_config;
                            String hold = "";
                            // take the quoted value after the first ':' of the wrapped config string
                            if (mobile != null && !TextUtils.isEmpty(modules)) {
                                // Example: {"x":"abc"} becomes "x":"abc", which splits into "x"
                                // and "abc" (with quotes); trimming and dropping the outer quotes
                                // leaves hold as abc. Only the text between the first and second
                                // ':' is kept.
                                modules = modules.substring(1, modules.length() - 1);
                                String[] arr = modules.split(":");
                                hold = arr[1].toString().trim();
                                hold = hold.substring(1, hold.length() - 1);
                            }
                            SharedPreferences.Editor editor = control.edit();
                            // Access_Control and login_username are written only when a value was
                            // extracted; otherwise they stay cleared.
                            if (!TextUtils.isEmpty(hold)) {
                                editor.putString("Access_Control", hold);
                                editor.putString("login_username", mobile);
                            }
                            // isOperator is written on every successful login, whether or not a
                            // config was present.
                            editor.putBoolean("isOperator", businessLogin.is_salesclerk);
                            editor.commit();


                            // is_storekeeper is stored as the inverse of is_salesclerk, in
                            // PrefUtils rather than in the control file.
                            if (businessLogin.is_salesclerk) {
                                PrefUtils.getInstance(LoginActivity.this).put("is_storekeeper", false);
                            } else {
                                PrefUtils.getInstance(LoginActivity.this).put("is_storekeeper", true);

                            }


                            // The value stored is the MD5Passwd held by Credential, not the typed
                            // password text.
                            PrefUtils.getInstance(LoginActivity.this).putString("login_paw", Credential.sharedInstance().MD5Passwd);

                            // MainActivity is opened when the success HUD is dismissed, not here,
                            // and the two requests below start while that HUD is shown.
                            mProgressDialog.dismiss();
                            mProgressDialog = new SVProgressHUD(LoginActivity.this);
                            mProgressDialog.showSuccessWithStatus("登录成功");
                            mProgressDialog.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(SVProgressHUD svProgressHUD) {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    // CLEAR_TASK together with NEW_TASK removes this activity and
                                    // the rest of the task, so Back from MainActivity does not
                                    // return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("appVersion", appVersion);
                                    intent.putExtra("currentVersionCode", versionCode);
                                    startActivity(intent);
                                }
                            });


                            // The two follow-up requests run independently, and their errors are
                            // ignored, so a failure leaves any earlier payment preferences
                            // unchanged.
                            getCompositeSubscription().add(mApiModel.paymentUseCheck().subscribe(new Subscriber<PayBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(PayBean payBean) {
                                    // Each flag is stored as a plain boolean under its own key.
                                    boolean isEnableAlipay = payBean.sv_enable_alipay;
                                    Boolean isEnableWechatpay = payBean.sv_enable_wechatpay;
                                    PrefUtils.getInstance(LoginActivity.this).put("isEnableAlipay", isEnableAlipay);
                                    PrefUtils.getInstance(LoginActivity.this).put("isEnableWechatpay", isEnableWechatpay.booleanValue());
                                }
                            }));


                            // fetch the cash payment method config and cache it as JSON
                            getCompositeSubscription().add(mApiModel.getUserModuleConfigDetail("CashPaymentMethodConfig").subscribe(new Subscriber<UserModuleConfigBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(UserModuleConfigBean userModuleConfigBean) {
                                    // The whole bean is kept as a single JSON string under the key
                                    // UserModuleConfigBean.
                                    String strPayConfig = gson.toJson(userModuleConfigBean);
                                    PrefUtils.getInstance(LoginActivity.this).putString("UserModuleConfigBean", strPayConfig);
                                }
                            }));
                        }
                    }));
                }
                break;
            // The forgot-password and register links only start their screens, and this activity
            // stays in the back stack beneath them.
            case R.id.tv_login_forget_password: {//forget password
                Intent forgetIntent = new Intent(this, ForgetActivity.class);
                startActivity(forgetIntent);
            }
            break;
            case R.id.tv_login_register_account: {//register a new account

                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
            }
            break;
            case R.id.tv_login_experience_account: {//experience account
                // Visitor login needs no input, but like the login button it is ignored while any
                // HUD is showing.
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                    Subscriber<BusinessLogin> subscriber = new Subscriber<BusinessLogin>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mProgressDialog.dismiss();
                            Log.e("看看登陆异常的原因1", String.valueOf(e.getMessage()));
                            mProgressDialog = new SVProgressHUD(LoginActivity.this);
                            mProgressDialog.showErrorWithStatus("用户名或密码错误");
                        }

                        @Override
                        public void onNext(BusinessLogin businessLogin) {
                            // Unlike the mobile login, this path only clears the control file and
                            // writes no access control, role, password or payment settings.
                            control.edit().clear().commit();
                            mProgressDialog.dismiss();
                            mProgressDialog = new SVProgressHUD(LoginActivity.this);
                            mProgressDialog.showSuccessWithStatus("登录成功");

                            mProgressDialog.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(SVProgressHUD svProgressHUD) {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("appVersion", appVersion);
                                    intent.putExtra("currentVersionCode", versionCode);
                                    startActivity(intent);
                                }
                            });
                        }

                    };
                    // In RxJava a Subscriber is itself a Subscription, so adding it before
                    // subscribing lets the composite unsubscribe this request.
                    getCompositeSubscription().add(subscriber);
                    Credential.sharedInstance().tryVisitorLogin().subscribe(subscriber);
                }
            }
            break;
        }
    }


    /**
     * make sure necessary info is inputted
     *
     * @return if all necessary info is inputted
     */
    private boolean isNecessaryInfoCompleted() {
        CharSequence mobile = mEtMobile.getText();
        CharSequence password = mEtPassword.getText();
        // TextUtils.isEmpty treats null and zero-length text alike, so whitespace-only input
        // counts as filled.
        return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password);
    }


    private void checkVersion() {
        // A null result leaves versionCode at 0 and versionName null, and the request is still
        // sent with them.
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        }

        // The device model and a fixed channel string are sent along with the version numbers.
        String deviceModel = Build.MODEL;
        String channel = "http://www.decerp.cn/";
        getVersionInfoFromServer(versionCode, versionName, deviceModel, channel);

    }

    private void getVersionInfoFromServer(int versionCode, String versionName, String deviceModel, String channel) {

        if (imp == null) {
            imp = new BusinessModelImp();
        }

        // Errors are only logged and leave appVersion null; a result overwrites the field whenever
        // it arrives.
        getCompositeSubscription().add(imp.checkVersion(versionCode, versionName, deviceModel, channel).subscribe(new Subscriber<AppVersion>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i("ok1", "onError........" + e);

            }

            @Override
            public void onNext(AppVersion appVersion) {

                LoginActivity.this.appVersion = appVersion;
            }
        }));

    }

    private PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = getPackageManager();
            // Flags 0 requests only the basic package info, which already includes the version
            // code and name.
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


}
