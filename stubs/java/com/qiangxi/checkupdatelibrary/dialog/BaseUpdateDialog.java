// Stand-in for CheckUpdateLibrary (qiangxi), written from the app's callers: what UpdateDialog and
// ForceUpdateDialog share. Shows the new version's title, version name and description; its update
// button downloads the URL into filePath/fileName when storage may be written, else asks for the
// permission with the dialog's request code (the app's onRequestPermissionsResult then calls
// download()). The status line shows the progress and the saved file, or the failure.
package com.qiangxi.checkupdatelibrary.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class BaseUpdateDialog extends Dialog {
    private final boolean mForce;
    private final int mPermissionRequestCode;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mStatus;

    String mDownloadUrl;
    String mFileName;
    String mFilePath;
    String mTitle;
    String mVersionName;
    String mUpdateDesc;
    String mAppName;
    int mIconResId;
    boolean mShowProgress = true;

    BaseUpdateDialog(Context context, boolean force, int permissionRequestCode) {
        super(context);
        mForce = force;
        mPermissionRequestCode = permissionRequestCode;
        setCancelable(!force);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        if (mIconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(mIconResId);
            box.addView(icon);
        }
        addText(box, mAppName);
        addText(box, mTitle);
        addText(box, mVersionName);
        addText(box, mUpdateDesc);
        mStatus = new TextView(context);
        box.addView(mStatus);
        Button update = new Button(context);
        update.setText("立即更新");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateClick();
            }
        });
        box.addView(update);
        if (!mForce) {
            Button later = new Button(context);
            later.setText("以后再说");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            box.addView(later);
        }
        setContentView(box);
    }

    private void addText(LinearLayout box, String text) {
        if (text != null && !text.isEmpty()) {
            TextView view = new TextView(box.getContext());
            view.setText(text);
            box.addView(view);
        }
    }

    private void onUpdateClick() {
        Context context = getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED || !(context instanceof Activity)) {
            download();
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, mPermissionRequestCode);
        }
    }

    public void download() {
        final String url = mDownloadUrl;
        final File file = new File(mFilePath, mFileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (mShowProgress && total > 0) {
                                showStatus("下载中 " + (done * 100 / total) + "%");
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                    showStatus("下载完成：" + file.getPath());
                } catch (Exception e) {
                    showStatus("下载失败：" + e.getMessage());
                }
            }
        }).start();
    }

    private void showStatus(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatus != null) {
                    mStatus.setText(text);
                }
            }
        });
    }
}
