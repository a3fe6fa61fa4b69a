/*
 * Checks the Application subclass named in the test manifest. Its lifecycle calls must show up
 * under the CCPaySdk log tag in order. Its permission check must log success only when all three
 * permissions are granted, and must be skipped for targets below Android M. Each test clears
 * Robolectric's captured log before calling onCreate again, so only messages from that call are
 * inspected.
 */
package cn.mibetia.supersdk.channel;

import android.Manifest;
import android.content.res.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host creates CCgameApplication from the manifest, which hands its lifecycle to the CC
 * pay SDK and asks for the permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class CCgameApplicationTest {

    private CCgameApplication app;

    @Before
    public void setUp() {
        // Robolectric has already created the app from the manifest before each test, and the cast
        // relies on the manifest naming CCgameApplication.
        app = (CCgameApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Collects the message text of every captured log entry under one tag, in logging order.
     */
    private static List<String> messages(String tag) {
        List<String> result = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            result.add(item.msg);
        }
        return result;
    }

    @Test
    public void lifecycleReachesSdkAndGrantedPermissionsSucceed() {
        // the host already attached and created the app, with nothing granted yet
        assertTrue(messages("CCPaySdk").contains("attachBaseContext"));
        // At the host's first onCreate no permission was granted yet, so the failure message is
        // already in the log.
        assertTrue(messages(CCgameApplication.TAG).contains("申请权限失败调用"));

        // Granting the three permissions and clearing the log before the second onCreate isolates
        // that run's messages.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowLog.clear();
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();

        List<String> sdk = messages("CCPaySdk");
        // The index checks require the SDK messages to follow the order of the lifecycle calls,
        // with nothing else logged under CCPaySdk before them.
        assertEquals("onCreate", sdk.get(0));
        assertEquals("onConfigurationChanged", sdk.get(1));
        assertEquals("onTerminate", sdk.get(2));
        assertTrue(messages(CCgameApplication.TAG).contains("申请权限成功调用"));
    }

    @Test
    public void oneRefusedPermissionFails() {
        // READ_PHONE_STATE is left ungranted, and one missing permission is enough to log failure
        // and no success.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowLog.clear();
        app.onCreate();

        List<String> logs = messages(CCgameApplication.TAG);
        assertTrue(logs.contains("申请权限失败调用"));
        assertFalse(logs.contains("申请权限成功调用"));
    }

    @Test
    public void targetBelowMAsksNoPermission() {
        // Setting the target SDK in the package manager's record to 22, one below Android M (23),
        // makes onCreate log the version and skip the permission check, so neither result message
        // appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.targetSdkVersion = 22;
        ShadowLog.clear();
        app.onCreate();

        List<String> logs = messages(CCgameApplication.TAG);
        assertTrue(logs.contains("targetSdkVersion = 22"));
        assertFalse(logs.contains("申请权限失败调用"));
        assertFalse(logs.contains("申请权限成功调用"));
    }
}
