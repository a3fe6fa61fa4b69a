/*
 * Drives NetView's WebView through the WebChromeClient that Robolectric's shadow recorded, then
 * checks the progress strip's width and visibility after each progress step.
 */
package cn.mibetia.supersdk.channel.internal;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * NetView's grey strip follows the page's load progress.
 */
@RunWith(RobolectricTestRunner.class)
public class NetViewTest {

    /**
     * Calls the registered client's onProgressChanged directly, as a page load would, so the strip
     * updates without loading any URL.
     */
    private static void progress(NetView view, int progress) {
        WebChromeClient client = shadowOf(view.getWebView()).getWebChromeClient();
        client.onProgressChanged(view.getWebView(), progress);
    }

    @Test
    public void stripIsScreenWidthTimesProgressAndShowsOnlyWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        NetView view = new NetView(activity);
        View strip = view.getProgressTv();
        assertEquals(View.GONE, strip.getVisibility());

        progress(view, 40);
        // Integer arithmetic: on a 320-pixel-wide screen, 40 gives 320 * 40 / 100 = 128.
        assertEquals(screenWidth * 40 / 100, strip.getLayoutParams().width);
        assertEquals(View.VISIBLE, strip.getVisibility());

        progress(view, 100);
        assertEquals(screenWidth, strip.getLayoutParams().width);
        assertEquals(View.GONE, strip.getVisibility());

        // Both ends, 0 and 100, leave the strip hidden.
        progress(view, 0);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void stripHasNoWidthOutsideAnActivity() {
        // Built on the Application rather than an Activity, the strip still becomes visible at 40
        // but its width stays 0.
        NetView view = new NetView(RuntimeEnvironment.getApplication());

        progress(view, 40);

        assertEquals(0, view.getProgressTv().getLayoutParams().width);
        assertEquals(View.VISIBLE, view.getProgressTv().getVisibility());
    }
}
