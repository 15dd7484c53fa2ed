package com.evvonia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * Small helpers shared by the screens: phone calls, the clipboard and the app's version name.
 */
public class CommonUtil {

    /**
     * Calls the number straight away when the call permission is granted, else opens the dialer
     * with it.
     */
    public static void openCall(Activity act, String phone) {
        boolean canCall = ContextCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        act.startActivity(intent);
    }

    /**
     * @return whether the text was put on the clipboard
     */
    public static boolean copyToClipBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /**
     * @return the installed version name, or "" when the package can't be read
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
