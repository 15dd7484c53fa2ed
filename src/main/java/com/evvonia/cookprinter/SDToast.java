package com.evvonia.cookprinter;

import android.os.Handler;
import android.os.Looper;

import com.evvonia.App;

/**
 * Shows a short toast from any thread (the network printer works off the main thread).
 */
public class SDToast {

    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                App.showShortToast(text);
            }
        });
    }
}
