/*
 * Stand-in for the CC pay and sign-in SDK (com.lion.ccpay.sdk.CCPaySdk), which is not part of this
 * build and is not rebuilt: it logs the lifecycle calls it is handed, and requestPermission checks
 * the permissions against the app without showing any dialog.
 */
package com.lion.ccpay.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Process;
import android.util.Log;

import com.lion.ccsdk.OnPermissionsListener;

public class CCPaySdk {

    private static final String TAG = "CCPaySdk";
    private static CCPaySdk instance;

    private Application application;

    public static synchronized CCPaySdk getInstance() {
        if (instance == null) {
            instance = new CCPaySdk();
        }
        return instance;
    }

    public void attachBaseContext(Application application, Context base) {
        Log.i(TAG, "attachBaseContext");
    }

    public void onCreate(Application application) {
        this.application = application;
        Log.i(TAG, "onCreate");
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onTerminate() {
        Log.i(TAG, "onTerminate");
    }

    /**
     * onSuccess when every permission is granted to the app, else onFail, with the request code.
     */
    public void requestPermission(String[] permissions, int requestCode, OnPermissionsListener listener) {
        for (String permission : permissions) {
            if (application.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                listener.onFail(requestCode);
                return;
            }
        }
        listener.onSuccess(requestCode);
    }
}
