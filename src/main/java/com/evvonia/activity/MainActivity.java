/*
 * Hosts the app's four-tab bottom navigation, swapping one new fragment into the R.id.fragment
 * container per tab and recolouring the tab icons and labels. onCreate reads an AppVersion extra,
 * binds views and listeners, shows tab 0, then fetches the user's module configuration and stores
 * an NFC switch and member-card password in PrefUtils. Tab clicks go through resetTab and then
 * setSelect, which saves the home fragment's state before replacing it so a later home fragment
 * can restore it. Update prompts open the download link in a browser and bind DownloadService,
 * whose connection starts the download; onDestroy releases that binding, and back must be pressed
 * twice within two seconds to exit.
 */
package com.evvonia.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.business.AppVersion;
import com.evvonia.fragment.DiscoverFragment;
import com.evvonia.fragment.HomePageFragment;
import com.evvonia.fragment.MessageFragment;
import com.evvonia.fragment.MyFragment;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.service.DownloadService;
import com.evvonia.utils.PrefUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.qiangxi.checkupdatelibrary.bean.CheckUpdateInfo;
import com.qiangxi.checkupdatelibrary.dialog.ForceUpdateDialog;
import com.qiangxi.checkupdatelibrary.dialog.UpdateDialog;

import java.io.File;

import rx.Subscriber;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mTabHomePage, mTabMessage, mTabFind, mTabMy;
    private TextView mHomePage, mMessage, mFind, mMy;
    private ImageView mImgHomePage, mImgMessage, mImgFind, mImgMy;
    /**
     * Version info from the launching intent's "appVersion" extra; the service connection reads
     * its download URL and the update dialogs read its name, code and remark.
     */
    private AppVersion appVersion;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always counts as more than two seconds later.
     */
    private long exitTime;
    private CheckUpdateInfo mCheckUpdateInfo;
    private UpdateDialog mUpdateDialog;
    private ForceUpdateDialog mForceUpdateDialog;
    /**
     * Created lazily by getNFCInfo and reused on later calls.
     */
    private BusinessModelImp modelImp;
    /**
     * Set only once the download service connects; onDestroy unbinds whenever a bind was requested.
     */
    private DownloadService service;
    private Intent intent;

    /**
     * Tabs 1 to 3 fill this from the attached home fragment's getState, and each new home fragment
     * gets it back as its arguments.
     */
    private Bundle homeFragmentState;//记录首页滚动位置
    private byte[] btICPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        appVersion = intent.getParcelableExtra("appVersion");
        intent.getIntExtra("currentVersionCode", -1);

        if (appVersion != null) {
        }

        // Views must be looked up before initEvents attaches listeners and before setSelect
        // recolours the first tab, or those calls would hit null fields.
        initView();
        initEvents();
        setSelect(0);

        // Runs after the first tab is shown; the reply arrives asynchronously and only updates
        // preferences.
        getNFCInfo();
    }
    /**
     * Mirrors the user's module configuration into preferences: nfc_switch takes the succeeMsg
     * flag, and membercard_psw takes the data's string form when the flag is true and an empty
     * string otherwise. A failed result stores false and an empty password, while onError stores
     * nothing and leaves earlier values in place.
     */
    private void getNFCInfo(){
        if (modelImp == null) {
            modelImp = new BusinessModelImp();
        }
        // The subscription is kept in the activity's composite subscription rather than in a
        // field.
        getCompositeSubscription().add(modelImp.getUserModuleConfig().subscribe(new Subscriber<HTTPResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HTTPResult httpResult) {
                if (httpResult.isSuccess()) {
                    Boolean isEnableNFC = httpResult.succeeMsg;
                    if (isEnableNFC) {
                        // The data object's toString result is what gets stored as the member-card
                        // password.
                        String nfcPsw = httpResult.getData().toString();

                        PrefUtils.getInstance(MainActivity.this).putString("membercard_psw", nfcPsw);
                    } else {
                        // Clearing the password when NFC is off keeps an old password from staying
                        // next to a disabled switch.
                        PrefUtils.getInstance(MainActivity.this).putString("membercard_psw", "");

                    }
                    PrefUtils.getInstance(MainActivity.this).put("nfc_switch", isEnableNFC.booleanValue());
                } else {
                    // Any unsuccessful reply turns NFC off and clears the password, the same as a
                    // disabled switch.
                    PrefUtils.getInstance(MainActivity.this).put("nfc_switch", false);
                    PrefUtils.getInstance(MainActivity.this).putString("membercard_psw", "");

                }
            }
        }));

    }
    /**
     * On connect, takes the DownloadService from its binder, passes it this activity's launching
     * intent through onStartCommand, and starts downloading appVersion.downloadUrl when a version
     * and URL exist. Disconnection is ignored, so service keeps its last reference.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ((DownloadService.DownloadBinder) iBinder).getService();
            service.onStartCommand(getIntent(), 0, 0);
            if (service != null && appVersion != null && appVersion.downloadUrl != null) {
                service.startDownload(appVersion.downloadUrl);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onDestroy() {
        if (intent != null) {
            unbindService(conn);
        }
        super.onDestroy();
    }

    /**
     * All four tab containers route their clicks to onClick.
     */
    private void initEvents() {
        mTabHomePage.setOnClickListener(this);
        mTabMessage.setOnClickListener(this);
        mTabFind.setOnClickListener(this);
        mTabMy.setOnClickListener(this);
    }

    private HttpHandler<File> handler;


    /**
     * Looks up each tab's container, label and icon; clicks go to the containers, and resetTab and
     * setSelect recolour the labels and icons.
     */
    private void initView() {
        mTabHomePage = (RelativeLayout) findViewById(R.id.rl_home_page);
        mTabMessage = (RelativeLayout) findViewById(R.id.rl_message);
        mTabFind = (RelativeLayout) findViewById(R.id.rl_find);
        mTabMy = (RelativeLayout) findViewById(R.id.rl_my);

        mHomePage = (TextView) findViewById(R.id.tv_home_page);
        mMessage = (TextView) findViewById(R.id.tv_message);
        mFind = (TextView) findViewById(R.id.tv_find);
        mMy = (TextView) findViewById(R.id.tv_my);

        mImgHomePage = (ImageView) findViewById(R.id.iv_home_page);
        mImgMessage = (ImageView) findViewById(R.id.iv_message);
        mImgFind = (ImageView) findViewById(R.id.iv_find);
        mImgMy = (ImageView) findViewById(R.id.iv_my);
    }

    @Override
    public void onClick(View v) {
        // Because the reset runs before the switch, a click from any other view leaves every tab
        // unhighlighted while the current fragment stays.
        resetTab();
        switch (v.getId()) {
            case R.id.rl_home_page://首页
                setSelect(0);
                break;
            case R.id.rl_message://消息
                setSelect(1);
                break;
            case R.id.rl_find://发现
                setSelect(2);
                break;
            case R.id.rl_my://我的
                setSelect(3);
                break;

            default:
                break;
        }
    }

    /**
     * Puts every tab back to its unselected icon and grey text; callers follow with setSelect to
     * mark the active one.
     */
    private void resetTab() {
        mImgHomePage.setImageResource(R.mipmap.ic_shouye);
        mImgMessage.setImageResource(R.mipmap.ic_xiaoxi);
        mImgFind.setImageResource(R.mipmap.ic_find);
        mImgMy.setImageResource(R.mipmap.ic_wode);

        mHomePage.setTextColor(getResources().getColor(R.color.color_112_112_112));
        mMessage.setTextColor(getResources().getColor(R.color.color_112_112_112));
        mFind.setTextColor(getResources().getColor(R.color.color_112_112_112));
        mMy.setTextColor(getResources().getColor(R.color.color_112_112_112));
    }

    /**
     * Replaces the container's fragment with a new tagged instance for index 0 to 3 (home,
     * message, discover, my) and highlights that tab in green; any other index commits an empty
     * transaction. Each call builds a fresh fragment, so home state survives only through
     * homeFragmentState. Other tabs are not reset here, and onCreate calls this without resetTab.
     */
    public void setSelect(int i) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (i) {
            case 0:
                HomePageFragment homePageFragment = new HomePageFragment();
                if (homeFragmentState != null) {  //已保存过首页状态
                    homePageFragment.setArguments(homeFragmentState);  //设置首页fragment的滚动位置

                }
                // The "HOME" tag is what cases 1 to 3 look up to save its state before it is
                // replaced.
                transaction.replace(R.id.fragment, homePageFragment, "HOME");
                mHomePage.setTextColor(getResources().getColor(R.color.color_49_193_123));
                mImgHomePage.setImageResource(R.mipmap.ic_shouyedianjihou);
                break;
            case 1:
                MessageFragment messageFragment = new MessageFragment();
                // The state must be read while the home fragment is still attached, before replace
                // removes it. Example: scroll home, tap Message and the bundle is saved; tap Home
                // and the new fragment receives it as arguments.
                if ((fm.findFragmentByTag("HOME") != null) && (fm.findFragmentByTag("HOME") instanceof HomePageFragment)) {//保存首页fragment滚动位置
                    homeFragmentState = ((HomePageFragment) fm.findFragmentByTag("HOME")).getState();

                }

                transaction.replace(R.id.fragment, messageFragment, "MESSAGE");

                mMessage.setTextColor(getResources().getColor(R.color.color_49_193_123));
                mImgMessage.setImageResource(R.mipmap.ic_xiaoxi_selected);
                break;
            case 2:
                DiscoverFragment discoverFragment = new DiscoverFragment();
                // Same save as case 1, so the home position survives whichever tab is entered from
                // home.
                if ((fm.findFragmentByTag("HOME") != null) && (fm.findFragmentByTag("HOME") instanceof HomePageFragment)) {
                    homeFragmentState = ((HomePageFragment) fm.findFragmentByTag("HOME")).getState();

                }
                transaction.replace(R.id.fragment, discoverFragment, "DISCOVER");
                mFind.setTextColor(getResources().getColor(R.color.color_49_193_123));
                mImgFind.setImageResource(R.mipmap.ic_find_selected);
                break;
            case 3:
                MyFragment myFragment = new MyFragment();
                // Same save as case 1.
                if ((fm.findFragmentByTag("HOME") != null) && (fm.findFragmentByTag("HOME") instanceof HomePageFragment)) {
                    homeFragmentState = ((HomePageFragment) fm.findFragmentByTag("HOME")).getState();

                }
                transaction.replace(R.id.fragment, myFragment, "MY");
                mMy.setTextColor(getResources().getColor(R.color.color_49_193_123));
                mImgMy.setImageResource(R.mipmap.ic_wode_selected);
                break;

            default:
                break;
        }

        // commit throws IllegalStateException once the activity has saved its state; the exception
        // is printed and that tab switch is dropped, though the tab colours have already changed.
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    //升级提示
    private void isUpdate(final int versionCode, AppVersion appVersion) {
        // A mandatory version always prompts, with no way to decline; otherwise the prompt shows
        // only when the server versionCode is higher. Example: 12 against an installed 11 shows an
        // optional dialog, and 11 against 11 shows nothing. A null isMust counts as not mandatory.
        if (appVersion != null) {
            if (appVersion.isMust != null && appVersion.isMust) {
                showUpdateDialog(appVersion.isMust, appVersion);
            } else if (appVersion.versionCode > versionCode) {
                showUpdateDialog(false, appVersion);
            }
        }
    }

    /**
     * Builds a dialog titled with versionName and showing remark. Its confirm button opens
     * downloadUrl through a browser chooser and also binds DownloadService, whose connection
     * starts its own download of the same URL. When isMust is true there is no decline button and
     * the dialog cannot be cancelled.
     */
    private void showUpdateDialog(boolean isMust, final AppVersion appVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        builder.setTitle("新版本：" + appVersion.versionName);
        builder.setMessage(appVersion.remark);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(appVersion.downloadUrl);
                Intent startIntent = new Intent(Intent.ACTION_VIEW);
                startIntent.setData(uri);
                startActivity(Intent.createChooser(startIntent, "请选择浏览器"));
                bindDownloadService();
            }
        });
        if (!isMust) { //非必须更新
            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    dialog.dismiss();
                }
            });
        }else {
            // With no decline button, making the dialog non-cancelable leaves the confirm button
            // as the only way to close it.
            builder.setCancelable(false);
        }
        builder.show();
    }

    private void bindDownloadService() {
        // The intent names DownloadService explicitly and is kept in the intent field.
        intent = new Intent(this, DownloadService.class);
        //这里使用bindService方法来开启一个服务，并且以BIND_AUTO_CREATE的方式生成。这样的话服务绑定在主activity上了，这也就意味着如果主activity被kill或被杀，那么服务也就马上会被kill。
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Fills mCheckUpdateInfo from appVersion. update and forceUpdate read from mCheckUpdateInfo,
     * so this has to run first and appVersion must be non-null.
     */
    private void initUpdateInfo() {
        mCheckUpdateInfo = new CheckUpdateInfo();
        mCheckUpdateInfo.setAppName("德客更新：")
                .setIsForceUpdate(1)
                .setNewAppUrl(appVersion.downloadUrl)
                .setNewAppVersionCode(appVersion.versionCode)
                .setNewAppVersionName(appVersion.versionName)
                .setNewAppUpdateDesc(appVersion.remark);
    }

    /**
     * Shows the library's optional update dialog, which saves decerp.apk in a deke folder on
     * external storage and shows progress; onRequestPermissionsResult resumes this dialog's
     * download for request code 0.
     */
    private void update() {
        mCheckUpdateInfo.setIsForceUpdate(1);
        if (1 == mCheckUpdateInfo.getIsForceUpdate()) {
            mUpdateDialog = new UpdateDialog(this);//非强制工程升级
            mUpdateDialog.setDownloadUrl(mCheckUpdateInfo.getNewAppUrl())
                    .setTitle(mCheckUpdateInfo.getAppName())
                    .setVersionName(mCheckUpdateInfo.getNewAppVersionName())
                    .setUpdateDesc(mCheckUpdateInfo.getNewAppUpdateDesc())
                    .setFileName("decerp.apk")
                    .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/deke")
                    .setShowProgress(true)
                    .setIconResId(R.mipmap.ic_launcher)
                    .setAppName(mCheckUpdateInfo.getAppName())
                    .show();
        }

    }

    /**
     * Same as update but with the forced dialog and without the progress and icon settings;
     * request code 1 resumes its download.
     */
    private void forceUpdate() {
        mCheckUpdateInfo.setIsForceUpdate(0);
        if (0 == mCheckUpdateInfo.getIsForceUpdate()) {
            mForceUpdateDialog = new ForceUpdateDialog(this);//强制升级
            mForceUpdateDialog.setDownloadUrl(mCheckUpdateInfo.getNewAppUrl())
                    .setTitle(mCheckUpdateInfo.getAppName())
                    .setVersionName(mCheckUpdateInfo.getNewAppVersionName())
                    .setUpdateDesc(mCheckUpdateInfo.getNewAppUpdateDesc())
                    .setFileName("decerp.apk")
                    .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/deke")
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) //注意必须是数组的第一个权限名
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 0) {
                mUpdateDialog.download();
            } else if (requestCode == 1) {
                mForceUpdateDialog.download();
            }
        } else {
            App.showShortToast("下载失败");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = false;

        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                App.showShortToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after finish, so anything still running in it
                // stops as well.
                System.exit(0);
            }
            rtn = true;
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }

}
