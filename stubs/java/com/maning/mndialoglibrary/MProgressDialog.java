// Stand-in for MNProgressHUD's MProgressDialog (maning0303), written from the app's callers: one
// shared undecorated Dialog with a spinner, shown and dismissed through static calls.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class MProgressDialog {
    private static Dialog sDialog;

    public static void showProgress(Context context) {
        dismissProgress();
        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setCancelable(false);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.show();
    }

    public static void dismissProgress() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
