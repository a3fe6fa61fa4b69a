/*
 * Builds, in code, a vertical screen with a title bar on top and a body that fills the remaining
 * height with a web page under a thin progress strip. Both constructors call initView, which
 * creates every child and keeps the references that the getters hand to callers. Callers load
 * pages through getWebView and handle the back button from getBackBtn. Load progress reported to
 * the WebChromeClient drives the strip's width and visibility.
 */
package cn.mibetia.supersdk.channel.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NetView extends LinearLayout {

    private TextView progressTv;
    private TextView contentTv;
    private WebView webView;
    private TitleBarView barView;
    private Button backBtn;

    public NetView(Context context) {
        super(context);
        initView(context);
    }

    public NetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.rgb(0x11, 0x37, 0x51));

        // The width is measured once here and captured by the progress callback. With a
        // non-Activity context it is 0, and the strip then stays 0 pixels wide.
        final int width = getScreenPixWidth(context);

        barView = new TitleBarView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ImageUtil.dip2px(context, 45));
        barView.setLayoutParams(titleParams);
        // The left title button is hidden but keeps its space. The right button is exposed as the
        // back button and the title text view as the content label.
        barView.getLeftBtn().setVisibility(INVISIBLE);
        backBtn = barView.getRightBtn();
        contentTv = barView.getTitleTv();
        addView(barView);

        FrameLayout bodyFl = new FrameLayout(context);
        // Height 0 with weight 1 makes the body take all the height left below the title bar.
        LinearLayout.LayoutParams lpBody = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lpBody.weight = 1.0f;
        bodyFl.setBackgroundColor(Color.WHITE);
        bodyFl.setLayoutParams(lpBody);
        addView(bodyFl);

        LinearLayout llBody = new LinearLayout(context);
        llBody.setOrientation(LinearLayout.VERTICAL);
        llBody.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bodyFl.addView(llBody);

        progressTv = new TextView(context);
        // The strip is 5 raw pixels tall and starts hidden until loading reports progress.
        progressTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5));
        progressTv.setBackgroundColor(Color.GRAY);
        llBody.addView(progressTv);
        progressTv.setVisibility(GONE);

        webView = new WebView(context);
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setBackgroundColor(Color.WHITE);
        webParams.leftMargin = ImageUtil.dip2px(context, 1);
        webParams.rightMargin = ImageUtil.dip2px(context, 1);
        webView.setLayoutParams(webParams);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // JavaScript and DOM storage are enabled for loaded pages, while saving form data and
        // passwords is turned off.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LinearLayout.LayoutParams lpProgress = (LinearLayout.LayoutParams) progressTv.getLayoutParams();
                // The strip width is the screen width scaled by percent, e.g. 1080 px at 40 gives
                // 43200 / 100 = 432 px. Multiplying before dividing keeps small percentages from
                // truncating to 0.
                lpProgress.width = width * newProgress / 100;
                progressTv.setLayoutParams(lpProgress);
                // The strip shows only while progress is strictly between 0 and 100, so it is
                // hidden at start and on completion.
                if (0 < newProgress && newProgress < 100) {
                    progressTv.setVisibility(VISIBLE);
                } else {
                    progressTv.setVisibility(GONE);
                }
            }
        };
        webView.setWebChromeClient(client);
        llBody.addView(webView);

        LinearLayout llShadow = new LinearLayout(context);
        llShadow.setBackgroundColor(Color.WHITE);
        llShadow.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added after llBody, so the FrameLayout draws it on top of the page's upper edge,
        // spanning the full width with wrap-content height.
        bodyFl.addView(llShadow);

    }

    /**
     * Returns 0 when the context is not an Activity or has no window manager.
     */
    private int getScreenPixWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            WindowManager wm = ((Activity) context).getWindowManager();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                return dm.widthPixels;
            }
        }
        return 0;
    }

    public Button getBackBtn() {
        return backBtn;
    }

    public WebView getWebView() {
        return webView;
    }

    public TextView getProgressTv() {
        return progressTv;
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public TitleBarView getBarView() {
        return barView;
    }

}
