/*
 * Thin wrappers over android.util.Log for info and debug output under the caller's tag.
 */
package cn.mibetia.supersdk.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
