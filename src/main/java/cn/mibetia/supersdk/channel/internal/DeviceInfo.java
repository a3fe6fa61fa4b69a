/*
 * Gathers device, SIM, network and build details on Android as strings through static helpers that
 * each query one system service or build field. Most helpers replace a failure or an empty value
 * with a fixed placeholder such as "0" or "0:0:0:0:0:0". getDeviceInfo builds one ordered report
 * from app package data, several of these helpers and many system properties. getNetWorkType
 * relies on isFastMobileNetwork to split mobile links into 2G and 3G. The screen size helpers need
 * an Activity context, and no state is kept between calls.
 */
package cn.mibetia.supersdk.channel.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.mibetia.supersdk.util.AppUtils;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.SystemPropertiesCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 获取手机信息
 */
public class DeviceInfo {

    /**
     * 获取平台信息
     *
     * @return 获取平台信息
     */
    public static String getPlatType() {
        // Fixed value; nothing on the device is consulted.
        return "1";
    }

    /**
     * 获取当前手机系统语言
     *
     * @return 获取当前手机系统语言
     */
    public static String getLocalLanguage() {
        // Reads the default locale's country code, not its language: "CN" maps to "2" and "TW" to
        // "3" (case ignored), while an empty code or any other country maps to "1".
        String language = Locale.getDefault().getCountry();
        if (StringUtil.isEmpty(language)) {
            return "1";
        } else if (language.equalsIgnoreCase("CN")) {
            return "2";
        } else if (language.equalsIgnoreCase("TW")) {
            return "3";
        } else {
            return "1";
        }
    }

    /**
     * 获取当前设备ID
     *
     * @param context
     * @return
     */
    public static String getDeviceID(Context context) {
        // Returns whatever Settings.Secure holds for ANDROID_ID with no placeholder, so unlike the
        // neighbouring helpers it can pass a null through to callers.
        String deviceID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return deviceID;
    }

    /**
     * 获取当前使用的SIM卡的IMSI
     *
     * @param context
     * @return 当前使用的SIM卡的IMSI
     */
    public static String getIMSI(Context context) {
        // Starts at "0" so that a thrown exception (such as a SecurityException), a missing
        // service or an empty subscriber id all end in the same "0" placeholder.
        String IMSI = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telephonyManager.getSubscriberId();
            if (StringUtil.isEmpty(IMSI)) {
                IMSI = "0";
            }
        } catch (Exception e) {
            IMSI = "0";
        }
        return IMSI;

    }

    /**
     * 获取手机的IMEI <br>
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        // Same pattern as getIMSI: "0" stands for a null or empty device id or any exception
        // thrown while reading it.
        String IMEI = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telephonyManager.getDeviceId();
            if (StringUtil.isEmpty(IMEI)) {
                IMEI = "0";
            }
        } catch (Exception e) {
            IMEI = "0";
        }
        return IMEI;
    }

    /**
     * 获取mac地址 <br>
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // The all-zero MAC text is the placeholder for an empty result or any exception, including
        // the NullPointerException from a missing Wi-Fi service or null connection info.
        String MacAddress = "0:0:0:0:0:0";
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            MacAddress = wifiInfo.getMacAddress();
            if (StringUtil.isEmpty(MacAddress)) {
                MacAddress = "0:0:0:0:0:0";
            }
        } catch (Exception e) {
            MacAddress = "0:0:0:0:0:0";
        }

        return MacAddress;
    }

    /**
     * 获取运营商 <br>
     *
     * @param context
     * @return
     */
    public static String getCarriers(Context context) {
        String carrier;
        // Wi-Fi is checked first, so on Wi-Fi the SIM is never read and "WiFi" is returned even
        // when a SIM is present.
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.NETWORK_WIFI) {
            carrier = "WiFi";
        } else {
            try {
                carrier = "";
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The carrier name is chosen by IMSI prefix. An IMSI that matches none of the
                // listed prefixes keeps the empty string set above, while a null IMSI or an
                // exception gives "other".
                String IMSI = telephonyManager.getSubscriberId();
                if (IMSI != null) {
                    if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                        carrier = "中国移动";
                    } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                        carrier = "中国联通";
                    } else if (IMSI.startsWith("46003")) {
                        carrier = "中国电信";
                    }
                } else {
                    carrier = "other";
                }
            } catch (Exception e) {
                carrier = "other";
            }
        }
        return carrier;
    }

    /**
     * 获取Android SDK版本<br>
     * 假设当前android 2.1sdk version为7<br>
     *
     * @return 【7】
     */
    public static String getSDKVersion() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * 获取手机型号
     *
     * @return 例：Sumsung(三星) i9250
     */
    public static String getModel() {
        // Joins manufacturer and model with one space, e.g. MANUFACTURER "maker" and MODEL "m1"
        // give "maker m1".
        return getMake() + " " + android.os.Build.MODEL;
    }

    /**
     * 获取手机制造厂商
     *
     * @return 返回例：Sumsung(三星)
     */
    public static String getMake() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取android手机的版本
     *
     * @return 例：4.1.1
     */
    public static String getSysVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取android手机的版本
     *
     * @return 例：17 / 16
     */
    public static int getSysVersionCode() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 在UI线程调用 获取分辨率
     */
    public static String getResolution(Context act) {
        // Only an Activity has a window manager to measure, so any other context gets "0*0". The
        // format is width*height, e.g. 1080 by 1920 pixels gives "1080*1920".
        String result = "0*0";
        if (act instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) act).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            result = "" + dm.widthPixels + "*" + dm.heightPixels;
        }
        return result;
    }

    /**
     * Same measurement as getResolution but returns only the width in pixels, or 0 for a
     * non-Activity context.
     */
    public static int getWidth(Context act) {
        int result = 0;
        if (act instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) act).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            result = dm.widthPixels;
        }
        return result;
    }

    /**
     * Same measurement as getResolution but returns only the height in pixels, or 0 for a
     * non-Activity context.
     */
    public static int getHeight(Context act) {
        int result = 0;
        if (act instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) act).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            result = dm.heightPixels;
        }
        return result;
    }

    public static String getIp() {
        String mIp = "";
        try {
            // Walks every interface and each of its addresses in enumeration order and returns the
            // first non-loopback one. That address may be IPv6 text or a link-local address. The
            // result is the empty string if no such address exists or the enumeration throws
            // SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.d("TAG", e.toString());
        }
        return mIp;
    }

    public static int getNetType(Context context) {
        // The result is a ConnectivityManager type constant when the active network exists and is
        // available, otherwise -1. Any exception is swallowed and also leaves -1.
        int mNetWorkType = -1;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                mNetWorkType = networkInfo.getType();
            } else {
                mNetWorkType = -1;
            }
        } catch (Exception e) {
        }
        return mNetWorkType;
    }

    /**
     * Classifies the current cellular radio type as fast (true) or slow (false) for
     * getNetWorkType. Unknown and unlisted types count as slow, so they are reported as "2G".
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false; // ~ 14-64 kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true; // ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true; // ~ 600-1400 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false; // ~ 100 kbps
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true; // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true; // ~ 700-1700 kbps
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true; // ~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true; // ~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_EHRPD:  // API level 11
                return true; // ~ 1-2 Mbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // API level 9
                return true; // ~ 5 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPAP:  // API level 13
                return true; // ~ 10-20 Mbps
            case TelephonyManager.NETWORK_TYPE_IDEN:   // API level 8
                return false; // ~25 kbps 
            case TelephonyManager.NETWORK_TYPE_LTE:    // API level 11
                return true; // ~ 10+ Mbps
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * The result is "WIFI", "2G", "3G", "Wap" or the empty string. LTE is counted as fast by
     * isFastMobileNetwork and is therefore reported as "3G".
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
        String mNetWorkType = "";
        // No active network, a network that is not connected, or a type name other than WIFI or
        // MOBILE all leave the empty string.
        if (networkinfo != null && networkinfo.isConnected()) {
            String type = networkinfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                mNetWorkType = "WIFI";
            } else if (type.equalsIgnoreCase("MOBILE")) {
                // A non-empty default proxy host marks the link as "Wap" whatever the radio speed.
                // Only when there is no proxy is isFastMobileNetwork asked to pick "3G" or "2G".
                String proxyHost = android.net.Proxy.getDefaultHost();
                if (TextUtils.isEmpty(proxyHost)) {
                    if (isFastMobileNetwork(context)) {
                        mNetWorkType = "3G";
                    } else {
                        mNetWorkType = "2G";
                    }
                } else {
                    mNetWorkType = "Wap";
                }
            }
        } else {
            mNetWorkType = "";
        }
        return mNetWorkType;
    }

    public static Boolean getSimCardState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only SIM_STATE_READY yields true. The listed states and any unlisted value all keep this
        // initial false.
        Boolean result = false;
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                result = true;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                result = false;
                break;
        }
        return result;
    }

    public static ActivityInfo getBrowserApp(Context context) {
        // Builds a VIEW intent for a bare http URL with the DEFAULT and BROWSABLE categories, so
        // only activities able to open web links match.
        String SCHEME = "http://";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(SCHEME);
        intent.setDataAndType(uri, null);
        PackageManager packageManager = context.getPackageManager();
        @SuppressWarnings("deprecation")
        List<ResolveInfo> resolveInfoList = packageManager
                .queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        // Returns the activity of the first entry in the list PackageManager returns, or null when
        // nothing can handle the intent.
        if (resolveInfoList.size() > 0) {
            ResolveInfo info = resolveInfoList.get(0);
            return info.activityInfo;
        } else {
            return null;
        }
    }

    public static Map<String, String> getDeviceInfo(Context ctx) {
        // LinkedHashMap keeps keys in insertion order, so iteration yields app data first, then
        // the fixed host values, then identifiers and system properties. Each key is put once.
        Map<String, String> infos = new LinkedHashMap<String, String>();
        String appName = AppUtils.getApplicationName(ctx);
        String packName = ctx.getPackageName();
        String processName = AppUtils.getProcessName(ctx);
        // The time is formatted with the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(new Date());
        infos.put("AppName", appName);
        infos.put("PackageName", packName);
        infos.put("Process", processName);
        infos.put("time", timestamp);

        try {
            // If the package lookup throws, both version keys are still filled, with "-1" and
            // "unknown", so the map always contains them.
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(packName, 0);
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;

            infos.put("AppVersionCode", String.valueOf(versionCode));
            infos.put("AppVersionName", versionName);
        } catch (Exception e) {
            infos.put("AppVersionCode", "-1");
            infos.put("AppVersionName", "unknown");
        }

        // These host version values are constants written here, not read from any package.
        int hostVersionCode = 427;
        String hostVersionName = "4.2.7";

        infos.put("hostversioncode", String.valueOf(hostVersionCode));
        infos.put("hostversionname", hostVersionName);

        // Each system property is read through SystemPropertiesCompat with "unknown" passed as the
        // second argument.
        infos.put("ro.product.device", SystemPropertiesCompat.get("ro.product.device",
                "unknown"));

        infos.put("ro.build.version.release",
                SystemPropertiesCompat.get("ro.build.version.release", "unknown"));

        infos.put("ro.build.version.sdk",
                SystemPropertiesCompat.get("ro.build.version.sdk", "unknown"));

        // Identifier entries reuse the helpers above, so unavailable values appear as their
        // placeholders ("0" or the all-zero MAC), while DeviceID may be null.
        infos.put("IMEI", getIMEI(ctx));

        infos.put("IMSI", getIMSI(ctx));

        infos.put("MacAddress", getMacAddress(ctx));

        infos.put("DeviceID", getDeviceID(ctx));

        infos.put("Board", SystemPropertiesCompat.get("ro.product.board", "unknown"));

        infos.put("gsm.version.baseband",
                SystemPropertiesCompat.get("gsm.version.baseband", "unknown"));

        infos.put("ro.bootloader",
                SystemPropertiesCompat.get("ro.bootloader", "unknown"));

        infos.put("ro.product.brand",
                SystemPropertiesCompat.get("ro.product.brand", "unknown"));

        infos.put("ro.product.cpu.abi",
                SystemPropertiesCompat.get("ro.product.cpu.abi", "unknown"));

        infos.put("ro.product.cpu.abi2",
                SystemPropertiesCompat.get("ro.product.cpu.abi2", "unknown"));

        infos.put("ro.product.cpu.abilist",
                SystemPropertiesCompat.get("ro.product.cpu.abilist", "unknown"));

        infos.put("ro.product.cpu.abilist32",
                SystemPropertiesCompat.get("ro.product.cpu.abilist32", "unknown"));

        infos.put("ro.product.cpu.abilist64",
                SystemPropertiesCompat.get("ro.product.cpu.abilist64", "unknown"));

        infos.put(
                "ro.build.display.id",
                SystemPropertiesCompat.get("ro.build.display.id", "unknown"));

        infos.put("ro.build.fingerprint",
                SystemPropertiesCompat.get("ro.build.fingerprint", "unknown"));
        infos.put("ro.hardware",
                SystemPropertiesCompat.get("ro.hardware", "unknown"));

        infos.put("ro.build.host",
                SystemPropertiesCompat.get("ro.build.host", "unknown"));

        infos.put("ro.build.id",
                SystemPropertiesCompat.get("ro.build.id", "unknown"));

        infos.put("ro.product.manufacturer",
                SystemPropertiesCompat.get("ro.product.manufacturer", "unknown"));

        infos.put("ro.product.model",
                SystemPropertiesCompat.get("ro.product.model", "unknown"));

        infos.put("ro.product.name",
                SystemPropertiesCompat.get("ro.product.name", "unknown"));

        infos.put("ro.product.locale",
                SystemPropertiesCompat.get("ro.product.locale", "unknown"));

        infos.put("ro.board.platform",
                SystemPropertiesCompat.get("ro.board.platform", "unknown"));

        infos.put("ro.build.tags",
                SystemPropertiesCompat.get("ro.build.tags", "unknown"));

        infos.put("ro.build.type",
                SystemPropertiesCompat.get("ro.build.type", "unknown"));

        infos.put("ro.build.user",
                SystemPropertiesCompat.get("ro.build.user", "unknown"));

        infos.put("ro.build.version.codename",
                SystemPropertiesCompat.get("ro.build.version.codename", "unknown"));

        infos.put("ro.build.version.incremental",
                SystemPropertiesCompat.get("ro.build.version.incremental", "unknown"));

        return infos;
    }
}
