package com.evvonia;

import android.app.Application;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.jiulei.ddi.JiuLeiDdi;

/**
 * The application: hands itself out as the app-wide Context, shows toasts for every screen and
 * holds the JiuLei printer driver.
 */
public class App extends Application {
    private static App sInstance;
    public static JiuLeiDdi ddi = new JiuLeiDdi();
    /** The session of this run of the app (see Credential.sharedInstance). */
    Credential mCredential;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static App get() {
        return sInstance;
    }

    public static void showShortToast(String text) {
        Toast.makeText(sInstance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(@StringRes int resId) {
        showShortToast(sInstance.getString(resId));
    }

    public static void showLongToast(String text) {
        Toast.makeText(sInstance, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(@StringRes int resId) {
        showLongToast(sInstance.getString(resId));
    }
}
