/*
 * Stores and loads the Credential fields under fixed keys in a private preferences file.
 */
package com.evvonia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Credential's saved login and first-launch flag across starts of the app.
 */
public class PrefsKeeper {
    private static final String PREFS_NAME = "credential";

    public static void write(Context context, Credential credential) {
        // commit writes synchronously before returning; a null mobile number or hash removes that
        // key.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("mobileNum", credential.mobileNum)
                .putString("MD5Passwd", credential.MD5Passwd)
                .putBoolean("firstLaunch", credential.firstLaunch)
                .commit();
    }

    static Credential read(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Credential credential = new Credential();
        credential.mobileNum = prefs.getString("mobileNum", null);
        credential.MD5Passwd = prefs.getString("MD5Passwd", null);
        // Missing keys give null credentials and a first launch, which is what a fresh install
        // reads.
        credential.firstLaunch = prefs.getBoolean("firstLaunch", true);
        return credential;
    }
}
