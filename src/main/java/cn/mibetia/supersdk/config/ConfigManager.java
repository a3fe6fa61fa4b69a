/*
 * Reads SDK settings from the application manifest's meta-data. It goes through a singleton that
 * holds the application context, never an activity. Each query asks the package manager again, so
 * values are not cached between calls.
 */
package cn.mibetia.supersdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * SDK配置，取自应用清单的meta-data
 */
public class ConfigManager {

    /** 清单中沙箱开关的meta-data名 */
    public static final String META_SANDBOX = "supersdk_sandbox";

    private static ConfigManager instance;

    private final Context mContext;

    private ConfigManager(Context context) {
        mContext = context;
    }

    /**
     * One instance per application.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt whenever the caller's application context differs from the
        // stored one, so a new Application object never keeps reading through an old context.
        if (instance == null || instance.mContext != app) {
            instance = new ConfigManager(app);
        }
        return instance;
    }

    /**
     * 是否使用沙箱环境，清单中没有配置时为false
     */
    public boolean isSandbox() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data gives a null bundle, which is treated as false. A
            // missing key falls back to false through getBoolean's default.
            return info.metaData != null && info.metaData.getBoolean(META_SANDBOX, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
