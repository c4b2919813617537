/*
 * Robolectric tests for checkout, the payment popup, the order tabs, order detail, invite-code
 * purchase and WeChat replies. They run against an in-process shop server whose State they read
 * and change. Each test logs in first and keeps the token; the checkout and order helpers then
 * build carts and orders through the same HTTP endpoints the app calls, before starting an
 * activity. Server replies arrive asynchronously, so every assertion on screen text follows a
 * waitFor or waitForRequests. Tests check both the visible text and State fields such as order
 * status, which is 10 while unpaid and 20 once markPaid has run.
 */
package com.alnera;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alnera.activity.BaseH5WebActivity;
import com.alnera.activity.HOrderActivity;
import com.alnera.activity.HOrderConfirmActivity;
import com.alnera.activity.HOrderDetailActivity;
import com.alnera.activity.JBuyInviteCodeActivity;
import com.alnera.activity.JManageAddressActivity;
import com.alnera.activity.JRealNameActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.wxapi.WXEntryActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, payment, orders, order detail, invite-code purchase, WeChat entry. */
public class CheckoutAndOrdersTest extends ShopTestBase {

    /**
     * Session token from the current test's login; checkout() and order() post with it, so they
     * only work after login has set it.
     */
    private String token;

    /**
     * The confirm screen shows the goods total, a deduction and the amount to pay: 138.90 - 13.00
     * = 125.90. The popup later repeats that amount without the currency sign.
     */
    @Test
    public void checkoutFromCart_addressChosenFromList_createsUnpaidOrder_opensPayPopupWithTotal() throws Exception {
        token = login().getString("token");
        // Adds a second, non-default address so the picker lists two rows and the default one is
        // what checkout shows first.
        post("203.0.113.10/api.php/address/edit", "token", token, "name", "李四", "tel", "13900000000",
                "province", "浙江省", "city", "杭州市", "county", "西湖区", "address", "文三路2号", "is_default", "0");
        HOrderConfirmActivity confirm = checkout("G1001", "G1002");
        assertEquals("张三", text(confirm, R.id.tv_name));
        assertEquals("￥138.90", text(confirm, R.id.tv_all_price));
        assertEquals("-13.00", text(confirm, R.id.tv_cb));
        assertEquals("￥125.90", text(confirm, R.id.tv_real_pay));

        confirm.findViewById(R.id.rl_have_address).performClick();
        // Peeking rather than taking leaves the request in place, and its intent is needed later
        // to route the picker's result back with receiveResult.
        Intent asked = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        JManageAddressActivity picker = next(JManageAddressActivity.class);
        RecyclerView addresses = picker.findViewById(R.id.recyclerView_address);
        // laidOut counts laid-out rows, so this waits until both addresses have arrived from the
        // server.
        waitFor(() -> laidOut(addresses) == 2);
        // Row order is not asserted, so the row is found by its name text; clicking it sets the
        // picker's result.
        for (int i = 0; i < 2; i++) {
            if ("李四".equals(text(addresses.getChildAt(i), R.id.shouhuo_name))) {
                addresses.getChildAt(i).performClick();
            }
        }
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are delivered to confirm by hand.
        shadowOf(confirm).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("李四", text(confirm, R.id.tv_name));
        assertEquals("13900000000", text(confirm, R.id.tv_tel));

        confirm.findViewById(R.id.btn_submit).performClick();
        // The popup appears only after the server has accepted the order, so its presence also
        // means the order exists.
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("125.90", text(popup().getContentView(), R.id.textview_relprice));
        // Only one order exists here, so index 0 is the one just created; status 10 means it is
        // still unpaid.
        State.Order order = server.state().orders.get(0);
        assertEquals(10, order.status);
        assertEquals("李四", order.address.name);
        // Submitting the order also emptied every cart row on the server.
        assertTrue(server.state().carts.isEmpty());
    }

    /**
     * When the goods fall under two top categories, submitting makes two orders and skips the pay
     * popup. Checkout instead finishes and opens the order list at index "1", the unpaid tab.
     */
    @Test
    public void goodsOfTwoTopCategoriesSplit_openTheUnpaidOrderList() throws Exception {
        token = login().getString("token");
        HOrderConfirmActivity confirm = checkout("G1001", "G1004");   // 食品生鲜 and 家居日用
        confirm.findViewById(R.id.btn_submit).performClick();
        waitFor(confirm::isFinishing);
        Intent orders = shadowOf(confirm).getNextStartedActivity();
        assertEquals(HOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("1", orders.getStringExtra("index"));
        assertNull(popup());
        State st = server.state();
        assertEquals(2, st.orders.size());
        // The two orders keep their creation order; each carries its own real price.
        assertEquals("86.00 39.00", State.money(st.orders.get(0).realPrice) + " " + State.money(st.orders.get(1).realPrice));
    }

    /**
     * The commodity code "NONE" matches no goods, so the preview request fails. The screen toasts
     * the server's message and finishes without showing any rows.
     */
    @Test
    public void giftPreviewRefused_showsServerMessageAndCloses() throws Exception {
        login();
        HOrderConfirmActivity confirm = start(HOrderConfirmActivity.class,
                new Intent().putExtra("commodityCode", "NONE").putExtra("commoditySkuCode", ""));
        waitFor(confirm::isFinishing);
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftWithoutAddress_asksToAddOne_addOpensPicker() throws Exception {
        token = login().getString("token");
        // Takes the first address, the only one the login user starts with, and deletes it so the
        // gift checkout has no address.
        String id = post("203.0.113.10/api.php/address/list", "token", token).getJSONArray("data").getJSONObject(0).getString("id");
        post("203.0.113.10/api.php/address/delete", "token", token, "id", id);
        HOrderConfirmActivity confirm = start(HOrderConfirmActivity.class,
                new Intent().putExtra("commodityCode", "G1003").putExtra("commoditySkuCode", ""));
        RecyclerView rv = confirm.findViewById(R.id.rv);
        // A gift preview holds exactly one row; waiting on the adapter data means the reply has
        // been applied.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_gift_desc).getVisibility());
        // The coupon row is hidden for a gift purchase, and the amount to pay equals the goods
        // price.
        assertEquals(View.GONE, confirm.findViewById(R.id.rl_coupon).getVisibility());
        assertEquals("￥128.00", text(confirm, R.id.tv_real_pay));

        confirm.findViewById(R.id.btn_submit).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有收货地址,请点击添加", text(dialog.findViewById(R.id.cb_rember_statue_auth)));
        // On this dialog the view with id tv_dialog_layout_cancel_auth is the add action, and it
        // opens the address picker for a result.
        dialog.findViewById(R.id.tv_dialog_layout_cancel_auth).performClick();
        assertEquals(JManageAddressActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // No address means submit never reached the server.
        assertTrue(server.state().orders.isEmpty());
    }

    /**
     * Covers three unpaid endings and one paid one: fused pay from checkout, closing the popup,
     * leaving the cashier page, and a cashier redirect after payment.
     */
    @Test
    public void payWaysEndUnpaid_closeFinishesCheckout_paidCashierMovesDetailOn() throws Exception {
        token = login().getString("token");
        // fused pay from checkout: god_pay hands over, the stand-in answers unpaid, checkout closes
        HOrderConfirmActivity confirm = checkout("G1001");
        confirm.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        // Confirming fused pay hands the order over. The reply says it is unpaid, so the screen
        // toasts and checkout finishes.
        popup().getContentView().findViewById(R.id.btn_confirm_pay).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // The first order's code is kept for the detail-screen part below.
        String code = server.state().orders.get(0).code;
        assertEquals(10, server.state().orders.get(0).status);

        // closing the popup posts PayFailedEvent: checkout closes, the order waits unpaid
        HOrderConfirmActivity again = checkout("G1002");
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        // Closing the popup finishes checkout and leaves both orders at status 10.
        popup().getContentView().findViewById(R.id.imagebtn_close).performClick();
        idle();
        assertTrue(again.isFinishing());
        assertEquals(10, server.state().orders.get(0).status);

        // quick pay from the detail: the cashier page, back = unpaid
        HOrderDetailActivity detail = detail(code);
        // On an unpaid order the right button opens the same pay popup with that order's amount,
        // 90.00 for G1001 alone.
        detail.findViewById(R.id.btn_right).performClick();
        assertEquals("90.00", text(popup().getContentView(), R.id.textview_relprice));
        // Quick pay has to be chosen before confirming; the confirm then opens the cashier as a
        // web page rather than paying in place.
        popup().getContentView().findViewById(R.id.rl_quick_pay).performClick();
        popup().getContentView().findViewById(R.id.btn_confirm_pay).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        BaseH5WebActivity cashier = next(BaseH5WebActivity.class);
        WebView web = cashier.findViewById(R.id.webview);
        // The cashier URL is the server's cashier path with the order code as its only parameter;
        // mixed content must stay disallowed.
        assertEquals(server.url() + "/payment.shop.example/pay/cashier?order_code=" + code, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        cashier.onBackPressed();
        assertTrue(cashier.isFinishing());
        assertEquals(10, server.state().orders.get(0).status);

        // a cashier that was paid (set by the test) ends on pay/redirect: the detail moves on
        State.Order order = null;
        // Two orders exist by now, so the first order is looked up by code.
        for (State.Order o : server.state().orders) if (o.code.equals(code)) order = o;
        // Marks the order paid on the server before the redirect, so the redirect handling finds
        // it paid.
        server.state().markPaid(code);
        // Calling the WebViewClient directly plays the cashier page's navigation to pay/redirect.
        // That navigation closes the cashier and makes the detail reload.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/payment.shop.example/pay/redirect?order_code=" + code);
        waitFor(() -> "待发货".equals(text(detail, R.id.textview_status)));
        assertTrue(cashier.isFinishing());
        assertEquals("提醒发货", text(detail, R.id.btn_right));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_left).getVisibility());
        // The Order object fetched before markPaid now reads 20, the status shown as the
        // awaiting-shipment state on the detail screen.
        assertEquals(20, order.status);
    }

    /**
     * Checks the order tabs: cancelling from the unpaid list refreshes every tab, and an order
     * paid on the server moves to the shipping tab on refresh.
     */
    @Test
    public void ordersTabs_cancelFromList_refreshesEveryTab_paidOrderMovesOn() throws Exception {
        token = login().getString("token");
        String first = order("G1001");
        String second = order("G1002");
        // Index "1" makes the activity open on the unpaid tab, checked below through the
        // ViewPager's current item.
        HOrderActivity orders = start(HOrderActivity.class, new Intent().putExtra("index", "1"));
        // The unpaid tab and its neighbour "all" already have views, so list() can find both.
        RecyclerView unpaid = list(orders, 1);
        RecyclerView all = list(orders, 0);
        waitFor(() -> laidOut(unpaid) == 2 && laidOut(all) == 2);
        assertEquals(1, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.vp_order)).getCurrentItem());
        // Rows come newest first, so the first order placed sits at position 1.
        View row = unpaid.getChildAt(1);
        assertEquals("订单编号：" + first, text(row, R.id.tv_flag));
        assertEquals("待付款", text(row, R.id.tv_status));
        assertEquals("取消订单", text(row, R.id.tv_left));
        assertEquals("付款", text(row, R.id.tv_right));

        // Cancel asks for confirmation in a dialog; the dialog's tv_dialog_layout_cancel_auth view
        // confirms it.
        row.findViewById(R.id.tv_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认取消订单？", text(dialog.findViewById(R.id.cb_rember_statue_auth)));
        dialog.findViewById(R.id.tv_dialog_layout_cancel_auth).performClick();
        // After the cancel the unpaid tab loses the row, while "all" keeps it with a closed
        // status, no left button and a delete action on the right.
        waitFor(() -> laidOut(unpaid) == 1 && "交易关闭".equals(text(all.getChildAt(1), R.id.tv_status)));
        assertEquals(View.GONE, all.getChildAt(1).findViewById(R.id.tv_left).getVisibility());
        assertEquals("删除订单", text(all.getChildAt(1), R.id.tv_right));

        // paid outside the app (set by the test): a refresh moves it to 待发货
        server.state().markPaid(second);
        RecyclerView shipping = list(orders, 2);
        // Lets the refreshes the cancel started finish, so the pull below is not mixed up with
        // them.
        waitForRequests(); // the cancel refreshed every tab
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) shipping.getParent()).autoRefresh();
        waitFor(() -> laidOut(shipping) == 1);
        assertEquals("提醒发货", text(shipping.getChildAt(0), R.id.tv_right));
        assertEquals(View.GONE, shipping.getChildAt(0).findViewById(R.id.tv_left).getVisibility());

        shipping.getChildAt(0).performClick();
        // The row opens the detail through the application context, so the intent is read from the
        // application's shadow and not from the activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(second, open.getStringExtra("orderId"));
    }

    /**
     * With 16 orders and pages of 15, the first load shows 15 and one pull-up adds the 16th.
     */
    @Test
    public void orderListPagesFifteenAtATime() throws Exception {
        token = login().getString("token");
        for (int i = 0; i < 16; i++) order("G1004");
        HOrderActivity orders = start(HOrderActivity.class, new Intent().putExtra("index", "0"));
        RecyclerView all = list(orders, 0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) all.getAdapter();
        waitFor(() -> adapter.getData().size() == 15);
        pullUp((View) all.getParent());
        waitFor(() -> adapter.getData().size() == 16);
        pullUp((View) all.getParent());                         // no more pages: a further pull asks for nothing
        waitForRequests();
        assertEquals(16, adapter.getData().size());
    }

    /**
     * Walks one order through its detail-screen states: unpaid with copy, shipped with logistics,
     * confirmed receipt, then deleted.
     */
    @Test
    public void orderDetail_buttonsByStatus_copy_confirmReceipt_delete() throws Exception {
        token = login().getString("token");
        String code = order("G1001");
        HOrderDetailActivity detail = detail(code);
        assertEquals("待付款", text(detail, R.id.textview_status));
        assertEquals("张三", text(detail, R.id.textview_name));
        assertEquals("广东省广州市天河区体育西路1号", text(detail, R.id.textview_addr));
        assertEquals("￥90.00", text(detail, R.id.tv_pay));
        assertEquals("取消订单", text(detail, R.id.btn_left));
        assertEquals("立即付款", text(detail, R.id.btn_right));
        // The copy action puts the plain order code on the clipboard.
        detail.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The order is moved to shipped in State, and a new detail screen is opened to show it.
        server.state().markPaid(code);
        server.state().markShipped(code);
        HOrderDetailActivity shipped = detail(code);
        assertEquals("已发货", text(shipped, R.id.textview_status));
        assertEquals("查看物流", text(shipped, R.id.btn_left));
        // The logistics button opens a WebViewActivity whose url ends with the logistics path for
        // this order code.
        shipped.findViewById(R.id.btn_left).performClick();
        Intent logistics = shadowOf(shipped).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), logistics.getComponent().getClassName());
        assertTrue(logistics.getStringExtra("url").endsWith("/wv/logistics?code=" + code));

        // Confirming receipt needs the dialog's confirm; the status then reads as done and the
        // right button turns into delete.
        shipped.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_layout_cancel_auth).performClick();
        waitFor(() -> "已完成".equals(text(shipped, R.id.textview_status)));
        assertEquals("删除订单", text(shipped, R.id.btn_right));

        shipped.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_layout_cancel_auth).performClick();
        // Deleting finishes the screen; on the server the order stays in the list with its deleted
        // flag set.
        waitFor(shipped::isFinishing);
        assertTrue(server.state().orders.get(0).deleted);
    }

    @Test
    public void buyTwoInviteCodes_upToFusedPay() throws Exception {
        token = login().getString("token");
        // A true name on the server user lets the purchase pass the real-name check.
        server.state().userByPhone(PHONE).trueName = "张三";
        JBuyInviteCodeActivity buy = start(JBuyInviteCodeActivity.class);
        // The unit price comes from the backend, so assertions wait for its reply: 19.90 for one
        // code.
        waitForRequests();
        assertEquals("需支付19.90元", text(buy, R.id.to_zhifu_btn));     // the backend's price, not the default
        // The plus button reacts to a touch-down event, so touch() is used here instead of
        // performClick: 1 becomes 2, and 2 × 19.90 = 39.80.
        touch(buy.findViewById(R.id.add_btn));
        assertEquals("2", text(buy, R.id.data_buy_tv));
        assertEquals("需支付39.80元", text(buy, R.id.to_zhifu_btn));
        buy.findViewById(R.id.to_zhifu_btn).performClick();
        // Fused pay ends unpaid, as in checkout, and the screen finishes.
        waitFor(buy::isFinishing);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        State.Order order = server.state().orders.get(0);
        // The purchase is stored as an order of kind "invite" with the count and the doubled
        // price.
        assertEquals("invite", order.kind);
        assertEquals(2, order.inviteNum);
        assertEquals("39.80", State.money(order.realPrice));
        assertEquals(10, order.status);
    }

    /**
     * Checks the count limits, the real-name gate and WeChat pay. A user without a true name is
     * sent to the real-name screen, and no order is made.
     */
    @Test
    public void inviteCodeCountRules_realNameGate_wechatPayLeavesOrderUnpaid() throws Exception {
        token = login().getString("token");
        JBuyInviteCodeActivity buy = start(JBuyInviteCodeActivity.class);
        waitForRequests();
        buy.findViewById(R.id.to_zhifu_btn).performClick();
        assertEquals(JRealNameActivity.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

        server.state().userByPhone(PHONE).trueName = "张三";
        JBuyInviteCodeActivity again = start(JBuyInviteCodeActivity.class);
        waitForRequests();
        // Minus at 1 keeps the count at 1, so 1 is the lowest count buttons can reach.
        touch(again.findViewById(R.id.jian_btn));
        assertEquals("1", text(again, R.id.data_buy_tv));
        ((EditText) again.findViewById(R.id.data_buy_tv)).setText("10");
        touch(again.findViewById(R.id.add_btn));
        waitForToast("一次最多购买10个邀请码");
        assertEquals("10", text(again, R.id.data_buy_tv));
        ((EditText) again.findViewById(R.id.data_buy_tv)).setText("11");
        ShadowToast.reset();
        again.findViewById(R.id.to_zhifu_btn).performClick();
        waitForToast("一次最多购买10个邀请码");
        ((EditText) again.findViewById(R.id.data_buy_tv)).setText("");
        assertEquals("需支付0元", text(again, R.id.to_zhifu_btn));
        again.findViewById(R.id.to_zhifu_btn).performClick();
        waitForToast("请输入购买邀请码数量");
        // None of the refused attempts reached the server.
        assertTrue(server.state().orders.isEmpty());

        ((EditText) again.findViewById(R.id.data_buy_tv)).setText("1");
        // Choosing WeChat makes pay prepare a WeChat payment: the order gets a prepayId but stays
        // at status 10, since nothing pays it.
        again.findViewById(R.id.weixin_rellayout).performClick();        // WeChat pay: wx_pay prepares it, nothing pays
        again.findViewById(R.id.to_zhifu_btn).performClick();
        waitFor(() -> !server.state().orders.isEmpty() && server.state().orders.get(0).prepayId != null);
        assertEquals(10, server.state().orders.get(0).status);
    }

    /**
     * Covers three WeChat replies: share success toasts and closes, denied login toasts and
     * closes, and an auth code is posted to the server before closing.
     */
    @Test
    public void wechatReplies_shareToasts_loginCodeGoesToServerAndCloses() throws Exception {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity share = wechat(shared);
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(wechat(denied).isFinishing());
        assertEquals("拒绝授权微信登录", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "wx-auth-code";
        WXEntryActivity entry = wechat(login);
        // The server records the last WeChat code it was sent, which shows the entry screen posted
        // the code from the reply.
        waitFor(() -> "wx-auth-code".equals(server.state().lastWeixinCode));
        waitFor(entry::isFinishing);
    }

    // ---- helpers ----

    /** Puts goods in the cart and opens checkout as the cart's 去结算 does (extra "data": the cart ids). */
    private HOrderConfirmActivity checkout(String... goods) throws Exception {
        // Adds each item as the goods page does, then collects the id of every row in the cart.
        // The cart is emptied by each submit, so it holds only these goods.
        for (String g : goods) addToCartOnGoodsPage(token, g);
        JSONArray ids = new JSONArray();
        for (Object row : post("203.0.113.10/api.php/user/cart_list", "token", token).getJSONArray("data")) {
            ids.add(((com.alibaba.fastjson.JSONObject) row).getString("id"));
        }
        // "data" carries the ids as a JSON array string, the form the cart's checkout button
        // passes.
        HOrderConfirmActivity confirm = start(HOrderConfirmActivity.class, new Intent().putExtra("data", ids.toJSONString()));
        RecyclerView rv = confirm.findViewById(R.id.rv);
        // One preview row per item; waiting on this count means the preview reply has been
        // applied.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == goods.length);
        return confirm;
    }

    /** An unpaid order made through the API the checkout uses; returns its code. */
    private String order(String goods) throws Exception {
        // Takes the first cart row and the first address and pre-processes them into a token.
        // Placing the order with that token returns the order code other helpers look orders up
        // by.
        addToCartOnGoodsPage(token, goods);
        String cartId = post("203.0.113.10/api.php/user/cart_list", "token", token).getJSONArray("data").getJSONObject(0).getString("id");
        String address = post("203.0.113.10/api.php/address/list", "token", token).getJSONArray("data").getJSONObject(0).getString("id");
        String pre = post("api.shop.example/order-pre-process", "token", token, "chan", "old", "address_id", address,
                "cart_ids", "[\"" + cartId + "\"]").getJSONObject("data").getString("token");
        return post("api.shop.example/order", "token", token, "preprocess_token", pre).getJSONObject("data").getString("order_id");
    }

    private HOrderDetailActivity detail(String code) {
        // The order number text equals the code only once the detail reply has been shown, so
        // waiting on it means the screen has loaded.
        HOrderDetailActivity detail = start(HOrderDetailActivity.class, new Intent().putExtra("orderId", code));
        waitFor(() -> text(detail, R.id.textview_order_num).equals(code));
        return detail;
    }

    private static RecyclerView list(HOrderActivity orders, int tab) {
        // Fragments held by the ViewPager are tagged "android:switcher:<pager id>:<position>", so
        // a tab's list can be found only once the pager has created its fragment.
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + tab);
        return f.getView().findViewById(R.id.recyclerView_comment);
    }

    /** Lays the list out and returns how many order rows it shows. */
    private static int laidOut(RecyclerView list) {
        // Robolectric runs no real layout pass, so the list is measured and laid out in a 480×4000
        // box, tall enough for every row on a page to become a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Empty data gives 0 even when the list still shows a child, such as an empty view.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 0 ? 0 : list.getChildCount();
    }

    private static PopupWindow popup() {
        // The latest popup of the whole application, so it may belong to an earlier screen if a
        // new one has not been shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void touch(View v) {
        // Sends only a down event at (1,1), which is what the plus and minus buttons react to.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Packs the reply into a Bundle the way the WeChat app does and sends it to this package
     * through the SDK's MMessageActV2. WXEntryActivity then starts and handles it like a real
     * reply; next() returns it.
     */
    private WXEntryActivity wechat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.alnera";
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return next(WXEntryActivity.class);
    }

    /**
     * Reads the text of a view known to be a TextView; the cast fails for any other view.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
