/*
 * A runnable walkthrough with no assertions, whose output is the printed lines. It drives the pay
 * page once, from launch through navigation to close, and prints what the WebView did. It also
 * prints what the listener heard and the final result code. Running it with different -D values
 * shows how the page reacts to other extras without editing code.
 */
package cn.mibetia.supersdk.channel;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.mibetia.supersdk.channel.internal.NetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host creates CCgameApplication from the manifest, a game registers its pay
 * listener and opens the pay page with the extras given as -Dpay.url, -Dpay.param, -Dpay.callback,
 * -Dpay.orderno and -Dpay.method; each URL of -Dpay.navigate (comma separated) is handed to the
 * page's WebViewClient, then back is pressed if the page is still open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostWebView.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Shows which Application class Robolectric instantiated from the manifest.
        System.out.println("application: " + app.getClass().getName());

        SuperThirdSdk.getInstance().setPayListener(new PayListener() {
            @Override
            public void onComplete() {
                System.out.println("pay listener: onComplete");
            }

            @Override
            public void onFail(String msg) {
                System.out.println("pay listener: onFail(" + msg + ")");
            }
        });

        Intent intent = new Intent(app, AliPayActivity.class);
        // Each extra falls back to a default when its property is absent, so a run with no -D
        // options opens the page with method get.
        intent.putExtra(AliPayActivity.url_key, System.getProperty("pay.url", "https://pay.example.com/pay"));
        intent.putExtra(AliPayActivity.param_key, System.getProperty("pay.param", "a=1&b=2"));
        intent.putExtra(AliPayActivity.callback_key, System.getProperty("pay.callback", "https://pay.example.com/done"));
        intent.putExtra(AliPayActivity.orderno_key, System.getProperty("pay.orderno", "1"));
        intent.putExtra(AliPayActivity.method_key, System.getProperty("pay.method", "get"));
        AliPayActivity activity = Robolectric.buildActivity(AliPayActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The page is the content view's first child, and its WebView is the one whose shadow
        // records the loads and posts.
        NetView page = (NetView) content.getChildAt(0);
        WebView webView = page.getWebView();
        ShadowPostWebView shadowWebView = Shadow.extract(webView);
        System.out.println("title: " + page.getContentTv().getText());
        // A non-null posted URL means the method led to postUrl. Otherwise the last loaded URL is
        // printed, which is null if neither happened.
        if (shadowWebView.getPostedUrl() != null) {
            System.out.println("webview posted: " + shadowWebView.getPostedUrl() + " body: " + shadowWebView.getPostedBody());
        } else {
            System.out.println("webview loaded: " + shadowWebView.getLastLoadedUrl());
        }

        String navigate = System.getProperty("pay.navigate", "");
        // With the default empty property, split gives one empty string, which the isEmpty check
        // skips. Empty items from doubled commas, as in "a,,b", are skipped the same way.
        for (String url : navigate.split(",")) {
            if (!url.isEmpty()) {
                System.out.println("navigate: " + url);
                // The client's return value is ignored. A navigation that hits the callback
                // finishes the activity, and the check below sees that.
                shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
            }
        }
        // Back is sent only while the page is still open, so a run that reached the callback does
        // not also press back.
        if (!activity.isFinishing()) {
            System.out.println("pressing back");
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // The result code shows whether the page closed with its pay code.
        System.out.println("result code: " + shadowOf(activity).getResultCode());
        System.out.println("finished: " + activity.isFinishing());
    }
}
