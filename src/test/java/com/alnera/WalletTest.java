package com.alnera;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnera.activity.JCCMValueActivity;
import com.alnera.activity.JCbiinfoActivity;
import com.alnera.activity.JCommentDetailActivity;
import com.alnera.activity.JMyInvitationActivity;
import com.alnera.activity.JPaihangbangActivity;
import com.alnera.activity.JTodayShouyiActivity;
import com.alnera.activity.JYueTixianActivity;
import com.alnera.activity.JZhanghuYueActivity;
import com.cylefen.view.activity.RuleActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ledgers, withdrawal, income, ranking, invitations and comments. */
public class WalletTest extends ShopTestBase {

    @Test
    public void ccmLedgerShowsSignInAndOpensRules_couponLedgerShowsSeed() throws Exception {
        // The sign-in goes straight to the server before the screen opens, so the CCM ledger holds
        // two rows: the sign-in point ahead of the seeded opening entry.
        post("203.0.113.10/api.php/user/sign_in", "token", login().getString("token"));
        // The header value comes from this extra rather than from the server: the seeded 120 plus
        // the one sign-in point gives 121.
        JCCMValueActivity ccm = start(JCCMValueActivity.class, new Intent().putExtra("CCM", "121"));
        RecyclerView list = ccm.findViewById(R.id.recyclerView_found);
        // Loading is asynchronous, so the test polls until both ledger rows have arrived before
        // reading any of them.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("121", text(ccm, R.id.ccm_value_tv));
        assertEquals("每日签到 +1", row(list, 0, R.id.desc_tv) + " " + row(list, 0, R.id.vlaue_price_tv));
        assertEquals("期初CCM +120", row(list, 1, R.id.desc_tv) + " " + row(list, 1, R.id.vlaue_price_tv));
        ccm.findViewById(R.id.rule_text).performClick();
        // The click only queues an intent here. The test checks the target class and does not
        // start RuleActivity.
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), rules.getComponent().getClassName());

        // The coupon ledger has no sign-in entry, so only the seeded opening row of 30.00 appears.
        JCbiinfoActivity cb = start(JCbiinfoActivity.class, new Intent().putExtra("cbi", "30.00"));
        RecyclerView cbList = cb.findViewById(R.id.recyclerView_found);
        waitFor(() -> cbList.getAdapter().getItemCount() == 1);
        assertEquals("期初C券 +30.00", row(cbList, 0, R.id.desc_tv) + " " + row(cbList, 0, R.id.vlaue_price_tv));
    }

    @Test
    public void withdrawalRefusedUnderMinimumAndAboveBalance_acceptedLowersBalance_ledgerPages() throws Exception {
        String token = login().getString("token");
        // The balance of 200.00 reaches the withdrawal screen through this extra and the button.
        // The screen shows it at once, but the minimum is fetched, hence the waitFor.
        JZhanghuYueActivity ledger = start(JZhanghuYueActivity.class, new Intent().putExtra("zhanghu", "200.00"));
        ledger.findViewById(R.id.tixian_btn).performClick();
        JYueTixianActivity withdraw = next(JYueTixianActivity.class);
        assertEquals("当前金额：200.00元", text(withdraw, R.id.total_yue_tv));
        waitFor(() -> "最低10.00元起".equals(text(withdraw, R.id.zuidi_tixian_jine_tv)));
        ((EditText) withdraw.findViewById(R.id.tixian_name_edt)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.tixian_zhifubao_edt)).setText("zhangsan@example.com");

        // The attempts go in this order: 5 is under the minimum of 10, and 500 is over the balance
        // of 200. Both refusals leave the screen open. The third attempt, 10, is accepted, which
        // gives 200 - 10 = 190 in the toast, and the screen finishes.
        withdrawOnScreen(withdraw, "5");
        waitForToast("提现金额不能低于10.00元");
        withdrawOnScreen(withdraw, "500");
        waitForToast("提现金额不能超过账户余额200.00元");
        assertFalse(withdraw.isFinishing());
        withdrawOnScreen(withdraw, "10");
        waitForToast("提现申请已提交，余额190.00元");
        assertTrue(withdraw.isFinishing());

        // ten more withdrawals make the ledger longer than a page of 10 (with the opening balance: 12 rows)
        for (int i = 0; i < 10; i++) {
            // Each post withdraws 10 without the UI, taking the balance from 190 to 90. Eleven
            // withdrawals plus the opening balance make 12 ledger rows, more than one page of 10.
            post("203.0.113.1/api.php/user/tixian", "token", token, "jine", "10", "account", "a", "true_name", "张三");
        }
        // The extra 90.00 matches the balance after the loop. The first load shows only the first
        // page of 10 rows, newest first.
        JZhanghuYueActivity again = start(JZhanghuYueActivity.class, new Intent().putExtra("zhanghu", "90.00"));
        RecyclerView list = again.findViewById(R.id.recyclerView_found);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("-10.00", row(list, 0, R.id.vlaue_price_tv));
        // a load-more that finds no network ends, and the next one asks for the same page again
        System.setProperty("shop.server", "http://127.0.0.1:1");
        pullUp(again.findViewById(R.id.mRefreshLayout));
        waitForRequests();
        System.setProperty("shop.server", server.url());
        // If the failed load-more had advanced the page counter, this pull would ask for an empty
        // third page and the count would stay at 10. Reaching 12 shows that page two was fetched
        // again.
        pullUp(again.findViewById(R.id.mRefreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The oldest entry, the opening balance, ends up last.
        assertEquals("期初余额 +200.00", row(list, 11, R.id.desc_tv) + " " + row(list, 11, R.id.vlaue_price_tv));
        // The server-side balance agrees with the screens: 200 - 11 × 10 = 90.
        assertEquals("90.00", State.money(server.state().user("1").balance));
    }

    @Test
    public void todayIncomeShowsYesterdayAndSettlesOnce() throws Exception {
        login();
        // Today's 12.50 comes from the extra, and yesterday's 8.80 is fetched. Settling moves
        // 12.50 + 8.80 = 21.30 to the balance, so a second click finds nothing left to settle.
        JTodayShouyiActivity income = start(JTodayShouyiActivity.class, new Intent().putExtra("shouyi", "12.50"));
        assertEquals("12.50", text(income, R.id.today_shouyi_tv));
        waitFor(() -> "昨日收益：8.80元".equals(text(income, R.id.yesterday_shouyi_tv)));
        income.findViewById(R.id.jiesuan_btn_tv).performClick();
        waitForToast("结算成功，21.30元已转入余额");
        income.findViewById(R.id.jiesuan_btn_tv).performClick();
        waitForToast("暂无可结算的收益");
    }

    @Test
    public void rankingListsUsersByCcmAndShowsOwnRank() throws Exception {
        login();
        JPaihangbangActivity rank = start(JPaihangbangActivity.class);
        RecyclerView list = rank.findViewById(R.id.recycleview_paihangbang);
        // Both the list and the user's own CCM are awaited before asserting. The seeded user with
        // 300 ranks above the demo user with 120, which gives rank 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "120".equals(text(rank, R.id.ccm_value)));
        assertEquals("排行:2", text(rank, R.id.if_paihangbang));
        assertEquals("演示用户", text(rank, R.id.user_name_tv));
        assertEquals("小明 300", row(list, 0, R.id.paihangbang_name) + " " + row(list, 0, R.id.paihangbang_jifen));
        assertEquals("演示用户 120", row(list, 1, R.id.paihangbang_name) + " " + row(list, 1, R.id.paihangbang_jifen));
    }

    @Test
    public void invitationsCopyFreeCodeAndListInvitedFriends() throws Exception {
        login();
        JMyInvitationActivity invitation = start(JMyInvitationActivity.class);
        RecyclerView codes = invitation.findViewById(R.id.recyclerView_code);
        // The two seeded codes are listed: VIP0001 is free and shows the copy action, while
        // VIP0002 is used and its copy button is disabled.
        waitFor(() -> codes.getAdapter().getItemCount() == 2);
        View free = rowView(codes, 0);
        assertEquals("VIP0001 复制", text(free, R.id.invited_code) + " " + text(free, R.id.status_tv));
        View used = rowView(codes, 1);
        assertEquals("VIP0002 已邀请", text(used, R.id.invited_code) + " " + text(used, R.id.status_tv));
        assertFalse(used.findViewById(R.id.ctrl_c).isEnabled());
        // The row comes from rowView and is not attached to the list. The click still works
        // because the copy listener is set during binding.
        free.findViewById(R.id.ctrl_c).performClick();
        ClipboardManager clipboard = (ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VIP0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((ViewGroup) invitation.findViewById(R.id.tl_3)).getChildAt(1).performClick();
        idle();
        View friendsPage = ((ViewGroup) invitation.findViewById(R.id.fl_change)).getChildAt(1);
        assertTrue(friendsPage.isShown());
        RecyclerView friends = friendsPage.findViewById(R.id.recyclerView_code);
        waitFor(() -> friends.getAdapter().getItemCount() == 1);
        assertEquals("小明(138****0002)", row(friends, 0, R.id.invited_name) + row(friends, 0, R.id.invited_phone));

        // an error page for the friends list ends the refresh
        breakRoute("POST", "203.0.113.1/api.php/user/my_yq_user", 500);
        JMyInvitationActivity broken = start(JMyInvitationActivity.class);
        waitForRequests();
        View brokenFriends = ((ViewGroup) broken.findViewById(R.id.fl_change)).getChildAt(1);
        assertEquals("刷新完成", headerState(brokenFriends.findViewById(R.id.mRefreshLayout)));
    }

    @Test
    public void commentsListedEmptyRefusedPostedShown() throws Exception {
        login();
        // The count shown in the title comes from the extra, while the two comments themselves are
        // fetched.
        JCommentDetailActivity comments = start(JCommentDetailActivity.class,
                new Intent().putExtra("news_id", "1").putExtra("comment_count", "2"));
        assertEquals("2条评论", text(comments, R.id.comment_count_tv));
        RecyclerView list = comments.findViewById(R.id.recycleview_comment);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        comments.findViewById(R.id.et_content_rellayout).performClick();
        // Tapping the input bar opens a popup. Its confirm button is refused with empty content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View confirm = popup.getContentView().findViewById(R.id.tv_confirm);
        confirm.performClick();
        waitForToast("请输入评论内容");

        ((EditText) popup.getContentView().findViewById(R.id.et_content)).setText("写得好");
        confirm.performClick();
        waitForToast("评论成功");
        // The posted comment appears first and the list grows from 2 to 3.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && "写得好".equals(row(list, 0, R.id.comment_desc)));
        assertEquals("演示用户", row(list, 0, R.id.comment_nikename));
    }

    /**
     * Only the amount changes between calls: the name and account fields were filled once before
     * and keep their text.
     */
    private void withdrawOnScreen(JYueTixianActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.tixian_jine_edt)).setText(amount);
        screen.findViewById(R.id.ensure_tixian_btn).performClick();
    }

    /** The row at position as the list's adapter draws it. */
    @SuppressWarnings("unchecked")
    private static View rowView(RecyclerView list, int position) {
        // A fresh holder of the row's view type is created and bound at that position. This works
        // whether or not the list has laid out its children. The unchecked cast is needed because
        // getAdapter returns a wildcard type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The state line of a refresh layout's header: "正在刷新..." until the refresh is finished. */
    private static String headerState(View refreshLayout) {
        // The first child of the header view is taken to be its state line, so this depends on the
        // header's child order.
        ViewGroup header = (ViewGroup) ((RefreshLayout) refreshLayout).getRefreshHeader().getView();
        return ((TextView) header.getChildAt(0)).getText().toString();
    }

    /**
     * Reads a text view inside a freshly bound row, not inside a child the list has laid out.
     */
    private static String row(RecyclerView list, int position, int id) {
        return text(rowView(list, position), id);
    }
}
