/*
 * Builds an OrderApi on Robolectric's application and reads its private useSandbox field by
 * reflection, editing the package's meta-data between builds so the flag can be seen to follow it
 * through ConfigManager.
 */
package cn.mibetia.supersdk.order.api;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import cn.mibetia.supersdk.bean.OrderInfo;
import cn.mibetia.supersdk.config.ConfigManager;
import cn.mibetia.supersdk.order.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An OrderApi takes its sandbox flag from the manifest's meta-data through ConfigManager.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderApiTest {

    /**
     * A new OrderApi on each call; the arguments 1, "no" and the empty listener only satisfy the
     * constructor.
     */
    private static boolean orderApiSandbox() {
        OrderApi api = new OrderApi(RuntimeEnvironment.getApplication(), 1, "no", new ResponseListener<OrderInfo>() {
        });
        return ReflectionHelpers.<Boolean>getField(api, "useSandbox");
    }

    @Test
    public void sandboxFlagComesFromManifestMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits to this mutable package info's metaData are what later ConfigManager lookups read.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // the shipped manifest sets it false
        assertFalse(orderApiSandbox());

        info.metaData.putBoolean(ConfigManager.META_SANDBOX, true);
        assertTrue(ConfigManager.getInstance(app).isSandbox());
        assertTrue(orderApiSandbox());

        info.metaData.remove(ConfigManager.META_SANDBOX);
        assertFalse(ConfigManager.getInstance(app).isSandbox());
        // A null meta-data bundle must read as not sandbox rather than fail.
        info.metaData = null;
        assertFalse(orderApiSandbox());
    }
}
