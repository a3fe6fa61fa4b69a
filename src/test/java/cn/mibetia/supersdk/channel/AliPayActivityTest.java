/*
 * Robolectric tests for the pay page activity. Each test builds it from an Intent carrying the pay
 * URL, form parameters, callback URL, order number and method. It then drives the activity through
 * its WebView's client, its keys or its close button. A PayListener on the SuperThirdSdk singleton
 * records every callback into events. Tests therefore check what was reported and that the
 * activity set REQUEST_CODE_PAY and finished. ShadowPostWebView captures POSTs next to
 * Robolectric's loadUrl record, and setUp and tearDown reset the shared listener and layout id
 * between tests.
 */
package cn.mibetia.supersdk.channel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.channel.internal.NetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay page opens from an Intent, completes on the callback URL, cancels on back or
 * close, and routes the links its page navigates to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostWebView.class)
public class AliPayActivityTest {

    /**
     * PAY_URL is what the page loads or posts. A navigation whose URL contains CALLBACK marks the
     * payment done.
     */
    private static final String PAY_URL = "https://pay.example.com/pay";
    private static final String CALLBACK = "https://pay.example.com/done";

    /**
     * Callback names in call order, with onFail's message appended, so a test can assert exactly
     * which reports happened and how many.
     */
    private final List<String> events = new ArrayList<String>();
    private AliPayActivity activity;
    private NetView page;
    private WebView webView;

    @Before
    public void setUp() {
        // The singleton outlives each activity and test, so every test installs a fresh recording
        // listener here. This replaces whatever an earlier test left, including the null set by
        // closeButtonWithoutListenerJustCloses.
        SuperThirdSdk.getInstance().setPayListener(new PayListener() {
            @Override
            public void onComplete() {
                events.add("onComplete");
            }

            @Override
            public void onFail(String msg) {
                events.add("onFail:" + msg);
            }
        });
    }

    @After
    public void tearDown() {
        // LoadResources keeps the layout id in a static field shared by later tests, so the -1 set
        // by withoutLayoutSetsPayCodeAndFinishes is put back to 0.
        LoadResources.layout.ewan_supersdk_login_activity = 0;
    }

    /**
     * setup() runs create, start, resume and visible, so the page is fully built before any
     * assertion. The first child of the content view is taken as the page.
     */
    private void open(String method) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliPayActivity.class);
        intent.putExtra(AliPayActivity.url_key, PAY_URL);
        intent.putExtra(AliPayActivity.param_key, "a=1&b=2");
        intent.putExtra(AliPayActivity.callback_key, CALLBACK);
        intent.putExtra(AliPayActivity.orderno_key, "42");
        intent.putExtra(AliPayActivity.method_key, method);
        activity = Robolectric.buildActivity(AliPayActivity.class, intent).setup().get();
        page = (NetView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // page is null when the activity added no content view, and then webView is null too.
        webView = page == null ? null : page.getWebView();
    }

    private ShadowPostWebView shadowWebView() {
        return Shadow.extract(webView);
    }

    /**
     * Hands a URL straight to the activity's WebViewClient, as the WebView would for a link. True
     * means the client handled it and the WebView does not load it itself.
     */
    private boolean navigate(String url) {
        return shadowWebView().getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Each exit tested here, whether callback, back key, close button or missing layout, must set
     * REQUEST_CODE_PAY as the result and finish the activity.
     */
    private void assertClosedWithPayCode() {
        assertEquals(AliPayActivity.REQUEST_CODE_PAY, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getOpensFullScreenTitleBarAndLoadsUrlWithParam() {
        open("GET");

        // FLAG_FULLSCREEN is tested as one bit because other window flags may be set alongside it.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The bar shows the 支付宝 title with its left button hidden. The close button is pinned to
        // the right edge of the bar.
        assertEquals("支付宝", page.getContentTv().getText().toString());
        assertEquals(View.INVISIBLE, page.getBarView().getLeftBtn().getVisibility());
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) page.getBackBtn().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, close.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // The bar's background keeps its nine-patch stretch data, while the close button's image
        // is a plain bitmap.
        assertTrue(((ViewGroup) page.getBarView()).getChildAt(0).getBackground() instanceof NinePatchDrawable);
        assertTrue(page.getBackBtn().getBackground() instanceof BitmapDrawable);
        assertEquals(PAY_URL + "?a=1&b=2", shadowWebView().getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherMethodPostsParamAsFormBody() {
        // With "post" the URL is posted with the parameter string as its body, and nothing goes
        // through loadUrl.
        open("post");

        assertEquals(PAY_URL, shadowWebView().getPostedUrl());
        assertEquals("a=1&b=2", shadowWebView().getPostedBody());
        assertNull(shadowWebView().getLastLoadedUrl());
    }

    @Test
    public void withoutLayoutSetsPayCodeAndFinishes() {
        // A layout id of -1 makes the activity close with the pay result code instead of showing
        // the page. tearDown restores the field afterwards.
        LoadResources.layout.ewan_supersdk_login_activity = -1;
        open("get");

        assertClosedWithPayCode();
    }

    @Test
    public void callbackNavigationCompletesOnce() {
        open("get");

        // The callback URL sits only inside the query string here, yet it still completes the
        // payment, so containment is enough. The false result lets the WebView carry on loading
        // the link.
        assertFalse(navigate("https://shop.example.com/return?to=" + CALLBACK));

        // Exactly one onComplete is expected, so finishing after the callback does not report a
        // second time.
        assertEquals(Arrays.asList("onComplete"), events);
        assertClosedWithPayCode();
    }

    @Test
    public void callbackAfterClosingReportsNothingMore() {
        open("get");
        // Finishing first closes the page before the callback navigation arrives, and neither step
        // may report anything.
        activity.finish();

        navigate(CALLBACK + "?ok=1");

        assertTrue(events.isEmpty());
        assertClosedWithPayCode();
    }

    @Test
    public void backKeyBeforeCompletionCancels() {
        open("get");

        // Back before any callback reports onFail with 取消支付 and then closes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(Arrays.asList("onFail:取消支付"), events);
        assertClosedWithPayCode();
    }

    @Test
    public void closeButtonAfterCompletionCompletes() {
        open("get");
        // After a callback navigation the page counts as complete. events is cleared so that only
        // what the close button reports is checked.
        navigate(CALLBACK);
        events.clear();

        page.getBackBtn().performClick();

        // Closing after completion reports onComplete rather than a cancel, even though onComplete
        // was already reported once.
        assertEquals(Arrays.asList("onComplete"), events);
        assertClosedWithPayCode();
    }

    @Test
    public void closeButtonWithoutListenerJustCloses() {
        // With no listener registered, the close button still closes with the pay code and throws
        // nothing.
        SuperThirdSdk.getInstance().setPayListener(null);
        open("get");

        page.getBackBtn().performClick();

        assertClosedWithPayCode();
    }

    @Test
    public void otherKeysGoToDefaultHandling() {
        open("get");

        // onKeyDown returns false for keys other than back, which leaves them to default handling
        // with no report and no close.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());
    }

    /**
     * Registers an activity and an intent filter with Robolectric's package manager so that intent
     * resolution can find it.
     */
    private void addActivity(ComponentName component, IntentFilter filter) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void apkOpensInFirstBrowserElseStockBrowser() {
        open("get");
        ShadowActivity shadow = shadowOf(activity);

        // An .apk link is consumed and opened in a browser. While no browser is registered, the
        // stock browser component is named explicitly.
        assertTrue(navigate("https://cdn.example.com/game.apk"));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), started.getComponent());
        assertEquals("https://cdn.example.com/game.apk", started.getDataString());

        // Once an activity with a VIEW filter for the http scheme and the DEFAULT and BROWSABLE
        // categories is registered, it is started instead of the stock browser.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        addActivity(browser, filter);

        navigate("https://cdn.example.com/game.apk");
        assertEquals(browser, shadow.getNextStartedActivity().getComponent());
        // Sending a download to a browser reports nothing to the listener.
        assertTrue(events.isEmpty());
    }

    @Test
    public void alipaySchemeOpensHandlingAppOnlyWhenOneExists() {
        open("get");
        ShadowActivity shadow = shadowOf(activity);

        // An alipays: link is consumed even when no app can take it, and in that case nothing is
        // started.
        assertTrue(navigate("alipays://platformapi/startApp?x=1"));
        assertNull(shadow.getNextStartedActivity());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        // A VIEW filter for the alipays scheme makes a handling app resolvable. The link is then
        // started as ACTION_VIEW with the same URI, and the pay page stays open.
        addActivity(new ComponentName("org.example.wallet", "org.example.wallet.Pay"), filter);

        navigate("alipays://platformapi/startApp?x=1");
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("alipays://platformapi/startApp?x=1", started.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherHttpLinkLoadsInWebView() {
        open("get");

        // An http link that is neither the callback nor an .apk is loaded by the page itself
        // through loadUrl and consumed, and no other activity starts.
        assertTrue(navigate("https://pay.example.com/step2"));

        assertEquals("https://pay.example.com/step2", shadowWebView().getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sslErrorCancelsTheLoad() {
        open("get");
        final List<String> calls = new ArrayList<String>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.add("proceed");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        WebViewClient client = shadowWebView().getWebViewClient();

        // The handler records its calls. The assertion expects exactly one cancel and no proceed
        // for an untrusted certificate.
        client.onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, PAY_URL));

        assertEquals(Arrays.asList("cancel"), calls);
    }
}
