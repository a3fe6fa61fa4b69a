/*
 * Sorts the active network connection into Wi-Fi, mobile, other or none using ConnectivityManager.
 * A caller gets one enum value it can switch on.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * NETWORK_UNKNOWN covers a connected network of any other type, such as Ethernet. NETWORK_NO
     * means there is no connected network.
     */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * 当前连接的网络类型，无连接时为NETWORK_NO
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network that is not yet connected counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
