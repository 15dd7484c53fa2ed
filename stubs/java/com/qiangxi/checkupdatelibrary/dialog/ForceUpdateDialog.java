// Stand-in for CheckUpdateLibrary's ForceUpdateDialog (qiangxi), written from the app's callers: the
// mandatory update dialog (cannot be closed; asks for storage with request code 1). See BaseUpdateDialog.
package com.qiangxi.checkupdatelibrary.dialog;

import android.content.Context;

public class ForceUpdateDialog extends BaseUpdateDialog {
    public ForceUpdateDialog(Context context) {
        super(context, true, 1);
    }

    public ForceUpdateDialog setDownloadUrl(String url) {
        mDownloadUrl = url;
        return this;
    }

    public ForceUpdateDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ForceUpdateDialog setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public ForceUpdateDialog setUpdateDesc(String updateDesc) {
        mUpdateDesc = updateDesc;
        return this;
    }

    public ForceUpdateDialog setFileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public ForceUpdateDialog setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }
}
