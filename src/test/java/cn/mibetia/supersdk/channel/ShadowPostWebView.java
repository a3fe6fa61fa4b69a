/*
 * A Robolectric shadow for WebView that keeps the arguments of the last postUrl call for tests to
 * read. Everything else, including the loadUrl record, comes from ShadowWebView.
 */
package cn.mibetia.supersdk.channel;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView records loadUrl but not postUrl: this one records the POST too.
 */
@Implements(WebView.class)
public class ShadowPostWebView extends ShadowWebView {

    private String postedUrl;
    private byte[] postData;

    /**
     * Each call overwrites the previous one, so only the most recent POST is kept. No page load is
     * recorded for it.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        this.postedUrl = url;
        this.postData = postData;
    }

    public String getPostedUrl() {
        return postedUrl;
    }

    public String getPostedBody() {
        // The body bytes are turned into text with the platform default charset. The result is
        // null when nothing was posted.
        return postData == null ? null : new String(postData);
    }
}
