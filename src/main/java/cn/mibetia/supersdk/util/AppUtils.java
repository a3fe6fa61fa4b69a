/*
 * Reads the app's display label and the name of the process this code runs in, both through
 * framework services.
 */
package cn.mibetia.supersdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 获取应用名称
     */
    public static String getApplicationName(Context context) {
        // loadLabel gives the manifest label, or the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 获取当前进程名，找不到时返回null
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The running-process list may be null, and then the name is reported as null.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matching on the caller's own pid gives each process of a multi-process app its
                // own name.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
