/*
 * Shows a full-screen web page that sends a payment request and watches where it navigates, then
 * reports the outcome to the pay listener held by SuperThirdSdk. onCreate builds a NetView, and
 * initCompoment loads its WebView from the url, param and method Intent extras by GET or POST. The
 * WebViewClient routes each navigation: .apk links go to a browser, alipays/alipay scheme links go
 * to an external app through an intent, and http links either load in place or, when they match
 * the callback extra, mark the payment finished and close the activity. The view's back button and
 * the system back key both close with onComplete once isPayFinished is set, and with onFail
 * otherwise.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.mibetia.supersdk.channel.internal.DeviceInfo;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.channel.internal.NetView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class AliPayActivity extends Activity {

    /**
     * Keys of the Intent string extras read in initCompoment; the method value picks GET or POST,
     * so the caller has to supply it.
     */
    public static final String orderno_key = "orderno"; // 订单号
    public static final String url_key = "url"; // 支付请求地址
    public static final String param_key = "param"; // 请求参数
    public static final String callback_key = "callback"; // 回调通知url
    public static final String method_key = "method"; // 请求方式

    /**
     * Passed to setResult as the result code on each exit path below.
     */
    public static final int REQUEST_CODE_PAY = 2491;

    /** log标识 */
    private static final String TAG = AliPayActivity.class.getSimpleName();
    private NetView globalLaout;
    private WebView webView;
    private Button backBtn;

    /**
     * Substring that marks the payment's return page; when it is null or empty, no URL is treated
     * as the callback.
     */
    private String callback;
    private String orderno;
    /**
     * Set when navigation reaches the callback URL; decides between onComplete and onFail when the
     * user backs out.
     */
    private boolean isPayFinished = false;
    

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏

        // Zero means the resource ids have not been loaded yet; if the id is still zero or below
        // after init, the activity closes without building any view.
        if (LoadResources.layout.ewan_supersdk_login_activity == 0) {
            LoadResources.init(this);
        }
        if (LoadResources.layout.ewan_supersdk_login_activity <= 0) {
            setResult(REQUEST_CODE_PAY);
            finish();
            exit();
            return;
        }

        // Must run before setContentView and setListener, since both use globalLaout and backBtn,
        // which it creates.
        initCompoment();
        this.setContentView(globalLaout);
        setListener();
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		exit();
	}

    private void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered nothing is reported, but the activity still closes.
                if (SuperThirdSdk.getInstance().getPayListener() != null) {
                    LogUtil.i(TAG, "点击了界面返回按钮！");
                    if (isPayFinished) {
                        SuperThirdSdk.getInstance().getPayListener().onComplete();
                    } else {
                        SuperThirdSdk.getInstance().getPayListener().onFail("取消支付");
                    }
                }
                setResult(REQUEST_CODE_PAY);
                finish();
                exit();
            }
        });
    }

    private void initCompoment() {

        globalLaout = new NetView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        globalLaout.setLayoutParams(params);
        globalLaout.getContentTv().setText("支付宝");

        backBtn = globalLaout.getBackBtn();
        webView = globalLaout.getWebView();

        String payUrl = getIntent().getStringExtra(url_key); // 支付请求地址
        String param = getIntent().getStringExtra(param_key); // 支付请求参数
        callback = getIntent().getStringExtra(callback_key); // 支付回调通知地址
        orderno = getIntent().getStringExtra(orderno_key); // 订单号
        String method = getIntent().getStringExtra(method_key); // 请求方式

        WebViewClient wvc = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True tells the WebView not to load the URL itself; only the callback branch
                // changes it, so ordinary http pages load through the explicit view.loadUrl below,
                // and a URL matching no prefix, such as "tel:1", is dropped.
                boolean result = true;
                LogUtil.i(TAG, "Url = " + url);
                if (url.endsWith(".apk")) {
                    openUrlByBrowser(url);
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    doAliPay_Wap2SDK(AliPayActivity.this, url);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // 判断页面跳转是否到回调页面
                    if (!TextUtils.isEmpty(callback) && (url.startsWith(callback) || url.contains(callback))) {
                        isPayFinished = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the activity is already closing, for example after the back
                                // key, completion is not reported a second time, but setResult and
                                // finish still run.
                                if (isFinishing()) { // 当前activity已经关闭
                                    LogUtil.i(TAG, "当前activity已经关闭！");
                                } else { // 当前activity还在活动
                                    LogUtil.i(TAG, "当前activity还在活动！");
                                    if (SuperThirdSdk.getInstance().getPayListener() != null) {
                                        LogUtil.i(TAG, "回调数据！");
                                        SuperThirdSdk.getInstance().getPayListener().onComplete(); // 返回
                                    }
                                }
                                LogUtil.i(TAG, "网页关闭！");
                                setResult(REQUEST_CODE_PAY);
                                finish();
                                exit();
                            }
                        });
                        // For the callback page, the decision goes to the base WebViewClient while
                        // the activity finishes.
                        result = super.shouldOverrideUrlLoading(view, url);
                    } else {
                        view.loadUrl(url);
                    }
                }
                return result;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(TAG, "error=" + error.toString());
                // Cancelling stops the load, so a page with a certificate error stays blank and
                // has no way to proceed.
                handler.cancel(); // 证书错误时不继续加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        };

        // 设置WebViewClient对象
        webView.setWebViewClient(wvc);
        if (method.toLowerCase().equals("get")) {
            webView.loadUrl(payUrl + "?" + param);
        } else {
            try {
                // On POST the param string is sent as the form body as it is, as on GET.
                webView.postUrl(payUrl, param.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // When encoding fails, the trace is printed and no page loads.
                e.printStackTrace();
            }
        }
    }

    /** 支付结果处理 */
    public void doPayResult(String msg) {

    }

    private void exit() {

    }

    /**
     * The back key is consumed by returning true, and it reports the same outcome as backBtn; all
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SuperThirdSdk.getInstance().getPayListener() != null) {
                LogUtil.i(TAG, "点击了系统返回按钮！");
                if (isPayFinished) {
                    SuperThirdSdk.getInstance().getPayListener().onComplete();
                } else {
                    SuperThirdSdk.getInstance().getPayListener().onFail("取消支付");
                }
            }
            setResult(REQUEST_CODE_PAY);
            finish();
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    /**
     * 方法描述：scheme协议支付<br>
     */
    private void doAliPay_Wap2SDK(final Activity act, String scheme) {
        // Skips the launch when there is no activity or it is already closing.
        if (act == null || act.isFinishing()) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // queryIntentActivities checks that some installed app handles the scheme; if none does,
        // the link is ignored and the page stays as it is.
        if (!isSchemeValid(act, intent)) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.startActivity(intent);
            }
        });
        
        
    }
    /**
     * 方法描述：判断scheme协议是否合法<br>
     */
    private boolean isSchemeValid(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        if (activities.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * 方法描述：通过浏览器打开url<br>
     */
    private void openUrlByBrowser(String url) {
        // 打开浏览器
        ActivityInfo browser = DeviceInfo.getBrowserApp(this);
        // An explicit component is set on the intent, so the URL opens in the browser found by
        // DeviceInfo rather than in a chooser.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (browser != null) {
            intent.setClassName(browser.packageName, browser.name);
        } else {
            // Falls back to the stock browser component; if it is not installed, nothing opens.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        }
        // A missing browser activity is caught and logged, so the payment page stays open.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AliPayActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.i(TAG, "no browser: " + e.getMessage());
                }
            }
        });
    }
}
