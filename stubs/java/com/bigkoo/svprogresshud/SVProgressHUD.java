// Stand-in for SVProgressHUD (com.bigkoo:svprogresshud), written from the app's callers: a small
// undecorated Dialog showing a spinner, or a status text that dismisses itself after a short delay.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.svprogresshud.listener.OnDismissListener;

/**
 * Shows the spinner or the status text in a non-cancelable Dialog; a status dismisses itself one
 * second later through a main-thread runnable that each show, status and dismiss call removes
 * first, so only the latest delay counts.
 */
public class SVProgressHUD {
    private static final long STATUS_DELAY = 1000;

    private final Dialog mDialog;
    private final ProgressBar mProgress;
    private final TextView mStatus;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnDismissListener mOnDismissListener;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        mStatus = new TextView(context);
        mStatus.setGravity(Gravity.CENTER);
        box.addView(mProgress);
        box.addView(mStatus);
        mDialog.setContentView(box);
    }

    public void show() {
        mHandler.removeCallbacks(mDismissRunnable);
        mProgress.setVisibility(View.VISIBLE);
        mStatus.setVisibility(View.GONE);
        mDialog.show();
    }

    /**
     * Success and error show only coloured text in this stub, where the library shows an icon
     * above the text.
     */
    public void showSuccessWithStatus(String status) {
        showStatus(status, Color.rgb(49, 193, 123));
    }

    public void showErrorWithStatus(String status) {
        showStatus(status, Color.rgb(255, 102, 102));
    }

    private void showStatus(String text, int color) {
        mProgress.setVisibility(View.GONE);
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setTextColor(color);
        mStatus.setText(text);
        mDialog.show();
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, STATUS_DELAY);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mHandler.removeCallbacks(mDismissRunnable);
        if (!mDialog.isShowing()) {
            return;
        }
        mDialog.dismiss();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }
}
