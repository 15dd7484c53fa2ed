/*
 * Reads and writes booleans and strings in the private preferences file "settings", opened through
 * the application context so the caller's own context is not kept.
 */
package com.evvonia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (printer switches, payment switches, card key, module config) in one
 * preferences file.
 */
public class PrefUtils {
    private final SharedPreferences mPrefs;

    private PrefUtils(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static PrefUtils getInstance(Context context) {
        // Each call builds a new wrapper, but every wrapper reads and writes the same file.
        return new PrefUtils(context);
    }

    public void put(String key, boolean value) {
        // commit writes synchronously, so the value is stored before the call returns.
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // A key that was never stored gives null here, and false from getBoolean without a
        // default.
        return mPrefs.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }
}
