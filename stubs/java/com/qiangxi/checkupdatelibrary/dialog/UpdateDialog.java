// Stand-in for CheckUpdateLibrary's UpdateDialog (qiangxi), written from the app's callers: the
// optional update dialog (can be closed; asks for storage with request code 0). See BaseUpdateDialog.
package com.qiangxi.checkupdatelibrary.dialog;

import android.content.Context;

/**
 * Each setter stores its argument in an inherited field and returns this same dialog, so calls
 * chain; the constructor passes false and 0.
 */
public class UpdateDialog extends BaseUpdateDialog {
    public UpdateDialog(Context context) {
        super(context, false, 0);
    }

    public UpdateDialog setDownloadUrl(String url) {
        mDownloadUrl = url;
        return this;
    }

    public UpdateDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public UpdateDialog setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public UpdateDialog setUpdateDesc(String updateDesc) {
        mUpdateDesc = updateDesc;
        return this;
    }

    public UpdateDialog setFileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public UpdateDialog setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public UpdateDialog setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
        return this;
    }

    public UpdateDialog setIconResId(int iconResId) {
        mIconResId = iconResId;
        return this;
    }

    public UpdateDialog setAppName(String appName) {
        mAppName = appName;
        return this;
    }
}
