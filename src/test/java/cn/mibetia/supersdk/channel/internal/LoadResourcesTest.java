package cn.mibetia.supersdk.channel.internal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

/**
 * LoadResources.init fills the layout id and every view id from the app's resources by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadResourcesTest {

    @Test
    public void initFindsLayoutAndEveryViewId() throws Exception {
        LoadResources.init(RuntimeEnvironment.getApplication());

        assertTrue(LoadResources.layout.ewan_supersdk_login_activity > 0);
        for (Field field : LoadResources.id.class.getFields()) {
            assertTrue(field.getName(), field.getInt(null) > 0);
        }
    }
}
