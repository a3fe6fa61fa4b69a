/*
 * Reads a system property by calling the hidden SystemProperties.get(key, def) through reflection.
 * It falls back to the default on any failure.
 */
package cn.mibetia.supersdk.util;

import java.lang.reflect.Method;

/**
 * 读取系统属性；android.os.SystemProperties对应用隐藏，通过反射调用
 */
public class SystemPropertiesCompat {

    private static final String TAG = LogTagUtil.makeLogTag("SystemProperties");

    /**
     * Gives def when the property is unset or cannot be read.
     */
    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The target method is static, so invoke gets null as its receiver.
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            LogUtil.d(TAG, "get " + key + " failed: " + e);
            return def;
        }
    }
}
