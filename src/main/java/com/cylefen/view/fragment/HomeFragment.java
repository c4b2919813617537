/*
 * Shows the home page in a WebView, plus the sign-in button and search entry around it. initData
 * registers with EventBus, configures the WebView, attaches the two clients and loads the index
 * URL, which carries the token. A RefreshHomeEvent clears history and reloads that URL. currentUrl
 * is shared between initUrl and MyWebClient, which decides whether a followed link stays in this
 * view or opens WebViewActivity. Sign-in posts the token and passes the JSON reply to a Handler,
 * which shows the server's message in a dialog.
 */
package com.cylefen.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.activity.HSearchActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.bean.event.RefreshHomeEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.BAlertDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.wv)
    WebView wv;
    /**
     * Only initUrl assigns this, always to a string containing wv/index, and
     * MyWebClient.shouldOverrideUrlLoading reads it to route links.
     */
    private String currentUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }


    @Override
    public void initData() {
        // Paired with unregister in onDestroy; without it refresh never receives RefreshHomeEvent.
        EventBus.getDefault().register(this);
        initWebSettings();
        wv.setWebChromeClient(new MyWebChromeClient());
        wv.setWebViewClient(new MyWebClient());
        // Both clients are attached before initUrl, so the first load already shows the loading
        // view and has its links routed.
        initUrl();
    }

    private void initUrl() {
        String token = SysUtils.getToken();
        currentUrl = String.format("%swv/index?token=%s", "https://api.store.example/", token);
        wv.loadUrl(currentUrl);
    }


    private void initWebSettings() {
        WebSettings webSettings = wv.getSettings();
        //允许使用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //禁止使用文件权限
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setNeedInitialFocus(true);
        // Images load automatically only from KitKat up; on older versions image loading starts
        // switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes every load, refreshes included, go to the network instead of the
        // WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


    }

    @OnClick({R.id.iv_logo, R.id.ib_sign_in, R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_sign_in:
                signIn();
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), HSearchActivity.class));
                break;

            default:
                break;
        }
    }


    public void signIn() {
        String token = SysUtils.getToken();
        // With no stored token the user is sent to login and no request is made.
        if (TextUtils.isEmpty(token)) {
            ActivitySkipUtil.skipToLoginActivity(getActivity());
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/sign_in", data, getActivity(), new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) {

            }

            @Override
            protected void onSuccess(String response) {
                // The whole reply is parsed here and carried as Message.obj; handleMessage reads
                // its msg field for the dialog.
                JSONObject jsonObject = JSONObject.parseObject(response);
                Message message = new Message();
                message.obj = jsonObject;
                hander_qiandao.sendMessage(message);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that created the fragment, where the dialog is shown.
     */
    public Handler hander_qiandao = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null)
                return;//界面已关闭
            JSONObject jsonObject = (JSONObject) msg.obj;
            String code = jsonObject.getString("code");
            // The dialog shows the server's msg text with a single button, and that button only
            // dismisses it.
            final BAlertDialog bAlertDialog = new BAlertDialog(getActivity(), false, 0.6f, 0.6f);
            bAlertDialog.setMessage(jsonObject.getString("msg"))
                    .setSimpleButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bAlertDialog.dismiss();
                        }
                    })
                    .show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshHomeEvent event) {
        // History is cleared first, so Back cannot return to pages from before the reload.
        wv.clearHistory();
        initUrl();
    }


    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件
     */
    class MyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with dismissLoadView in onPageFinished, so the loading indicator covers each
            // page load, including links loaded in place below.
            showLoadView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Because currentUrl always contains wv/index, only the target decides. A link to a
            // path like goods/1 opens WebViewActivity with that URL as the url extra, while one to
            // wv/index?tab=2 loads in this WebView.
            if (currentUrl.contains("wv/index") && !url.contains("wv/index")) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returning true in both branches tells WebView the navigation was handled here.
            return true;
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoadView();
        }
    }


    /**
     * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

}
