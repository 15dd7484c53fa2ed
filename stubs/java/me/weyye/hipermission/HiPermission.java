// Stand-in for HiPermission (weyye), the device permission prompt, written from the app's callers:
// shows no prompt and grants at once every permission the app's manifest requests, reporting each
// through onGuarantee and then onFinish.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

public class HiPermission {
    private final Context mContext;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission msg(String msg) {
        return this;
    }

    public HiPermission filterColor(int color) {
        return this;
    }

    public HiPermission style(int styleResId) {
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        String[] permissions = null;
        try {
            permissions = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: nothing to grant
        }
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            callback.onGuarantee(permissions[i], i);
        }
        callback.onFinish();
    }
}
