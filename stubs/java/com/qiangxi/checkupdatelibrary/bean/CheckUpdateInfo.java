// Stand-in for CheckUpdateLibrary's CheckUpdateInfo (qiangxi), written from the app's callers: the
// update facts the app copies from the server's answer into the update dialogs.
package com.qiangxi.checkupdatelibrary.bean;

public class CheckUpdateInfo {
    private String mAppName;
    private int mIsForceUpdate;
    private String mNewAppUrl;
    private int mNewAppVersionCode;
    private String mNewAppVersionName;
    private String mNewAppUpdateDesc;

    public String getAppName() {
        return mAppName;
    }

    public CheckUpdateInfo setAppName(String appName) {
        mAppName = appName;
        return this;
    }

    public int getIsForceUpdate() {
        return mIsForceUpdate;
    }

    public CheckUpdateInfo setIsForceUpdate(int isForceUpdate) {
        mIsForceUpdate = isForceUpdate;
        return this;
    }

    public String getNewAppUrl() {
        return mNewAppUrl;
    }

    public CheckUpdateInfo setNewAppUrl(String newAppUrl) {
        mNewAppUrl = newAppUrl;
        return this;
    }

    public CheckUpdateInfo setNewAppVersionCode(int newAppVersionCode) {
        mNewAppVersionCode = newAppVersionCode;
        return this;
    }

    public String getNewAppVersionName() {
        return mNewAppVersionName;
    }

    public CheckUpdateInfo setNewAppVersionName(String newAppVersionName) {
        mNewAppVersionName = newAppVersionName;
        return this;
    }

    public String getNewAppUpdateDesc() {
        return mNewAppUpdateDesc;
    }

    public CheckUpdateInfo setNewAppUpdateDesc(String newAppUpdateDesc) {
        mNewAppUpdateDesc = newAppUpdateDesc;
        return this;
    }
}
