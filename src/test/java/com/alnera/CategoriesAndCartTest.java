/*
 * Robolectric tests for the category tab, the goods-of-a-category page, the favourites list and
 * the cart tab, run against the test server's state. Tests log in and keep the token so they can
 * post to the server directly, then seed extra goods or cart lines before opening screens. Tab
 * fragments are found by tag, and lists are read only after the main looper has idled, so
 * RecyclerViews have bound their rows. Cart tests check the labels, the totals and the server's
 * cart records after each tap.
 */
package com.alnera;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnera.activity.HOrderConfirmActivity;
import com.alnera.activity.MainActivity;
import com.alnera.activity.MyCollectionActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.bean.Constant;
import com.alnera.fragment.HCartFragment;
import com.alnera.fragment.HTeHuiFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cylefen.view.activity.SecondTypeActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Category tab, goods of a category, favourites, cart.
 */
public class CategoriesAndCartTest extends ShopTestBase {

    /**
     * Set by each test from its own login. addToCart reads it, so it must be assigned before any
     * goods are added to the cart.
     */
    private String token;

    @Test
    public void categoryTabShowsSubCategoriesAndOpensTheirGoods() throws Exception {
        token = login().getString("token");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_discount).performClick();
        // The category tab's fragment carries tag "1"; the cart's carries "3".
        View tab = tab(main, "1");
        RecyclerView left = tab.findViewById(R.id.recyclerView_left);
        RecyclerView right = tab.findViewById(R.id.recyclerView_comment);
        TextView title = tab.findViewById(R.id.good_title);
        // The right list first shows the sub-categories of the first left row, and the title
        // follows that row.
        waitFor(() -> texts(right, R.id.recommend_text).equals(Arrays.asList("水果", "休闲零食")));
        assertEquals("食品生鲜", title.getText().toString());

        // Tapping left row 1 swaps the right list and the title, and moves the checked radio
        // button to that row.
        row(left, 1).performClick();
        waitFor(() -> texts(right, R.id.recommend_text).equals(Arrays.asList("清洁用品", "厨房用具")));
        assertEquals("家居日用", title.getText().toString());
        assertTrue(((RadioButton) row(left, 1).findViewById(R.id.rb_category)).isChecked());
        assertFalse(((RadioButton) row(left, 0).findViewById(R.id.rb_category)).isChecked());

        row(right, 0).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondTypeActivity.class.getName(), it.getComponent().getClassName());
        // Opening a sub-category passes its id to SecondTypeActivity.
        assertEquals("21", it.getStringExtra("id"));
    }

    @Test
    public void goodsOfCategoryPageAndOpenTheGoodsPage() throws Exception {
        token = login().getString("token");
        addGoods("12", 11);   // 食品生鲜 (1) holds 水果 (2 goods) and 休闲零食 (1 + 11): 12 + 2
        SecondTypeActivity a = start(SecondTypeActivity.class, new Intent().putExtra("id", "1"));
        RecyclerView rv = a.findViewById(R.id.recyclerView_comment);
        // The first page holds 12 goods. Pulling up loads the remaining 2, for 14 in all.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);

        pullUp(a.findViewById(R.id.refreshLayout));
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        View last = row(rv, 13);
        String name = ((TextView) last.findViewById(R.id.goods_name)).getText().toString();
        // The goods are found by the name shown in the row. Its active price, formatted by
        // State.money after a ￥ sign, must match the row's price.
        State.Goods g = server.state().goods.values().stream().filter(x -> x.name.equals(name)).findFirst().get();
        assertEquals("￥" + State.money(g.activePrice), ((TextView) last.findViewById(R.id.goods_price_text)).getText().toString());

        last.findViewById(R.id.btn_qiang).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
        // The buy button opens the web view with the goods' detail URL.
        assertEquals(Constant.getGoodsDetailUrl(g.code), it.getStringExtra("url"));
    }

    @Test
    public void categoryWithoutGoodsShowsTheEmptyView() throws Exception {
        login();
        // Category "99" has no goods, so the empty view shows and the adapter stays empty.
        SecondTypeActivity empty = start(SecondTypeActivity.class, new Intent().putExtra("id", "99"));
        waitFor(() -> empty.findViewById(R.id.linearlayout_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView_comment)).getAdapter().getItemCount());
    }

    @Test
    public void favouritesPageOpenAndDeleteAfterConfirmation() throws Exception {
        token = login().getString("token");
        addGoods("11", 4);
        for (String code : server.state().goods.keySet()) {
            post("203.0.113.10/api.php/user/add_collect", "token", token, "goods_id", code);   // 11, newest first
        }
        // Takes the first user's favourites list, which assumes only the logged-in user has any.
        List<String> favs = server.state().favourites.values().iterator().next();
        MyCollectionActivity a = start(MyCollectionActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_collect);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Pages hold 10 favourites, so the eleventh comes only after the load-more row scrolls
        // into view.
        waitFor(() -> adapter.getData().size() == 10);
        rv.scrollToPosition(adapter.getItemCount() - 1);   // the load-more row asks for page 2
        waitFor(() -> adapter.getData().size() == 11);

        row(rv, 0).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Constant.getGoodsDetailUrl(favs.get(0)), it.getStringExtra("url"));

        String first = favs.get(0);
        assertEquals(server.state().goods.get(first).name, ((TextView) row(rv, 0).findViewById(R.id.goods_name)).getText().toString());
        // Deleting asks for confirmation. After the confirm tap, the toast shows, the list drops
        // back to 10, and the server's list no longer holds the code.
        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = dialog.findViewById(R.id.tv_dialog_layout_cancel_auth);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        waitForToast("已取消收藏");
        waitFor(() -> adapter.getData().size() == 10);
        assertFalse(favs.contains(first));
        assertFalse(texts(rv, R.id.goods_name).contains(server.state().goods.get(first).name));
    }

    /** A refused goods page and a failed favourites page end their loading; a chat broadcast without chat or JSON passes. */
    @Test
    public void failedPagesEndLoadingAndStrayBroadcastsPass() throws Exception {
        token = login().getString("token");
        addGoods("12", 11);
        SecondTypeActivity goods = start(SecondTypeActivity.class, new Intent().putExtra("id", "1"));
        RefreshLayout layout = goods.findViewById(R.id.refreshLayout);
        waitFor(() -> ((RecyclerView) goods.findViewById(R.id.recyclerView_comment)).getAdapter().getItemCount() == 12);
        // From here on, the goods-of-category request answers code "-1", so both load-more and
        // refresh fail.
        server.route("POST", "203.0.113.10", "/api.php/type/type_goods", r -> ShopServer.json(ShopServer.obj("code", "-1", "msg", "服务繁忙", "data", null)));
        pullUp((View) layout);
        waitForRequests();
        // autoRefresh returns true only when the layout is idle, which shows the failed load-more
        // has ended. The same check then shows the failed refresh has ended too.
        assertTrue(layout.autoRefresh());            // load-more ended; this refresh is refused as well
        waitForRequests();
        assertTrue(layout.autoRefresh());

        for (String code : server.state().goods.keySet()) {
            post("203.0.113.10/api.php/user/add_collect", "token", token, "goods_id", code);
        }
        MyCollectionActivity favs = start(MyCollectionActivity.class);
        RecyclerView rv = favs.findViewById(R.id.rv_collect);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        // The favourites route now fails with HTTP 500, so the footer for page 2 shows the retry
        // text.
        breakRoute("GET", "api.shop.example/commodity/collect-root", 500);
        rv.scrollToPosition(adapter.getItemCount() - 1);   // page 2 fails
        waitFor(() -> "加载失败，请点我重试".equals(((TextView) row(rv, adapter.getItemCount() - 1)).getText().toString()));
        List<String> pages = new ArrayList<>();
        // Records each page asked for and answers code "1" with no data.
        server.route("GET", "api.shop.example", "/commodity/collect-root", r -> {
            pages.add(r.p("page"));
            return ShopServer.json(ShopServer.obj("code", "1", "msg", "没有更多了", "data", null));
        });
        click(row(rv, adapter.getItemCount() - 1));
        waitFor(() -> !pages.isEmpty());
        // Tapping the retry footer asks again for page 2 only.
        assertEquals(Arrays.asList("2"), pages);

        MainActivity main = start(MainActivity.class);
        // One broadcast has no chat and one has no JSON. Neither may close MainActivity.
        main.sendBroadcast(new Intent("WEBSOCKET_ACTION").putExtra("from", "im"));
        main.sendBroadcast(new Intent("WEBSOCKET_ACTION").putExtra("chat", "你好"));
        layout();
        assertFalse(main.isFinishing());
    }

    @Test
    public void cartQuantitiesFavouriteDeleteAndCheckout() throws Exception {
        token = login().getString("token");
        addToCart("G1001", "G1002");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_car).performClick();
        View cart = tab(main, "3");
        RecyclerView rv = cart.findViewById(R.id.recyclerView_comment);
        TextView total = cart.findViewById(R.id.textview_jine);
        TextView settle = cart.findViewById(R.id.btn_jiesuan);
        waitFor(() -> texts(rv, R.id.textview_shangp_name).equals(Arrays.asList("泰国金枕榴莲", "烟台红富士苹果")));

        click(row(rv, 0).findViewById(R.id.imagebtn_check));
        // Checking the durian line alone gives 99.00. Two taps on plus raise it to 3, so the total
        // is 3 × 99.00 = 297.00, and the server's cart line holds 3.
        assertEquals("合计:￥99.00", total.getText().toString());
        click(row(rv, 0).findViewById(R.id.ll_add));
        waitFor(() -> "2".equals(text(row(rv, 0), R.id.textview_num)));
        click(row(rv, 0).findViewById(R.id.ll_add));
        waitFor(() -> "3".equals(text(row(rv, 0), R.id.textview_num)));
        assertEquals("合计:￥297.00", total.getText().toString());
        assertEquals("去结算(3)", settle.getText().toString());
        assertEquals("297.00", text(row(rv, 0), R.id.textview_price));
        assertEquals(3, server.state().carts.get(0).num);

        // Minus at quantity 1 is refused with a toast, and the server quantity stays 1.
        click(row(rv, 1).findViewById(R.id.ll_minus));
        assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().carts.get(1).num);

        View second = row(rv, 1);
        swipeLeft(rv, second);                                       // the row slides to show 收藏 and 删除
        assertTrue(second.getScrollX() > 0);
        // The delete button's right edge lies past the row's width by the scroll amount, so the
        // swipe has revealed it at the right.
        assertEquals(second.getWidth() + second.getScrollX(), second.findViewById(R.id.tv_delete).getRight());
        // Favouriting from the swiped row closes it again and records G1002 on the server.
        click(second.findViewById(R.id.tv_mark));
        waitForToast("收藏成功");
        assertEquals(0, second.getScrollX());
        assertEquals(Arrays.asList("G1002"), server.state().favourites.values().iterator().next());

        // The id of the remaining cart line must be the only id passed to order confirmation.
        String keep = server.state().carts.get(1).id;
        click(row(rv, 0).findViewById(R.id.tv_delete));
        waitForToast("删除成功");
        waitFor(() -> texts(rv, R.id.textview_shangp_name).equals(Arrays.asList("烟台红富士苹果")));
        assertEquals(1, server.state().carts.size());
        // After the checked line is deleted, the remaining line is unchecked, so the total is
        // 0.00.
        assertEquals("合计:￥0.00", total.getText().toString());

        click(row(rv, 0).findViewById(R.id.imagebtn_check));
        click(settle);
        HOrderConfirmActivity confirm = next(HOrderConfirmActivity.class);
        // The confirm screen receives a JSON array of cart line ids.
        assertEquals(Arrays.asList(keep), JSON.parseArray(confirm.getIntent().getStringExtra("data"), String.class));
        RecyclerView goods = confirm.findViewById(R.id.rv);
        waitFor(() -> texts(goods, R.id.textview_shangp_name).equals(Arrays.asList("烟台红富士苹果")));
    }

    /** Limited (is_radio) goods are checked out alone; select-all takes the normal goods; edit mode deletes several. */
    @Test
    public void cartSelectionRulesForLimitedGoods() throws Exception {
        token = login().getString("token");
        addToCart("G1001", "G1002", "G1007");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_car).performClick();
        View cart = tab(main, "3");
        RecyclerView rv = cart.findViewById(R.id.recyclerView_comment);
        TextView settle = cart.findViewById(R.id.btn_jiesuan);
        waitFor(() -> texts(rv, R.id.textview_shangp_name).size() == 3);

        // The limited goods sits at position 2. Checking it alone is allowed, but adding a normal
        // line is refused in either order.
        click(row(rv, 2).findViewById(R.id.imagebtn_check));        // the limited one alone: fine
        click(row(rv, 0).findViewById(R.id.imagebtn_check));
        assertEquals("限购商品不能与其他商品同时结算", ShadowToast.getTextOfLatestToast());
        assertEquals("去结算(1)", settle.getText().toString());
        click(row(rv, 2).findViewById(R.id.imagebtn_check));        // uncheck it
        click(row(rv, 0).findViewById(R.id.imagebtn_check));
        click(row(rv, 2).findViewById(R.id.imagebtn_check));
        assertEquals("限购商品不能与其他商品同时结算", ShadowToast.getTextOfLatestToast());
        assertEquals("去结算(1)", settle.getText().toString());

        // Select-all takes both normal lines and leaves the limited one out. It still shows the
        // toast, with a count of 2 and a total of 138.90.
        click(cart.findViewById(R.id.textview_all));                 // all normal goods, not the limited one
        assertEquals("限购商品不能与其他商品同时结算", ShadowToast.getTextOfLatestToast());
        assertEquals("去结算(2)", settle.getText().toString());
        assertEquals("合计:￥138.90", text(cart, R.id.textview_jine));
        assertEquals(Arrays.asList(R.drawable.yellow_select, R.drawable.yellow_select, R.mipmap.tuoyuan), checks(rv));

        // Edit mode counts every line, the limited one included. Deleting them all empties the
        // server's cart.
        click(cart.findViewById(R.id.textview_edit));                // edit mode: everything, then delete
        assertEquals("完成", text(cart, R.id.textview_edit));
        assertEquals("删除(3)", settle.getText().toString());
        click(settle);
        waitForToast("删除成功");
        waitFor(() -> cart.findViewById(R.id.linearlayout_nodata).getVisibility() == View.VISIBLE);
        assertTrue(server.state().carts.isEmpty());
    }

    @Test
    public void selectAllWithOnlyLimitedGoods() throws Exception {
        token = login().getString("token");
        addToCart("G1007");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_car).performClick();
        View cart = tab(main, "3");
        RecyclerView rv = cart.findViewById(R.id.recyclerView_comment);
        waitFor(() -> texts(rv, R.id.textview_shangp_name).size() == 1);
        // Settling with nothing checked is refused.
        click(cart.findViewById(R.id.btn_jiesuan));
        assertEquals("请至少选择一个商品", ShadowToast.getTextOfLatestToast());

        // With only a limited line in the cart, this check selects it. The line's icon and the
        // cart-level icon both end up selected, for a total of 1.00.
        click(cart.findViewById(R.id.imagebtn_check));
        assertEquals(Arrays.asList(R.drawable.yellow_select), checks(rv));
        assertEquals(R.drawable.yellow_select, shadowOf(((ImageView) cart.findViewById(R.id.imagebtn_check)).getDrawable()).getCreatedFromResId());
        assertEquals("合计:￥1.00", text(cart, R.id.textview_jine));
    }

    // ---- helpers ----

    private View tab(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Only these two fragment types are expected under the tags used here. The layout step
        // lets the fragment's lists bind before the caller reads them.
        assertTrue(f instanceof HTeHuiFragment || f instanceof HCartFragment);
        layout();
        return f.getView();
    }

    private void addToCart(String... codes) throws Exception {
        for (String code : codes) {
            addToCartOnGoodsPage(token, code);
        }
    }

    /** More goods like G1003 in a category, so lists have more than a page. */
    private void addGoods(String category, int n) {
        // New goods copy G1003's fields, with code "G2" + category + index (category "12", i = 0
        // gives "G2120"). Each active price is raised by the index so every item's price differs.
        State.Goods seed = server.state().goods.get("G1003");
        for (int i = 0; i < n; i++) {
            State.Goods g = new State.Goods();
            g.code = "G2" + category + i;
            g.sku = "S2" + category + i;
            g.skuName = seed.skuName;
            g.name = "测试商品" + category + "-" + i;
            g.image = seed.image;
            g.category = category;
            g.price = seed.price;
            g.activePrice = seed.activePrice.add(new java.math.BigDecimal(i));
            g.ccm = seed.ccm;
            server.state().goods.put(g.code, g);
        }
    }

    /** Lets frames run, so lists lay out their rows. */
    private void layout() {
        // 50 ms of looper time lets posted layout and binding run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void click(View v) {
        // performClick returns false when no click listener is attached, so a tap on a view with
        // no handler fails the test.
        assertTrue(v.performClick());
        layout();
    }

    private void swipeLeft(RecyclerView rv, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        // A down press near the right edge, a 30 px move left, a move to x = 10, then an up.
        // Events are 20 ms apart, so the row is dragged fully open.
        float[] xs = {rv.getWidth() - 10, rv.getWidth() - 40, 10, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], xs[i], y, 0));
        }
        layout();
    }

    private View row(RecyclerView rv, int position) {
        // Scrolling the position into view and laying out makes its view holder exist. Otherwise
        // findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(position);
        layout();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> texts(RecyclerView rv, int id) {
        layout();
        List<String> out = new ArrayList<>();
        // Only rows attached to the RecyclerView are read. Rows scrolled off screen are missing
        // from the result.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private List<Integer> checks(RecyclerView rv) {
        layout();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row's check icon is given as the resource id its drawable was created from, as
            // recorded by Robolectric's shadow.
            out.add(shadowOf(((ImageView) rv.getChildAt(i).findViewById(R.id.imagebtn_check)).getDrawable()).getCreatedFromResId());
        }
        return out;
    }

}
