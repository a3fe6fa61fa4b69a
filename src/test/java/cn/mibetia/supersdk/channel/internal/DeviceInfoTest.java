/*
 * Robolectric tests for DeviceInfo. They cover the ordered report map and the single-value queries
 * for screen, model, language, carrier, network, SIM and device identifiers. Device state is set
 * through shadows of TelephonyManager, ConnectivityManager and WifiManager before each query, and
 * connect and disconnect swap the active network. Several expected values, such as the app name,
 * package and versions, are those of the test app.
 */
package cn.mibetia.supersdk.channel.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device report and the device and network queries.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;
    /**
     * Shadow of the app's TelephonyManager. Setting its device id, subscriber id, network type,
     * SIM state or permission changes what the next DeviceInfo query sees.
     */
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private void connect(int type, String typeName) {
        // Builds a NetworkInfo that is connected and available, of the given type with subtype 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // Robolectric's NetworkInfo leaves the type name unset
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        // Making it the active network is what the connection-based queries read.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private void disconnect() {
        // A null active network is how "no connection" is presented to the queries.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void deviceInfoReportsAppHostAndSystemInOrder() {
        Map<String, String> info = DeviceInfo.getDeviceInfo(app);

        // The map keeps insertion order, and that order is checked here. The first sixteen keys
        // come in a fixed order and ro.build.version.incremental comes last; any keys between them
        // go unchecked.
        List<String> keys = new ArrayList<String>(info.keySet());
        assertEquals(Arrays.asList("AppName", "PackageName", "Process", "time", "AppVersionCode",
                "AppVersionName", "hostversioncode", "hostversionname", "ro.product.device",
                "ro.build.version.release", "ro.build.version.sdk", "IMEI", "IMSI", "MacAddress",
                "DeviceID", "Board"), keys.subList(0, 16));
        assertEquals("ro.build.version.incremental", keys.get(keys.size() - 1));
        assertEquals("xiuxian", info.get("AppName"));
        assertEquals("com.belletra.cc.xiuxian.cc", info.get("PackageName"));
        // The process name equals the package name, the default name of an app's main process.
        assertEquals("com.belletra.cc.xiuxian.cc", info.get("Process"));
        // Only the shape of the timestamp is checked, because its value changes every run. It is a
        // four-digit year, then two digits each for month, day, hour, minute and second.
        assertTrue(info.get("time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("1", info.get("AppVersionCode"));
        assertEquals("1.0", info.get("AppVersionName"));
        assertEquals("427", info.get("hostversioncode"));
        assertEquals("4.2.7", info.get("hostversionname"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.get("ro.build.version.sdk"));
        // ro.bootloader is expected to read unknown under Robolectric.
        assertEquals("unknown", info.get("ro.bootloader"));
    }

    @Test
    public void queriesDescribeTheDevice() {
        // A real Activity is needed because the size queries give actual metrics only for one. The
        // expected numbers are read from the same DisplayMetrics.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        // Resolution is width, '*', then height, for example 320*470 for a 320 by 470 pixel
        // screen.
        assertEquals(dm.widthPixels + "*" + dm.heightPixels, DeviceInfo.getResolution(activity));
        assertEquals(dm.widthPixels, DeviceInfo.getWidth(activity));
        assertEquals(dm.heightPixels, DeviceInfo.getHeight(activity));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, DeviceInfo.getModel());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), DeviceInfo.getSDKVersion());
        // The plat type is the constant 1.
        assertEquals("1", DeviceInfo.getPlatType());
    }

    @Test
    public void sizesAreZeroOutsideAnActivity() {
        // With the Application context instead of an Activity, width and height fall back to 0,
        // which gives 0*0.
        assertEquals("0*0", DeviceInfo.getResolution(app));
        assertEquals(0, DeviceInfo.getWidth(app));
        assertEquals(0, DeviceInfo.getHeight(app));
    }

    @Test
    public void localLanguageFollowsCountry() {
        // The default locale is JVM-wide state, so it is restored in finally for the tests that
        // follow.
        Locale saved = Locale.getDefault();
        try {
            // China gives 2 and Taiwan gives 3. Any other locale gives 1, including Chinese with
            // no country, so the country decides rather than the language.
            Locale.setDefault(Locale.CHINA);
            assertEquals("2", DeviceInfo.getLocalLanguage());
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("3", DeviceInfo.getLocalLanguage());
            Locale.setDefault(Locale.US);
            assertEquals("1", DeviceInfo.getLocalLanguage());
            Locale.setDefault(Locale.CHINESE);
            assertEquals("1", DeviceInfo.getLocalLanguage());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void carrierIsWifiOrTakenFromImsiPrefix() {
        // On Wi-Fi the carrier is WiFi whatever the IMSI says.
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        telephony.setSubscriberId("460001234567890");
        assertEquals("WiFi", DeviceInfo.getCarriers(app));

        connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // On mobile the IMSI prefix picks the carrier: 46000 gives 中国移动, 46006 gives 中国联通 and
        // 46003 gives 中国电信.
        assertEquals("中国移动", DeviceInfo.getCarriers(app));
        telephony.setSubscriberId("460061234567890");
        assertEquals("中国联通", DeviceInfo.getCarriers(app));
        telephony.setSubscriberId("460031234567890");
        assertEquals("中国电信", DeviceInfo.getCarriers(app));
        telephony.setSubscriberId("310260000000000");
        // An IMSI with a prefix not matched gives an empty string, while a missing IMSI gives
        // other.
        assertEquals("", DeviceInfo.getCarriers(app));
        telephony.setSubscriberId(null);
        assertEquals("other", DeviceInfo.getCarriers(app));
    }

    @Test
    public void networkTypeNamesAndCodes() {
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        // The WIFI name depends on the type name that connect writes into the NetworkInfo.
        // getNetType gives the raw ConnectivityManager type constant.
        assertEquals("WIFI", DeviceInfo.getNetWorkType(app));
        assertEquals(ConnectivityManager.TYPE_WIFI, DeviceInfo.getNetType(app));

        connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        assertEquals(ConnectivityManager.TYPE_MOBILE, DeviceInfo.getNetType(app));
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // On mobile the telephony network type decides the name: LTE reports 3G and EDGE reports
        // 2G.
        assertEquals("3G", DeviceInfo.getNetWorkType(app));
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", DeviceInfo.getNetWorkType(app));
        // A set http.proxyHost system property makes a mobile connection report Wap. It is cleared
        // in finally so that other tests see no proxy.
        System.setProperty("http.proxyHost", "proxy.example.com");
        try {
            assertEquals("Wap", DeviceInfo.getNetWorkType(app));
        } finally {
            System.clearProperty("http.proxyHost");
        }

        connect(ConnectivityManager.TYPE_ETHERNET, "ETHERNET");
        // A connected type that is neither Wi-Fi nor mobile, here Ethernet, gives an empty name.
        assertEquals("", DeviceInfo.getNetWorkType(app));

        disconnect();
        // With no connection the name is empty and the net type is -1.
        assertEquals("", DeviceInfo.getNetWorkType(app));
        assertEquals(-1, DeviceInfo.getNetType(app));
    }

    @Test
    public void simCardIsReadyOnlyInReadyState() {
        // Only SIM_STATE_READY counts as ready. Absent and permanently disabled both read false.
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(DeviceInfo.getSimCardState(app));
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(DeviceInfo.getSimCardState(app));
        telephony.setSimState(TelephonyManager.SIM_STATE_PERM_DISABLED);
        assertFalse(DeviceInfo.getSimCardState(app));
    }

    @Test
    public void identifiersFallBackWhenMissingOrRefused() {
        telephony.setDeviceId("860000000000001");
        telephony.setSubscriberId("460001234567890");
        assertEquals("860000000000001", DeviceInfo.getIMEI(app));
        assertEquals("460001234567890", DeviceInfo.getIMSI(app));

        // An empty device id and a missing subscriber id both fall back to "0".
        telephony.setDeviceId("");
        telephony.setSubscriberId(null);
        assertEquals("0", DeviceInfo.getIMEI(app));
        assertEquals("0", DeviceInfo.getIMSI(app));

        telephony.setDeviceId("860000000000001");
        telephony.setSubscriberId("460001234567890");
        // Without READ_PHONE_STATE both queries return "0" even though ids are set, rather than
        // throwing.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("0", DeviceInfo.getIMEI(app));
        assertEquals("0", DeviceInfo.getIMSI(app));

        shadowOf(((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo())
                .setMacAddress("");
        // An empty MAC address falls back to 0:0:0:0:0:0.
        assertEquals("0:0:0:0:0:0", DeviceInfo.getMacAddress(app));
    }
}
