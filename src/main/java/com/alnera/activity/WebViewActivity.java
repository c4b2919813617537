/*
 * Hosts a web page given by the "url" and "title" extras and links it to native screens. The
 * WebViewClient intercepts every navigation. Most URLs load in place with a spinner, while URLs
 * containing the go-cart, go-buy-gift or go-customer-service markers open the main screen, a user
 * check that leads to order confirmation, or the customer-service chat. Page scripts can also call
 * back(...) on the object registered as "android" to open membership, chat, the dialer, login or a
 * chat in the com.tencent.mobileqq app. The dialer and that chat use contact details that
 * getKefuMsg fetches at the start of initView; they stay empty strings until handler_getKefu
 * stores its reply.
 */
package com.alnera.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.bean.MessageEventBus;
import com.alnera.bean.UserInfoBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.LogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;
import com.alnera.widget.ToastUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    private HeadView headView;
    private AVLoadingIndicatorView avi;
    private String TAG = "webview";
    /**
     * URL of the page opened from the intent. It is replaced by the go-buy-gift URL so
     * handler_userInfo can read its query, and it is passed to the customer-service chat as the
     * source page.
     */
    private String currentUrl = "";

    @Override
    public void setOnClick() {

    }

    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        // Fetched first so the contact fields can be filled, when the reply has code "1", before
        // the page's tel or qq calls need them.
        getKefuMsg();
        avi = findViewById(R.id.avi);
        headView = findViewById(R.id.head);
        headView.setLeftClickListener(this);
        webview = findViewById(R.id.webview);
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            headView.setTitle(title);
        }
        initWebSettings();
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "load url is " + url);

                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("wv/go-cart")) {
                        EventBus.getDefault().post(new MessageEventBus("web"));
                        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                        startActivity(intent);
                        WebViewActivity.this.finish();
                    } else if (url.contains("wv/go-buy-gift")) {
                        // Kept so handler_userInfo can take the commodity and SKU codes from this
                        // URL once the user check returns.
                        currentUrl = url;
                        getUserInfo();
                    } else if (url.contains("wv/go-customer-service")) {
                        goYsf();
                    } else {
                        view.loadUrl(url);
                        avi.setVisibility(View.VISIBLE);
                    }
                }

                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                avi.setVisibility(View.GONE);
                // 4.4以下先加载文字，页面完成后再加载图片
                view.getSettings().setLoadsImagesAutomatically(true);
                Log.i("app1", "onPageFinished" + webview.canGoBack());
            }

        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.i("app1", message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles overwrite the title passed in the intent.
                headView.setTitle(title);
            }

        });
        webview.loadUrl(currentUrl);
        // Exposes JsInteration to page scripts as window.android, so a page calls
        // android.back("tel") and similar.
        webview.addJavascriptInterface(new JsInteration(), "android");
    }

    /**
     * 初始化webseting
     */
    private void initWebSettings() {
        // JavaScript is enabled, which the android bridge calls need, while file access from pages
        // is turned off.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js脚本
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Pages are never served from the WebView cache, so each load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onClick(View view) {
        // The header's back control steps back through web history and closes the screen only when
        // there is no history left; onBackPressed below does the same for the system back key.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class JsInteration {
        /**
         * Page scripts call this on a WebView thread, not the UI thread, and the keyword picks the
         * action. "cart" and unknown keywords do nothing.
         */
        @JavascriptInterface
        public void back(String data) {
             Log.d("test", "点击" + data);
            switch (data) {
                case "cart":
                    break;
                case "vip":
                    Intent intent = new Intent(WebViewActivity.this, HJoinCCMActivity.class);
                    startActivity(intent);
                    break;
                case "weixin":
                    // Opens the same customer-service chat as the go-customer-service URL.
                    goYsf();
                    break;
                case "tel":
                    Log.i(TAG, "kefu_tel--->" + kefu_tel);
                    // The number comes from handler_getKefu. Until its reply arrives, the dialer
                    // opens with "tel:" and no number.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefu_tel));
                    startActivity(dialIntent);
                    break;
                case "login":
                    ActivitySkipUtil.skipToLoginActivity(WebViewActivity.this);
                    WebViewActivity.this.finish();
                    break;
                case "qq":
                    // Starts the mqqwpa chat with kefu_qq only when checkApkExist finds the
                    // com.tencent.mobileqq package; otherwise a toast is shown instead.
                    boolean qqInstalled = checkApkExist(WebViewActivity.this,"com.tencent.mobileqq");
                    if (qqInstalled){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + kefu_qq + "&version=1")));
                    } else {
                        Toast.makeText(WebViewActivity.this, "本机未安装QQ应用",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs after getUserInfo on the activity's thread and always hides the loading view first. It
     * needs a non-empty reply whose data parses into a user. Active users go to
     * HOrderConfirmActivity; other users see a toast and are sent to HJoinCCMActivity.
     */
    public Handler handler_userInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            String json = (String) msg.obj;
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSONObject.parseObject(json);
                if (object != null) {
                    String data = object.getString("data");
                    UserInfoBean userInfoBean = new Gson().fromJson(data, UserInfoBean.class);
                    if (userInfoBean != null) {
                        UserInfoBean.UserBean userBean = userInfoBean.getUser();
                        if (userBean != null) {
                            userBean.getApply_status();
                            if (userBean.isActive()) {
                                // Takes the query of currentUrl, which must hold at least two
                                // parameters in a fixed order. For example,
                                // "...?commodity_code=A1&commodity_sku_code=S2" gives
                                // commodityCode "A1" and commoditySkuCode "S2". With fewer
                                // parameters, nothing opens.
                                String[] urlParts = currentUrl.split("\\?");
                                if (urlParts != null && urlParts.length > 1) {
                                    String query = urlParts[1];
                                    if (!TextUtils.isEmpty(query)) {
                                        String[] info = query.split("&");
                                        if (info != null && info.length > 1) {
                                            Intent intent = new Intent(WebViewActivity.this, HOrderConfirmActivity.class);
                                            intent.putExtra("commodityCode", info[0].replace("commodity_code=", "").trim());
                                            intent.putExtra("commoditySkuCode", info[1].replace("commodity_sku_code=", "").trim());
                                            startActivity(intent);
                                        }
                                    }
                                }

                            } else {
                                ToastUtil.showToast(WebViewActivity.this, "实名认证前需要输入邀请码");
                                ActivitySkipUtil.startActivity(WebViewActivity.this, HJoinCCMActivity.class);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Shows the loading view and requests the current user's account data. Failure and error send
     * an empty Message, so handler_userInfo only hides the loading view; success passes on the raw
     * response string.
     */
    public void getUserInfo() {
        loadingView(true);
        String token = SysUtils.getToken();
        OkHttpUtil.onGet("https://account.shop.example/user/information?token=" + token, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler_userInfo.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                handler_userInfo.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Message message = new Message();
                message.obj = response;
                handler_userInfo.sendMessage(message);
            }
        });
    }

    private void goYsf() {
        String title = "CCMALL综合客服";
        // The chat is tagged with currentUrl, which is either the intent's page or the last
        // go-buy-gift URL, and with the label "App WebView".
        ConsultSource source = new ConsultSource(currentUrl, "App WebView", "");
        Unicorn.openServiceActivity(WebViewActivity.this, title, source);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Customer-service contacts filled by handler_getKefu; the page's tel and qq calls read
     * kefu_tel and kefu_qq.
     */
    private String kefu_weixin = "";
    private String kefu_tel = "";
    private String kefu_qq = "";
    /**
     * Stores the contact fields only for a reply with code "1"; any other reply leaves them as
     * they were.
     */
    public Handler handler_getKefu = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null) {
                if (jsonObject.getString("code").equals("1")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    kefu_weixin = data.getString("wechat_account");
                    kefu_tel = data.getString("tel_kefu");
                    kefu_qq = data.getString("qq");
                }
            }
        }
    };

    private void getKefuMsg() {
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        // Posts the token. Only replies that parse as JSON reach handler_getKefu, so the contact
        // fields keep their empty defaults when this call fails or errors.
        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/get_kefu", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "客服信息接口返回的数据----->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_getKefu.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the code to the clipboard first, so it is there even if the launch fails. The
     * com.tencent.mm launcher activity is then started by explicit component in a new task. If
     * that app is absent, ActivityNotFoundException leads to a toast.
     */
    private void OpenWeiXin(String code) {
        try {
            SysUtils.copyToClipBoard(this, code);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
            Toast.makeText(this, "客服微信号已复制到粘贴板，请使用", Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "您还没有安装微信，请安装后使用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null or empty name returns false. Otherwise the package counts as present when
     * getApplicationInfo finds it, and NameNotFoundException means it does not.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
