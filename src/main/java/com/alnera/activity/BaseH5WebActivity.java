/*
 * Shows a web page in a WebView whose address and optional header title come from the launching
 * Intent. initView reads the extras, configures the settings and clients, and only then loads the
 * page. The WebViewClient shows or hides the loading indicator and watches every navigation: a URL
 * containing the payment redirect path posts a success event and closes the screen. Leaving
 * through the header's left button or the back key posts a failure event, but only when the title
 * equals one fixed payment title, so EventBus subscribers can tell how a payment page ended.
 */
package com.alnera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnera.R;
import com.alnera.bean.event.PayFailedEvent;
import com.alnera.bean.event.PaySucceedEvent;
import com.alnera.widget.HeadView;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

public class BaseH5WebActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    private AVLoadingIndicatorView avi;
    private HeadView headView;

    /**
     * Rewritten after every finished page: true when the WebView has no back history, false
     * otherwise.
     */
    private boolean ifExit = true;
    private String TAG = "webview", title;
    /**
     * Intent extra keys; initView reads their values into orderId and id.
     */
    public static final String SELECT_ORDER_ID = "select_order_id";
    public static final String SELECT_ID = "select_id";

    private String urlintent = "", orderId = "", id = "";

    @Override
    public void setOnClick() {
        headView.setLeftClickListener(this);
    }

    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        avi = findViewById(R.id.avi);
        headView = findViewById(R.id.head);
        webview = findViewById(R.id.webview);
        // All four extras come from the same launching Intent; getStringExtra gives null for any
        // extra that was not supplied.
        Intent intent = getIntent();
        urlintent = intent.getStringExtra("url");
        Log.e(TAG, "urlintent--->" + urlintent);
        orderId = intent.getStringExtra(SELECT_ORDER_ID);
        id = intent.getStringExtra(SELECT_ID);
        title = intent.getStringExtra("title");
        // An empty or missing title leaves the header as the layout defines it, and the title is
        // also what onClick and onBackPressed compare against.
        if (!TextUtils.isEmpty(title)) {
            headView.setTitle(title);
        }

        // Settings and clients are installed before loadUrl so the very first page already runs
        // JavaScript and passes through the redirect check.
        initWebViewSetting(webview);
        initWebClient(webview);
        webview.loadUrl(urlintent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        //WEB 支持 JavaScript
        settings.setJavaScriptEnabled(true);
        //WEB 阻止网络图像
        settings.setBlockNetworkImage(false);
        //5.0以上不允许https页面加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //使WEB适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //不支持 WEB 画面缩放
        settings.setSupportZoom(false);
        //设置是否开启缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //是否可以访问文件
        settings.setAllowFileAccess(false);
        //允许通过 js 脚本打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持 WEB 显示图片
        settings.setLoadsImagesAutomatically(true);

        // Used only for pages that do not declare their own character set.
        settings.setDefaultTextEncodingName("utf-8");
    }

    private void initWebClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "load url is " + url);
                if (url.contains("pay/redirect")) {
                    EventBus.getDefault().post(new PaySucceedEvent());
                    // The event is posted before finish so subscribers receive the result even
                    // though this screen is closing.
                    finish();
                } else {
                    view.loadUrl(url);
                    // The indicator stays visible until onPageFinished hides it.
                    avi.setVisibility(View.VISIBLE);
                    Log.e(TAG, "显示Loading");
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                avi.setVisibility(View.GONE);
                // Back history is checked after each load, so the flag reflects the page that just
                // finished.
                if (webview.canGoBack()) {
                    ifExit = false;
                } else {
                    ifExit = true;
                }
                Log.i("app1", "onPageFinished" + webview.canGoBack());
                Log.e(TAG, "关闭Loading");
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e(TAG, "等待证书响应");
                // Every certificate error cancels the request, so a page with an invalid
                // certificate is never shown.
                handler.cancel();
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.i("app1", message);
                // The default implementation returns false, so the WebView still shows its
                // standard alert dialog after the message is logged.
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // rl_left is the header's left button; setOnClick registers this activity as its listener.
        switch (view.getId()) {
            case R.id.rl_left:
                // For any other title the screen simply closes with no event.
                if ("易宝支付".equals(title)) {
                    EventBus.getDefault().post(new PayFailedEvent());
                }
                finish();
                break;
            default:
        }
    }
    @Override
    public void onBackPressed() {
        // The back key closes the whole screen rather than stepping back through the page history,
        // so the failure event follows the same title rule as the left button.
        if ("易宝支付".equals(title)) {
            EventBus.getDefault().post(new PayFailedEvent());
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
