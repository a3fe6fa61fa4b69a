/*
 * Forwards the application lifecycle callbacks (attachBaseContext, onCreate,
 * onConfigurationChanged, onTerminate) to the CCPaySdk singleton, logging each one. In onCreate it
 * also reads the app's own targetSdkVersion and, when that is 23 (M) or higher, asks CCPaySdk to
 * request storage and phone-state permissions with request code 2000.
 */
package cn.mibetia.supersdk.channel;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.lion.ccpay.sdk.CCPaySdk;
import com.lion.ccsdk.OnPermissionsListener;

public class CCgameApplication extends Application {

	/**
	 * Built from SuperThirdSdk's name, so these logs appear under that tag and not this class's.
	 */
	public static final String TAG = SuperThirdSdk.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "CCgameApplication----------------onCreate");
		CCPaySdk.getInstance().onCreate(this);

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Checks the app's target SDK, not the device's OS version, since runtime permissions
			// are gated on the target.
			int target_sdk_version= packageInfo.applicationInfo.targetSdkVersion;
			Log.e(TAG, "targetSdkVersion = "+target_sdk_version);
			if (target_sdk_version>=Build.VERSION_CODES.M) {
				CCPaySdk.getInstance().requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE},2000, new OnPermissionsListener() {
					// These callbacks only log; the permission outcome is not passed on to any
					// other code.
					@Override
					public void onSuccess(int requestCode) {
						Log.e(TAG, "申请权限成功调用");
					}

					@Override
					public void onFail(int requestCode) {
						Log.e(TAG, "申请权限失败调用");
					}

					@Override
					public void onCancel() {
						Log.e(TAG, "申请权限取消调用");
					}

					@Override
					public boolean onShowTipDialog() {
						return true;
					}

					@Override
					public String getPermissionTip() {
						return null;
					}
				});
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the trace is printed and no permissions are requested.
			e.printStackTrace();
		}
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.e(TAG, "CCgameApplication----------------attachBaseContext");
		// Forwarded after super, and CCPaySdk receives both the application and the base context.
		CCPaySdk.getInstance().attachBaseContext(this, base);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e(TAG, "CCgameApplication----------------onConfigurationChanged");
		CCPaySdk.getInstance().onConfigurationChanged(this, newConfig);
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.e(TAG, "CCgameApplication----------------onTerminate");
		CCPaySdk.getInstance().onTerminate();
	}


}
