/*
 * Stand-in for the CC pay and sign-in SDK's permission callback (com.lion.ccsdk), which is not
 * part of this build: only the members the channel layer implements.
 */
package com.lion.ccsdk;

public interface OnPermissionsListener {

    void onSuccess(int requestCode);

    void onFail(int requestCode);

    void onCancel();

    boolean onShowTipDialog();

    String getPermissionTip();
}
