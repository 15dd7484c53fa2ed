// Stand-in for HiPermission's PermissionCallback (weyye), written from the app's callers.
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
