/*
 * Robolectric tests that drive the bank-certification screens and the modify-bank-card screens
 * against the test server's state. Each test logs in, starts a screen, and moves from screen to
 * screen with next(...), checking both the text on screen and what the server recorded. The
 * helpers at the top do the work a real user or the framework would do: they walk the view tree to
 * find picker columns, lay out lists so rows exist, and hand a picker screen's result back to the
 * screen that opened it. The "info" Bundle built here copies what one step passes on to the next.
 */
package com.alnera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnera.activity.MainActivity;
import com.alnera.bean.BankBean;
import com.cylefen.view.activity.BankActivity;
import com.cylefen.view.activity.BankCertificationFailedActivity;
import com.cylefen.view.activity.BankCertificationFirstActivity;
import com.cylefen.view.activity.BankCertificationInfoActivity;
import com.cylefen.view.activity.BankCertificationSecondActivity;
import com.cylefen.view.activity.BankCertificationThirdActivity;
import com.cylefen.view.activity.BranchBankActivity;
import com.cylefen.view.activity.ModifyBankStepOneActivity;
import com.cylefen.view.activity.ModifyBankStepTwoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank certification (steps 1 and 2, bank and branch pickers, details, rejection) and modify bank card. */
public class BankCertificationTest extends ShopTestBase {

    // ---- helpers ----

    /** Waits until the region list has loaded (the loading view is gone). */
    private void loaded() {
        // A missing dialog and a dismissed one both count as loaded, so this returns at once if no
        // loading dialog was ever shown.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Walks the tree depth-first and adds a view before its children, so the list follows layout
     * order; pickRegion relies on this to treat index 0, 1 and 2 as the province, city and
     * district columns.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** Opens the region picker by its row, chooses one position per column and confirms. */
    private void pickRegion(Activity a, int rowId, int... positions) {
        // Region data must be present before the picker opens, or its columns would have nothing
        // to click.
        loaded();
        click(a, rowId);
        List<ListView> columns = new ArrayList<>();
        collect(a.findViewById(android.R.id.content), ListView.class, columns);
        // positions[i] clicks column i. For example, (0, 1, 1) picks province 0, city 1 and
        // district 1, which the first flow shows as 广东省深圳市福田区. Passing fewer positions leaves the
        // later columns alone, and passing more positions than there are columns throws from get.
        for (int i = 0; i < positions.length; i++) columns.get(i).performItemClick(null, positions[i], positions[i]);
        List<TextView> texts = new ArrayList<>();
        collect(a.findViewById(android.R.id.content), TextView.class, texts);
        // Every TextView whose text is exactly the confirm label gets clicked, not only the first
        // one.
        for (TextView t : texts) if ("确定".equals(t.getText().toString())) t.performClick();
        // Lets the work posted by the confirm click run before the caller reads any fields.
        idle();
    }

    private int rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        // A hidden list or a missing adapter counts as zero rows, so a wait on a count never
        // matches rows of a list that is not showing.
        return rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }

    /** Types into the search field and waits for this many hits (debounce and search run off the main thread). */
    private void search(Activity a, String keyword, int hits) {
        type(a, R.id.et_search, keyword);
        // Moves the main looper's clock forward 300 ms so a delayed search posting can fire. The
        // wait then needs exactly this many hits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> rows(a, R.id.rv_search) == hits);
    }

    private TextView row(Activity a, int listId, int position) {
        RecyclerView rv = a.findViewById(listId);
        // A fixed 480×800 measure and layout makes the RecyclerView create its view holders.
        // Without it, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // Each row's item view is assumed to be a TextView. A position that was not laid out gives
        // null here.
        return (TextView) rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void clickRow(Activity a, int listId, int position) {
        row(a, listId, position).performClick();
        idle();
    }

    /** Hands a picker screen's result back to the screen that asked for it. */
    private void returnResult(Activity caller, Activity picker) {
        // The picker must already have called finish after setting its result. Otherwise there is
        // no result to hand back.
        assertTrue(picker.isFinishing());
        // Robolectric matches the picker's start intent with the caller's startActivityForResult
        // call to recover the request code, then delivers the picker's result code and data.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The "info" bundle as step 1 hands it on. */
    private Intent info() {
        // Holds names only, with no region codes, because step 2 and step 3 are started from here
        // directly.
        Bundle info = new Bundle();
        info.putString("name", "李四");
        info.putString("identityNum", "440106199001011234");
        info.putString("mobile", PHONE);
        info.putString("merProvince", "广东省");
        info.putString("merCity", "深圳市");
        info.putString("merDistrict", "福田区");
        return new Intent().putExtra("info", info);
    }

    /** Bank and city pickers on step 2 or modify step 1: another city or bank drops the branch; provinces without cities pick. */
    private void branchFollowsBankAndCity(Activity a) {
        type(a, R.id.et_bank_account, "6214830200112233");
        chooseBank(a, "ICBC", "中国工商银行");
        pickRegion(a, R.id.ll_bank_address, 0, 1);
        chooseBranch(a, 1);
        // City 0 instead of city 1 counts as another city, so the chosen branch must be cleared
        // and Next must refuse.
        pickRegion(a, R.id.ll_bank_address, 0, 0);           // another city
        assertEquals("", text(a, R.id.tv_branch_bank));
        refused(a, R.id.tv_next, "请填写开户支行");
        // Under ICBC, city 0 holds two branches and city 1 holds one. That is why the counts
        // differ here.
        chooseBranch(a, 2);
        chooseBank(a, "CMB", "招商银行");                     // another bank
        assertEquals("", text(a, R.id.tv_branch_bank));
        refused(a, R.id.tv_next, "请填写开户支行");
        // After a province with no city list, no city code is left over, so the branch picker asks
        // for the province and city first.
        pickRegion(a, R.id.ll_bank_address, 5);              // no city list: no city code is kept
        refused(a, R.id.ll_branch_bank, "请先选择开户省市");
        pickRegion(a, R.id.ll_bank_address, 4);              // an empty city list
        assertEquals("香港特别行政区", text(a, R.id.tv_province));
    }

    /**
     * Skips the bank list entirely: it only opens BankActivity so a matching start intent exists,
     * then returns a BankBean it built itself with RESULT_OK.
     */
    private void chooseBank(Activity a, String code, String name) {
        BankBean bank = new BankBean();
        bank.setBank_name(name);
        bank.setBank_code(code);
        click(a, R.id.ll_bank);
        shadowOf(a).receiveResult(next(BankActivity.class).getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("bank", bank));
        idle();
    }

    private void chooseBranch(Activity a, int count) {
        click(a, R.id.ll_branch_bank);
        BranchBankActivity branch = next(BranchBankActivity.class);
        // The expected row count depends on the bank and city the caller chose. The first row is
        // then taken.
        waitFor(() -> rows(branch, R.id.rv_bank) == count);
        clickRow(branch, R.id.rv_bank, 0);
        returnResult(a, branch);
        // A filled branch field shows that the result reached the caller.
        assertFalse(text(a, R.id.tv_branch_bank).isEmpty());
    }

    /** Submits step 3 with the bundle as step 2 hands it on. */
    private void submitApplication() {
        // Adds the bank fields that step 2 would add, without going through step 2's screens. It
        // then submits from step 3 and waits until step 3 closes.
        Intent intent = info();
        Bundle info = intent.getBundleExtra("info");
        info.putString("bankAccount", "6214830200112233");
        info.putString("bankName", "招商银行");
        info.putString("bankCode", "CMB");
        info.putString("bankBranchName", "招商银行广州体育东路支行");
        info.putString("bankBranchCode", "308581000017");
        BankCertificationThirdActivity third = start(BankCertificationThirdActivity.class, intent);
        click(third, R.id.tv_submit);
        waitFor(third::isFinishing);
    }

    // ---- flows ----

    /** From the Me tab (active, status "0"): the checks, the region picker, then step 2 with the bundle. */
    @Test
    public void stepOneChecksRegionAndBundle() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_me);
        // Waits for the Me tab's profile to fill before tapping the card row.
        waitFor(() -> !text(main, R.id.tv_nickname).isEmpty());
        click(main, R.id.tv_card);
        BankCertificationFirstActivity first = next(BankCertificationFirstActivity.class);
        assertEquals(PHONE, text(first, R.id.tv_mobile));

        // Each refused call checks a single toast. Filling the field named by that toast moves the
        // check on to the next missing field, in this order.
        refused(first, R.id.tv_next, "请填写店主姓名");
        type(first, R.id.et_name, "李四");
        refused(first, R.id.tv_next, "请填写身份证号");
        type(first, R.id.et_identity_num, "440106199001011234");
        refused(first, R.id.tv_next, "请选择所在省市区");
        pickRegion(first, R.id.ll_address, 0, 1, 1);
        assertEquals("广东省深圳市福田区", text(first, R.id.tv_address));
        refused(first, R.id.tv_next, "请填写经营详细地址");
        type(first, R.id.et_detail_address, "深南大道1号");
        click(first, R.id.tv_next);

        BankCertificationSecondActivity second = next(BankCertificationSecondActivity.class);
        Bundle info = second.getIntent().getBundleExtra("info");
        assertEquals("李四", info.getString("name"));
        assertEquals(PHONE, info.getString("mobile"));
        // The province, city and district codes travel in the bundle next to the names.
        assertEquals("440000", info.getString("merProvinceCode"));
        assertEquals("440300", info.getString("merCityCode"));
        assertEquals("440304", info.getString("merDistrictCode"));
    }

    /** Account, bank found by its pinyin (initials, full), province and city, branch found by search, then step 3 submits. */
    @Test
    public void stepTwoBankBranchAndStepThree() throws Exception {
        // The user id from the login is kept so the server's record for this user can be read
        // later.
        String id = login().getString("id");
        BankCertificationSecondActivity second = start(BankCertificationSecondActivity.class, info());
        type(second, R.id.et_bank_account, "6214830200112233");

        click(second, R.id.ll_bank);
        BankActivity bank = next(BankActivity.class);
        // Waits for the full list of six banks, so the search runs over loaded data.
        waitFor(() -> rows(bank, R.id.rv_bank) == 6);
        // The first search uses pinyin initials. The second uses a partial full pinyin.
        search(bank, "gsyh", 1);
        assertEquals("中国工商银行", row(bank, R.id.rv_search, 0).getText().toString());
        search(bank, "zhaoshang", 1);
        // Waits rather than asserts, since the single row can still show the earlier hit until it
        // is bound again.
        waitFor(() -> "招商银行".equals(row(bank, R.id.rv_search, 0).getText().toString()));
        clickRow(bank, R.id.rv_search, 0);
        returnResult(second, bank);
        assertEquals("招商银行", text(second, R.id.tv_bank));

        // Province 0, city 0 gives 广州市, and its code 440100 is checked in step 3's bundle below.
        pickRegion(second, R.id.ll_bank_address, 0, 0);
        assertEquals("广东省广州市", text(second, R.id.tv_province));

        click(second, R.id.ll_branch_bank);
        BranchBankActivity branch = next(BranchBankActivity.class);
        // The branch picker is given the head-bank code of the bank chosen above.
        assertEquals("CMB", branch.getIntent().getStringExtra("headBankCode"));
        waitFor(() -> rows(branch, R.id.rv_bank) == 1);
        search(branch, "tiyu", 1);
        clickRow(branch, R.id.rv_search, 0);
        returnResult(second, branch);
        assertEquals("招商银行广州体育东路支行", text(second, R.id.tv_branch_bank));

        click(second, R.id.tv_next);
        BankCertificationThirdActivity third = next(BankCertificationThirdActivity.class);
        assertEquals("李四", text(third, R.id.tv_name));
        assertEquals("招商银行广州体育东路支行", text(third, R.id.tv_subbranch_name));
        Bundle info = third.getIntent().getBundleExtra("info");
        assertEquals("李四", info.getString("name"));
        assertEquals("6214830200112233", info.getString("bankAccount"));
        assertEquals("CMB", info.getString("bankCode"));
        assertEquals("308581000017", info.getString("bankBranchCode"));
        assertEquals("440100", info.getString("bankCityCode"));
        assertEquals("广东省广州市", info.getString("bankAddress"));

        click(third, R.id.tv_submit);
        waitFor(third::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // Handing step 3's result back to step 2 makes step 2 close as well.
        returnResult(second, third);
        assertTrue(second.isFinishing());
        State.User user = server.state().user(id);
        // After a submit, the server's record holds status "3" and the submitted fields. The Me
        // tab then refuses the card row with the under-review toast.
        assertEquals("3", user.applyStatus);
        assertEquals("440106199001011234", user.apply.getString("legal_id_card"));
        assertEquals("6214830200112233", user.apply.getString("card_no"));
        assertEquals("招商银行", user.apply.getString("head_bank_name"));
        assertEquals("招商银行广州体育东路支行", user.apply.getString("bank_name"));

        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_me);
        waitFor(() -> !text(main, R.id.tv_nickname).isEmpty());
        refused(main, R.id.tv_card, "认证资料正在审核中");
    }

    /** A second submit under review is refused; once approved the submitted record shows; status "2" (from the Me tab) shows the remark and its button leads to step 1. */
    @Test
    public void certificationDetailsAndRejection() throws Exception {
        String id = login().getString("id");
        // The server state is kept so the application can be approved and then rejected below.
        State st = server.state();
        submitApplication();
        // A second step 3 with no bank fields is submitted while the first one is under review. It
        // is refused by toast and stays open.
        BankCertificationThirdActivity again = start(BankCertificationThirdActivity.class, info());
        click(again, R.id.tv_submit);
        waitForToast("认证资料正在审核中");
        assertFalse(again.isFinishing());

        // Only after approval does the details screen fill from the submitted record.
        st.approveApply(id);
        BankCertificationInfoActivity info = start(BankCertificationInfoActivity.class);
        waitFor(() -> !text(info, R.id.tv_name).isEmpty());
        assertEquals("李四", text(info, R.id.tv_name));
        assertEquals(PHONE, text(info, R.id.tv_mobile));
        assertEquals("广东省深圳市福田区", text(info, R.id.tv_address));
        assertEquals("招商银行", text(info, R.id.tv_bank_name));
        assertEquals("招商银行广州体育东路支行", text(info, R.id.tv_subbranch_name));
        assertEquals("6214830200112233", text(info, R.id.tv_bank_account));

        // A rejection with a remark makes the card row open the failed screen. Its button opens
        // step 1 and closes the failed screen.
        st.rejectApply(id, "身份证照片不清晰");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_me);
        waitFor(() -> !text(main, R.id.tv_nickname).isEmpty());
        click(main, R.id.tv_card);
        BankCertificationFailedActivity failed = next(BankCertificationFailedActivity.class);
        waitFor(() -> "身份证照片不清晰".equals(text(failed, R.id.tv_remark)));
        click(failed, R.id.btn_confirm);
        next(BankCertificationFirstActivity.class);
        assertTrue(failed.isFinishing());
    }

    /** Modify bank card, reached from nothing: step 1 with "mobile", step 2 refuses an empty code, then binds the new card. */
    @Test
    public void modifyBankCard() throws Exception {
        String id = login().getString("id");
        // Modifying needs an approved application first, so one is submitted and approved.
        submitApplication();
        server.state().approveApply(id);
        ModifyBankStepOneActivity one = start(ModifyBankStepOneActivity.class,
                new Intent().putExtra("mobile", PHONE));
        type(one, R.id.et_bank_account, "6222020200112233");
        click(one, R.id.ll_bank);
        BankActivity bank = next(BankActivity.class);
        waitFor(() -> rows(bank, R.id.rv_bank) == 6);
        search(bank, "gongshang", 1);
        clickRow(bank, R.id.rv_search, 0);
        returnResult(one, bank);
        // Province 0, city 1 is the city whose code 440300 must reach step 2 as bankCityCode.
        pickRegion(one, R.id.ll_bank_address, 0, 1);
        chooseBranch(one, 1);
        assertEquals("中国工商银行深圳南山支行", text(one, R.id.tv_branch_bank));

        click(one, R.id.tv_next);
        ModifyBankStepTwoActivity two = next(ModifyBankStepTwoActivity.class);
        Bundle info = two.getIntent().getBundleExtra("info");
        assertEquals(PHONE, info.getString("mobile"));
        assertEquals("ICBC", info.getString("bankCode"));
        assertEquals("440300", info.getString("bankCityCode"));
        assertEquals("修改银行卡", text(two, R.id.tv_title));

        // Binding without a code only shows the toast and leaves step 2 open.
        click(two, R.id.tv_bind);
        waitForToast("请输入验证码");
        assertFalse(two.isFinishing());
        type(two, R.id.et_code, "246810");
        click(two, R.id.tv_bind);
        waitFor(two::isFinishing);
        // Returning step 2's result closes step 1 too. The details screen then shows the new card.
        returnResult(one, two);
        assertTrue(one.isFinishing());
        BankCertificationInfoActivity details = start(BankCertificationInfoActivity.class);
        waitFor(() -> !text(details, R.id.tv_bank_account).isEmpty());
        assertEquals("6222020200112233", text(details, R.id.tv_bank_account));
        assertEquals("中国工商银行", text(details, R.id.tv_bank_name));
        assertEquals("中国工商银行深圳南山支行", text(details, R.id.tv_subbranch_name));
    }

    // ---- rules ----

    /** Regions without districts or cities pick on each screen and keep no stale code; a changed bank or city drops the branch. */
    @Test
    public void regionsWithoutCitiesOrDistrictsAndChangedBankOrCity() throws Exception {
        login();
        // Appends three regions after the existing ones, at positions 3, 4 and 5: one city with an
        // empty district list, one empty city list, and one region with no children key at all.
        server.state().regions.add(JSON.parseObject("{\"id\":\"460000\",\"name\":\"海南省\",\"children\":[{\"id\":\"460400\",\"name\":\"儋州市\",\"children\":[]}]}"));
        server.state().regions.add(JSON.parseObject("{\"id\":\"810000\",\"name\":\"香港特别行政区\",\"children\":[]}"));
        server.state().regions.add(JSON.parseObject("{\"id\":\"820000\",\"name\":\"澳门特别行政区\"}"));
        BankCertificationFirstActivity first = start(BankCertificationFirstActivity.class);
        // Only the province column is clicked, yet the address shows both province and city.
        pickRegion(first, R.id.ll_address, 3);                // a city without districts
        assertEquals("海南省儋州市", text(first, R.id.tv_address));
        // A full three-level pick comes first, so the next pick can show that its city and
        // district codes do not carry over.
        pickRegion(first, R.id.ll_address, 0, 1, 1);
        pickRegion(first, R.id.ll_address, 5);                // no city list
        assertEquals("澳门特别行政区", text(first, R.id.tv_address));
        type(first, R.id.et_name, "李四");
        type(first, R.id.et_identity_num, "440106199001011234");
        type(first, R.id.et_detail_address, "新马路1号");
        click(first, R.id.tv_next);
        Bundle info = next(BankCertificationSecondActivity.class).getIntent().getBundleExtra("info");
        assertEquals("820000", info.getString("merProvinceCode"));
        // No city code and no district code remain after picking a region with no city list.
        assertEquals(null, info.getString("merCityCode"));
        assertEquals(null, info.getString("merDistrictCode"));

        // The same branch rules are checked on step 2 and on modify step 1.
        branchFollowsBankAndCity(start(BankCertificationSecondActivity.class, info()));
        branchFollowsBankAndCity(start(ModifyBankStepOneActivity.class, new Intent().putExtra("mobile", PHONE)));
    }

    /** Step 2 refuses each missing field in order, and the branch needs a bank and a city first. */
    @Test
    public void stepTwoChecks() throws Exception {
        login();
        BankCertificationSecondActivity second = start(BankCertificationSecondActivity.class, info());
        refused(second, R.id.tv_next, "请填写银行账户");
        type(second, R.id.et_bank_account, "6214830200112233");
        refused(second, R.id.tv_next, "请填写开户银行");
        // The branch picker asks for a bank before it asks for a province and city.
        refused(second, R.id.ll_branch_bank, "请先选择开户银行");

        chooseBank(second, "CMB", "招商银行");
        refused(second, R.id.ll_branch_bank, "请先选择开户省市");
        refused(second, R.id.tv_next, "请填写开户省市");
        pickRegion(second, R.id.ll_bank_address, 0, 0);
        refused(second, R.id.tv_next, "请填写开户支行");
    }
}
