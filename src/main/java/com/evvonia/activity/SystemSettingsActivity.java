/*
 * Shows the system settings screen: the account phone number, the installed version, and rows for
 * changing the password, opening the about page and checking for updates. On creation it reads the
 * installed version code and asks the server, through BusinessModelImp.checkVersion, for the
 * latest AppVersion. When that arrives it fills a CheckUpdateInfo and, unless the update row was
 * tapped before, badges the remind label if the server's version code is higher. The "has_click"
 * flag in the "remind" preferences suppresses the badge after the first tap, and the tap itself
 * hands the upgrade to Beta.checkUpgrade().
 */
package com.evvonia.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.bean.business.AppVersion;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.utils.CommonUtil;
import com.evvonia.widget.BadgeView;
import com.qiangxi.checkupdatelibrary.bean.CheckUpdateInfo;
import com.qiangxi.checkupdatelibrary.dialog.ForceUpdateDialog;
import com.qiangxi.checkupdatelibrary.dialog.UpdateDialog;
import com.tencent.bugly.beta.Beta;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_my_tel)
    TextView mMyTel;
    @BindView(R.id.rl_check_for_updates)
    RelativeLayout mCheckUpdate;
    @BindView(R.id.rl_password)
    RelativeLayout mRlPassword;
    @BindView(R.id.rl_about_us)
    RelativeLayout mRlAbout;
    @BindView(R.id.tv_setting_version)
    TextView mTvVersion;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    /**
     * preferences is the "remind" store that holds the "has_click" flag; control is read only for
     * the saved login username.
     */
    private SharedPreferences preferences, control;
    private SharedPreferences.Editor edit;
    /**
     * Installed package's version code, set in checkVersion and compared with the server's code in
     * showRemind.
     */
    private int versionCode1;
    private ToolbarHelper mToolbarHelper;
    private UpdateDialog mUpdateDialog;
    private ForceUpdateDialog mForceUpdateDialog;
    private CheckUpdateInfo mCheckUpdateInfo;
    /**
     * info arrives through the "infos" extra in initData and is forwarded unchanged to the
     * password screen.
     */
    private BusinessInfo businessInfo,info;
    /**
     * Assigned only in the server response, so initUpdateInfo and showRemind must not run before a
     * successful onNext.
     */
    private AppVersion appVersion;
    private BusinessModelImp imp;
    private long start;
    /**
     * Snapshot of "has_click" taken once in onCreate; tapping the update row later hides the badge
     * directly rather than changing this value.
     */
    private String click;
    private BadgeView badgeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        ButterKnife.bind(this, this);
        // The request starts here, before click and badgeView are assigned below, and the response
        // handler reads both, so the response must not be delivered until onCreate has finished.
        checkVersion();
        preferences = getSharedPreferences("remind", MODE_PRIVATE);
        control = getSharedPreferences("control", MODE_PRIVATE);
        String userName = control.getString("login_username", "");
        // A saved login name containing "@" hides the password-change row; an empty or missing
        // name leaves it visible.
        if (!TextUtils.isEmpty(userName)) {
            if (userName.contains("@")) {
                mRlPassword.setVisibility(View.GONE);
            }
        }
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreRightInvisible();
        // The toolbar reports its clicks to this activity, which is how the back arrow
        // (iv_tool_bar_back) reaches onClick.
        mToolbarHelper.setOnClickListener(this);
        mToolbarHelper.setTitle(R.string.system_setting);
        initData();
        mRlPassword.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        // Becomes "show" once the update row has been tapped in any earlier session; the empty
        // default lets the badge appear.
        click = preferences.getString("has_click", "");
        badgeView = new BadgeView(this);
        badgeView.setTargetView(mTvRemind);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        badgeView.setHeight(15);
        badgeView.setWidth(15);
        badgeView.setBackground(15, getResources().getColor(R.color.color_red));
    }

    private void showRemind() {
        // Strict comparison: installed 12 against server 13 shows the badge, while equal codes
        // show nothing.
        if (versionCode1 < appVersion.versionCode) {
            badgeView.setText("更新");
        }
    }

    private void initUpdateInfo() {
        // Copies the server's download URL, version code and text fields into mCheckUpdateInfo,
        // which the dialog builders in update() and forceUpdate() read back.
        mCheckUpdateInfo = new CheckUpdateInfo();
        mCheckUpdateInfo.setAppName("德客更新：")
                .setIsForceUpdate(1)
                .setNewAppUrl(appVersion.downloadUrl)
                .setNewAppVersionCode(appVersion.versionCode)
                .setNewAppVersionName(appVersion.versionName)
                .setNewAppUpdateDesc(appVersion.remark);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_password:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                intent.putExtra("infos", info);
                startActivity(intent);
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_check_for_updates:
                // The badge is hidden at once, and commit() writes "show" synchronously so later
                // launches skip showRemind.
                badgeView.setVisibility(View.INVISIBLE);
                edit = preferences.edit();
                edit.putString("has_click", "show");
                edit.commit();
                Beta.checkUpgrade();//处理升级相关逻辑（被触发了才升级类型）
                break;
            case R.id.iv_tool_bar_back:
                finish();
                break;
        }
    }

    private void update() {
        // The flag is set to 1 right before the test, so this branch always builds the non-forced
        // dialog, which downloads decerp.apk into a "deke" folder on external storage with
        // progress shown.
        mCheckUpdateInfo.setIsForceUpdate(1);
        if (mCheckUpdateInfo.getIsForceUpdate() == 1) {
            //非强制更新
            mUpdateDialog = new UpdateDialog(this);
            mUpdateDialog.setDownloadUrl(mCheckUpdateInfo.getNewAppUrl())
                    .setTitle(mCheckUpdateInfo.getAppName())
                    .setVersionName(mCheckUpdateInfo.getNewAppVersionName())
                    .setUpdateDesc(mCheckUpdateInfo.getNewAppUpdateDesc())
                    .setFileName("decerp.apk")
                    .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/deke")
                    .setShowProgress(true)
                    .setIconResId(R.mipmap.ic_launcher)//app logo
                    .setAppName(mCheckUpdateInfo.getAppName())
                    .show();
        }
    }

    private void forceUpdate() {
        // Same pattern with flag 0: the forced dialog uses the same file name and folder but sets
        // no progress, icon or app name.
        mCheckUpdateInfo.setIsForceUpdate(0);
        if (mCheckUpdateInfo.getIsForceUpdate() == 0) {
            //强制更新
            mForceUpdateDialog = new ForceUpdateDialog(this);
            mForceUpdateDialog.setDownloadUrl(mCheckUpdateInfo.getNewAppUrl())
                    .setTitle(mCheckUpdateInfo.getAppName())
                    .setVersionName(mCheckUpdateInfo.getNewAppVersionName())
                    .setUpdateDesc(mCheckUpdateInfo.getNewAppUpdateDesc())
                    .setFileName("decerp.apk")
                    .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/deke")
                    .show();
        }
    }

    private void checkVersion() {
        start = System.currentTimeMillis();
        PackageInfo versionName = getPackageInfo();
        // Requires getPackageInfo to find this app's own package; on the null it returns after a
        // failed lookup, this dereference throws.
        versionCode1 = versionName.versionCode;
        String versionName1 = versionName.versionName;
        String deviceModel = android.os.Build.MODEL;
        String channel = "http://www.decerp.cn/";
        // Sends the installed version code and name, the device model from Build.MODEL and the
        // fixed channel string.
        getVersionInfoFromServer(versionCode1, versionName1, deviceModel, channel);
    }

    private void getVersionInfoFromServer(int versionCode, String versionName, String deviceModel, String channel) {
        // The model is created lazily on first use and reused for any later check.
        if (imp == null) {
            imp = new BusinessModelImp();
        }
        // The subscription is registered with getCompositeSubscription() from BaseActivity rather
        // than kept in a field.
        // The response comes to the main thread after onCreate, as the handler touches the badge.
        getCompositeSubscription().add(imp.checkVersion(versionCode, versionName, deviceModel, channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppVersion>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged: appVersion stays null, mCheckUpdateInfo is not
                        // built and no badge appears.
                        Log.i("ok1", "onError........" + e);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        SystemSettingsActivity.this.appVersion = appVersion;
                        initUpdateInfo();
                        // When the row was tapped before, the response is stored without a badge;
                        // otherwise showRemind decides by version code.
                        if (!TextUtils.isEmpty(click) && click.equals("show")) {
                        } else {
                            //最小化显示更新标记
                            showRemind();
                        }
                    }
                }));
    }

    private PackageInfo getPackageInfo() {
        // Stays null when the package lookup throws NameNotFoundException.
        PackageInfo pi = null;
        try {
            PackageManager pm = this.getPackageManager();
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void initData() {
        // The extra may be absent; then the phone label keeps whatever text the layout gives it.
        info = (BusinessInfo) getIntent().getParcelableExtra("infos");
        if (info != null && info.sv_ul_mobile != null) {
            mMyTel.setText(info.sv_ul_mobile);
        }
        String setting_version = getString(R.string.setting_version);
        // The label comes from CommonUtil.getVersion, not from versionCode1.
        mTvVersion.setText("版本号: " + CommonUtil.getVersion(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 resumes the download in mUpdateDialog and 1 in mForceUpdateDialog, so the
        // matching dialog must already exist. Only the first permission and result are examined,
        // and any other outcome shows a failure toast.
        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 0) {
                mUpdateDialog.download();
            } else if (requestCode == 1) {
                mForceUpdateDialog.download();
            }
        } else {
            App.showShortToast("下载失败");
        }
    }
}
