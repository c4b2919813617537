/*
 * Robolectric tests for the home screens, sign-in, the gift tab, search, the goods web page with
 * its JavaScript bridge, notices and screens that show only a title. Pages are fetched straight
 * from the test server with OkHttp by page(), link() and redirect(), which map an app https URL
 * onto server.url(). Tests can then take real hrefs from a page and pass them to the app's
 * WebViewClient. Started activities are read from the application shadow's queue in order, so
 * every started() call uses up one intent.
 */
package com.alnera;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnera.activity.HJoinCCMActivity;
import com.alnera.activity.HModelActivity;
import com.alnera.activity.HOrderConfirmActivity;
import com.alnera.activity.HSearchActivity;
import com.alnera.activity.JBuyInviteCodeActivity;
import com.alnera.activity.JCCMValueActivity;
import com.alnera.activity.MainActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.bean.Constant;
import com.alnera.bean.event.RefreshHomeEvent;
import com.alnera.fragment.HHomeFragment;
import com.alnera.util.AuthPreferences;
import com.cylefen.view.activity.ChangeDataActivity;
import com.cylefen.view.activity.ChangePhoneActivity;
import com.cylefen.view.activity.CreateChainDetailActivity;
import com.cylefen.view.activity.IdProveActivity;
import com.cylefen.view.activity.LoginActivity;
import com.cylefen.view.activity.NoticeActivity;
import com.cylefen.view.activity.NoticeContentActivity;
import com.cylefen.view.activity.NoticeDetailActivity;
import com.cylefen.view.activity.RuleActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.ShopServer;
import backend.State;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, sign-in, gift tab, native home, search, goods page, notices, plain screens. */
public class HomeAndGoodsTest extends ShopTestBase {

    @Test
    public void h5HomeLoadsIndex_linkOutsideOpensGoodsPage_searchOpens_refreshReloads() throws Exception {
        String token = login().getString("token");
        MainActivity main = start(MainActivity.class);
        // Drains the queue of the permission requests MainActivity starts, so later checks see
        // only the app's own screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // MainActivity asks for its permissions
        }
        WebView wv = main.findViewById(R.id.wv);
        // The web home carries the session token as a query parameter of the index URL.
        String index = "https://api.store.example/wv/index?token=" + token;
        assertEquals(index, shadowOf(wv).getLastLoadedUrl());

        String goods = link(index, "goods\\?code=G1001");
        // A goods link on the index is taken over (true) and opened in a new WebViewActivity with
        // the same URL.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, goods));
        assertEquals(goods, started(WebViewActivity.class).getStringExtra("url"));
        // A link that stays on the index page loads in the same WebView and starts nothing.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, index + "&page=2");
        assertEquals(index + "&page=2", shadowOf(wv).getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The refresh event loads the plain index URL again.
        EventBus.getDefault().post(new RefreshHomeEvent());
        assertEquals(index, shadowOf(wv).getLastLoadedUrl());
        click(main.findViewById(R.id.rl_search));
        started(HSearchActivity.class);
    }

    @Test
    public void signInSaysSignedInOnce_thenAlreadySignedIn() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.ib_sign_in));
        // A first sign-in shows a success dialog and a second one says already signed in.
        waitFor(() -> "签到成功".equals(dialogMessage()));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_layout_confirm_auth));
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(main.findViewById(R.id.ib_sign_in));
        waitFor(() -> "今日已签到".equals(dialogMessage()));
        // The user's ccm ends at 121; stripTrailingZeros lets the comparison ignore scale, which
        // BigDecimal.equals does not.
        assertEquals(new BigDecimal("121"), server.state().userByPhone(PHONE).ccm.stripTrailingZeros());
    }

    @Test
    public void signInAndJoinWithoutTokenGoToLogin() {
        // No login has happened, so both sign-in and join send the user to LoginActivity.
        HHomeFragment home = hostHome();
        click(home.getView().findViewById(R.id.imagebtn_qiandao));
        started(LoginActivity.class);
        click(home.getView().findViewById(R.id.tv_join));
        started(LoginActivity.class);
    }

    @Test
    public void giftTabTogglesToGiftAndOpensNotices() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.rb_gift));
        // The gift tab's fragment is added under tag "2"; its buy text switches between the two
        // layouts.
        View gift = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertTrue(gift.isShown());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.no_buy_linear).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.buy_gift_linear).getVisibility());
        click(gift.findViewById(R.id.buy_gift_text));
        assertEquals(View.GONE, gift.findViewById(R.id.no_buy_linear).getVisibility());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.buy_gift_linear).getVisibility());
        click(gift.findViewById(R.id.notice_image));
        started(NoticeActivity.class);
    }

    @Test
    public void nativeHomeShowsBannersAndGoods_buttonsOpenTheirScreens() throws Exception {
        login();
        HHomeFragment home = hostHome();
        View root = home.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView_comment);
        // The home list holds 7 goods and the banner 2 pages, as the server provides.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("泰国金枕榴莲", row(list, 0, R.id.goods_name));
        assertEquals("￥99.00", row(list, 0, R.id.goods_price_text));
        waitFor(() -> bannerPages(root) == 2);
        click(root.findViewById(R.id.imagebtn_qiandao));
        waitFor(() -> "签到成功".equals(dialogMessage()));

        click(row(list, 0).findViewById(R.id.btn_qiang));
        // The buy button opens the goods detail URL built by Constant for that code.
        assertEquals(Constant.getGoodsDetailUrl("G1001"), started(WebViewActivity.class).getStringExtra("url"));
        click(root.findViewById(R.id.imagebtn_person));
        started(NoticeActivity.class);
        click(root.findViewById(R.id.relative_search));
        started(HSearchActivity.class);
        click(root.findViewById(R.id.tv_introduce));
        Intent intro = started(WebViewActivity.class);
        assertEquals("商城介绍", intro.getStringExtra("title"));
        assertEquals("https://203.0.113.10/introduce.html", intro.getStringExtra("url"));
        click(root.findViewById(R.id.tv_join));
        started(JBuyInviteCodeActivity.class);
    }

    @Test
    public void goodsPagesOfFifteen_firstPageReplaces_laterPagesAppend() throws Exception {
        login();
        // Adds 10 goods to the 7 already there: 17 in all, so page 1 holds 15 and page 2 holds 2.
        for (int i = 1; i <= 10; i++) {
            addGoods("G20" + (10 + i), "加购商品" + i);
        }
        HHomeFragment home = hostHome();
        RecyclerView list = home.getView().findViewById(R.id.recyclerView_comment);
        SmartRefreshLayout refresh = home.getView().findViewById(R.id.refreshLayout);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        waitForRequests(); // page 1 is asked twice on the first show
        pullUp(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        assertEquals("加购商品10", row(list, 16, R.id.goods_name));
        // A refresh asks for page 1 again and replaces the list with its 15 items, not adding
        // them.
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("泰国金枕榴莲", row(list, 0, R.id.goods_name));

        // a failed page ends the load and is asked for again by the next pull
        List<String> asked = new ArrayList<>();
        // Every request for goods now fails with 500, and the page number asked for is recorded.
        server.route("POST", ShopServer.API, "/api.php/index/goods", r -> {
            asked.add(r.p("page"));
            return ShopServer.text(500, "error");
        });
        pullUp(refresh);
        waitForRequests();
        pullUp(refresh);
        waitForRequests();
        // Both pulls ask for page "2": a failed page does not move the page counter on.
        assertEquals(Arrays.asList("2", "2"), asked);
    }

    @Test
    public void searchShowsHotWords_findsTwo_findsNone_rowOpensGoodsPage() throws Exception {
        login();
        HSearchActivity search = start(HSearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.recyclerView_remen);
        RecyclerView found = search.findViewById(R.id.recyclerView_comment);
        // The keyboard coming up, seen as a shorter window, makes the screen ask for hot words;
        // the first word is at position 1, after one other row.
        keyboard(search, true);
        waitFor(() -> hot.getAdapter().getItemCount() == 1 + 5);
        assertEquals("榴莲", row(hot, 1, R.id.textview_remen));
        click(row(hot, 1).findViewById(R.id.ll_click));
        // A count of 1 is not enough, since a no-results row also counts; the non-null title shows
        // a result row.
        waitFor(() -> found.getAdapter().getItemCount() == 1 && row(found, 0, R.id.textview_title) != null);
        assertEquals("泰国金枕榴莲", row(found, 0, R.id.textview_title));
        assertEquals(View.GONE, hot.getVisibility());

        EditText word = search.findViewById(R.id.et_search);
        word.setText("礼");
        // With text in the box the cancel button turns into the search action.
        assertEquals("确定", ((TextView) search.findViewById(R.id.tv_cancel)).getText().toString());
        click(search.findViewById(R.id.tv_cancel));
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        assertEquals("每日坚果礼盒", row(found, 0, R.id.textview_title));
        assertEquals("会员大礼包", row(found, 1, R.id.textview_title));
        assertEquals("￥299.00", row(found, 1, R.id.textview_price));
        click(row(found, 1).findViewById(R.id.rl_out));
        assertEquals(Constant.getGoodsDetailUrl("G1006"), started(WebViewActivity.class).getStringExtra("url"));

        word.setText("没有这种商品");
        // The enter key also searches; with no match the adapter holds no data while one
        // placeholder row is counted.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> found.getAdapter().getItemCount() == 1 && row(found, 0, R.id.textview_title) == null);
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size());

        // a hot-word reply without a code leaves the hot words as they are
        server.route("POST", ShopServer.API, "/api.php/type/hot_search", r -> ShopServer.json(ShopServer.obj("msg", "")));
        keyboard(search, false);
        keyboard(search, true);
        waitForRequests();
        assertEquals(1 + 5, hot.getAdapter().getItemCount());
    }

    @Test
    public void goodsPageTitleKefuCartAndBuyGiftForActiveUser() throws Exception {
        String token = login().getString("token");
        MainActivity main = start(MainActivity.class);
        String url = Constant.getGoodsDetailUrl("G1001");
        WebViewActivity page = start(WebViewActivity.class, new Intent().putExtra("title", "商品详情").putExtra("url", url));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("商品详情", title(page));
        // The title bar first shows the title extra, then the page's own <title> once the chrome
        // client receives it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, pageTitle(url));
        assertEquals("泰国金枕榴莲", title(page));

        WebViewActivity.JsInteration bridge = (WebViewActivity.JsInteration) shadowOf(web).getJavascriptInterface("android");
        // bridge.back("tel") is called until it starts a dial intent with the service number; the
        // number can come from a reply that arrives later.
        waitFor(() -> {
            bridge.back("tel");
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return dial != null && "tel:4008001234".equals(dial.getDataString());
        });

        // The customer-service link is handled in the app; the WebView stays on the goods URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(url, "go-customer-service")));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // For an active user, buy-gift opens HOrderConfirmActivity with the goods code and its
        // SKU. Intents without a component are skipped until that one appears.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(url, "go-buy-gift[^\"]*"));
        Intent[] asked = new Intent[1];
        waitFor(() -> (asked[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && asked[0].getComponent() != null);
        assertEquals(HOrderConfirmActivity.class.getName(), asked[0].getComponent().getClassName());
        Intent confirm = asked[0];
        assertEquals("G1001", confirm.getStringExtra("commodityCode"));
        assertEquals("S1001", confirm.getStringExtra("commoditySkuCode"));

        // the add-cart link (the page knows the user from the index page's cookie) adds on the server
        // and sends the page on to wv/go-cart: the cart tab
        String goCart = redirect(link(url + "&token=" + token, "add-cart[^\"]*"));
        assertTrue(goCart.contains("wv/go-cart"));
        assertEquals("G1001", server.state().cart(server.state().userByPhone(PHONE)).get(0).goodsCode);
        // Loading go-cart finishes the page and switches MainActivity to its cart tab.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, goCart);
        started(MainActivity.class);
        assertTrue(page.isFinishing());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_car)).isChecked());
    }

    @Test
    public void buyGiftSendsUserWhoIsNotActiveToInviteCode_bridgeActions() throws Exception {
        // A freshly registered phone makes a user who is not active, so buy-gift asks for an
        // invite code and opens HJoinCCMActivity.
        String phone = "13800000077";
        post("203.0.113.10/api.php/login/sendmsg", "phone", phone);
        post("203.0.113.10/api.php/login/register", "phone", phone, "vcode", server.state().lastSmsCode(phone),
                "password", PASSWORD, "repassword", PASSWORD);
        loginAs(phone);
        String url = Constant.getGoodsDetailUrl("G1006");
        WebViewActivity page = start(WebViewActivity.class, new Intent().putExtra("url", url));
        WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(url, "go-buy-gift[^\"]*"));
        waitForToast("实名认证前需要输入邀请码");
        started(HJoinCCMActivity.class);

        WebViewActivity.JsInteration bridge = (WebViewActivity.JsInteration) shadowOf(web).getJavascriptInterface("android");
        // Bridge actions: "vip" opens the join screen, "qq" toasts when QQ is missing, and "login"
        // opens login and closes the page.
        bridge.back("vip");
        started(HJoinCCMActivity.class);
        bridge.back("qq");
        waitForToast("本机未安装QQ应用");
        bridge.back("login");
        started(LoginActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void noticeScreensOpenWithTitles() throws Exception {
        login();
        NoticeActivity notices = start(NoticeActivity.class);
        assertEquals("消息通知", title(notices));
        assertEquals("公告", firstText(start(NoticeContentActivity.class)));
        assertEquals("公告详情", firstText(start(NoticeDetailActivity.class)));
    }

    @Test
    public void plainScreensOpenWithTitles_modelBackFinishes() throws Exception {
        login();
        // CCM value screen; its rule link opens RuleActivity. The rest only check that each screen
        // opens with its title.
        JCCMValueActivity ccm = start(JCCMValueActivity.class, new Intent().putExtra("CCM", "120"));
        click(ccm.findViewById(R.id.rule_text));
        assertEquals("CCM规则", title(next(RuleActivity.class)));
        assertEquals("CCM详情", firstText(start(CreateChainDetailActivity.class)));
        assertEquals("身份证明", firstText(start(IdProveActivity.class)));
        assertEquals("修改昵称", title(start(ChangeDataActivity.class)));
        assertEquals("修改绑定手机", title(start(ChangePhoneActivity.class)));
        HModelActivity model = start(HModelActivity.class);
        // The back button in HModelActivity finishes it.
        click(model.findViewById(R.id.imagebtn_back));
        assertTrue(model.isFinishing());
    }

    // ---- helpers ----

    /** HHomeFragment is started by nothing in the app: a bare host shows it. */
    private HHomeFragment hostHome() {
        // Adds the fragment with commitNow and runs the main looper, so its view exists and its
        // first requests have started before it returns.
        FragmentActivity host = start(FragmentActivity.class);
        HHomeFragment home = new HHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        idle();
        return home;
    }

    private void loginAs(String phone) throws Exception {
        // Logs in over HTTP and saves the result where the app reads it: the preferences file name
        // from the user id, and the whole data object as both token and user info.
        com.alibaba.fastjson.JSONObject reply = post("203.0.113.10/api.php/login/login", "account", phone, "password", PASSWORD);
        AuthPreferences.saveUserSPFileName(reply.getJSONObject("data").getString("id"));
        AuthPreferences.saveUserToken(reply.getString("data"));
        AuthPreferences.saveUserInfo(reply.getString("data"));
    }

    private void addGoods(String code, String name) {
        // Builds goods in category "11" with a price of 20.00, an active price of 10.00 and a ccm
        // of 1, then stores it in State under its code.
        State.Goods g = new State.Goods();
        g.code = code;
        g.sku = "S" + code;
        g.skuName = "标准";
        g.name = name;
        g.image = "/img/" + code + ".png";
        g.category = "11";
        g.price = new BigDecimal("20.00");
        g.activePrice = new BigDecimal("10.00");
        g.ccm = BigDecimal.ONE;
        server.state().goods.put(code, g);
    }

    /** The soft keyboard coming up (or going down) makes the window shorter (or taller again). */
    private void keyboard(android.app.Activity activity, boolean shown) {
        // The app reads the keyboard state from the window height, so the display is made 600
        // pixels shorter or taller and the layout is run again.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        display.setHeight(shown ? height - 600 : height + 600);
        activity.getWindow().getDecorView().requestLayout();
        idle();
    }

    /** Clicks, then lets the click's follow-ups run (ButterKnife takes one click per frame). */
    private void click(View view) {
        // Runs the looper after the click so that handlers and requests it queued have run before
        // the test goes on.
        view.performClick();
        idle();
    }

    /** The screen the app asked for last, checked to be the expected one. */
    private static Intent started(Class<?> activityClass) {
        // Takes the next started intent off the queue, so a later call sees the one after it; a
        // null intent fails here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String dialogMessage() {
        // Returns null when no dialog has been shown; the message sits in the view with id
        // cb_rember_statue_auth.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.cb_rember_statue_auth)).getText().toString();
    }

    private static int bannerPages(View root) {
        // The banner's first child is its ViewPager; until its adapter is set, the count is 0.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The first text of a screen whose layout draws its own title bar. */
    private static String firstText(android.app.Activity activity) {
        // Reads the first child of the layout root under android.R.id.content, where these screens
        // place their own title text.
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    /** A page as the stand-in serves it for an app URL. */
    private String page(String appUrl) throws Exception {
        Request request = new Request.Builder().url(appUrl.replace("https://", server.url() + "/")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private String pageTitle(String appUrl) throws Exception {
        // Fails the test if the page has no <title>; otherwise returns its text.
        Matcher m = Pattern.compile("<title>([^<]*)</title>").matcher(page(appUrl));
        assertTrue(m.find());
        return m.group(1);
    }

    /** The app URL of the first link on the page whose href matches. */
    private String link(String appUrl, String hrefPattern) throws Exception {
        // The pattern is a regex fragment inside href="…". The match is made absolute against the
        // app URL's directory, and &amp; is turned back into &.
        Matcher m = Pattern.compile("href=\"(" + hrefPattern + ")\"").matcher(page(appUrl));
        assertTrue("no link " + hrefPattern, m.find());
        String base = appUrl.substring(0, appUrl.lastIndexOf('/') + 1);
        return base + m.group(1).replace("&amp;", "&");
    }

    /** Follows a link on the stand-in and gives the app URL it redirects to. */
    private String redirect(String appUrl) throws Exception {
        Request request = new Request.Builder().url(appUrl.replace("https://", server.url() + "/")).build();
        // Redirects are not followed, so the relative Location header can be resolved against the
        // app URL's directory.
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute()) {
            String location = response.header("Location");
            return appUrl.substring(0, appUrl.lastIndexOf('/') + 1) + location;
        }
    }

    private static View row(RecyclerView list, int position) {
        // Creates and binds a holder for the position outside the RecyclerView, so a row can be
        // read whether or not it is on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = adapter(list);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The unchecked cast lets createViewHolder and bindViewHolder take the adapter's own holder
     * type.
     */
    @SuppressWarnings("unchecked")
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(RecyclerView list) {
        return list.getAdapter();
    }

    private static String row(RecyclerView list, int position, int id) {
        // Null when the bound row has no view with that id, as with an empty-result row.
        TextView text = row(list, position).findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
