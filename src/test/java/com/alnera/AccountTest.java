/*
 * Robolectric tests that drive the Me tab, the settings screen and its nickname, phone and
 * password forms, real-name verification, invite-code activation and the address list against a
 * local test server whose state the assertions read back. Most tests log in first, then start
 * screens directly or reach them by clicks. Started screens are checked by draining the shadow
 * application's queue of started intents. SMS codes are read from the server state once the
 * screen's send button reports success, so each form is filled with the exact code that was
 * issued. start, click, type, waitFor, next and PHONE come from ShopTestBase.
 */
package com.alnera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnera.activity.HJoinCCMActivity;
import com.alnera.activity.JAddAddressActivity;
import com.alnera.activity.JFixAddressActivity;
import com.alnera.activity.JFixNameActivity;
import com.alnera.activity.JFixPasswordActivity;
import com.alnera.activity.JFixPhoneActivity;
import com.alnera.activity.JManageAddressActivity;
import com.alnera.activity.JRealNameActivity;
import com.alnera.activity.MainActivity;
import com.alnera.bean.AddressBean;
import com.alnera.util.AuthPreferences;
import com.alibaba.fastjson.JSONObject;
import com.cylefen.view.activity.AddressManageActivity;
import com.cylefen.view.activity.BankCertificationFirstActivity;
import com.cylefen.view.activity.LoginActivity;
import com.cylefen.view.activity.SetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.ShopServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, settings and account screens, real name, invite code, addresses. */
public class AccountTest extends ShopTestBase {

    // ---- helpers ----

    private MainActivity meTab() {
        // A non-empty nickname shows the tab has displayed the user; callers read the other fields
        // only after this wait.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_me);
        waitFor(() -> !text(main, R.id.tv_nickname).isEmpty());
        return main;
    }

    private void clearStarted() {
        // getNextStartedActivity pops one intent per call, so looping until null empties the queue
        // and the next lastStarted sees only screens started afterwards.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop screens started earlier
        }
    }

    private String lastStarted() {
        // Returns the oldest intent still queued, not the newest, so callers clear the queue
        // before the click they check; null means nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Sends the SMS code from a screen's button and returns the code the stand-in printed. */
    private String smsCode(Activity a, int buttonId, String phone) {
        // The toast is awaited before the code is read, so the server has recorded it for this
        // phone by then.
        click(a, buttonId);
        waitForToast("验证码已发送");
        return server.state().lastSmsCode(phone);
    }

    /** Registers a new (not yet activated) user and saves its login as the app does. */
    private void loginNewUser(String phone) throws Exception {
        // Registration and login go straight to the API, so this user bypasses the app's login
        // screen and has not used an invite code.
        post("203.0.113.10/api.php/login/sendmsg", "phone", phone);
        post("203.0.113.10/api.php/login/register", "phone", phone, "vcode", server.state().lastSmsCode(phone),
                "password", "654321", "repassword", "654321");
        JSONObject data = post("203.0.113.10/api.php/login/login", "account", phone, "password", "654321");
        // The same data string is saved as both the token and the user info.
        AuthPreferences.saveUserSPFileName(data.getJSONObject("data").getString("id"));
        AuthPreferences.saveUserToken(data.getString("data"));
        AuthPreferences.saveUserInfo(data.getString("data"));
    }

    private int rows(JManageAddressActivity list) {
        // Counts the laid-out child views, so it measures the rows shown on screen.
        return ((ViewGroup) list.findViewById(R.id.recyclerView_address)).getChildCount();
    }

    /** Picks a province on the region wheel by tapping its row, then confirms. */
    private void pickRegion(Activity form, String province) {
        click(form, R.id.fix_adress_rellayout);
        // The region wheel opens in a popup, so it is found through the latest popup window rather
        // than the activity's view tree.
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup provinces = wheel.findViewById(R.id.province_wheel);
        for (int i = 0; i < provinces.getChildCount(); i++) {
            // Only the province is tapped. Callers then expect the city and district the wheel
            // shows with it, for example 浙江省 giving 浙江省杭州市西湖区.
            if (province.equals(((TextView) provinces.getChildAt(i)).getText().toString())) {
                provinces.getChildAt(i).performClick();
                break;
            }
        }
        wheel.findViewById(R.id.wheel_confirm).performClick();
        // Callers read the area text right after returning, so the confirm's effects must have run
        // by then.
        idle();
    }

    // ---- the Me tab ----

    @Test
    public void meTabShowsTheUserAndRoutesItsClicks() throws Exception {
        login();
        MainActivity main = meTab();
        assertEquals("演示用户", text(main, R.id.tv_nickname));
        assertEquals("120", text(main, R.id.tv_ccm));
        assertEquals("30.00", text(main, R.id.tv_coupon));
        assertEquals("200.00", text(main, R.id.tv_balance));

        // Drains the intents started while opening the tab, so each lastStarted below matches the
        // click just before it.
        clearStarted();
        click(main, R.id.iv_set);
        assertEquals(SetActivity.class.getName(), lastStarted());
        click(main, R.id.tv_card); // active, certification not yet submitted
        assertEquals(BankCertificationFirstActivity.class.getName(), lastStarted());

        // With the token emptied, the same tab routes a protected entry to the login screen
        // instead.
        AuthPreferences.saveUserToken("");
        click(main, R.id.tv_collect);
        assertEquals(LoginActivity.class.getName(), lastStarted());
    }

    // ---- settings, nickname, password ----

    @Test
    public void settingsChangeNicknameAndPassword() throws Exception {
        login();
        MainActivity main = meTab();
        clearStarted();
        click(main, R.id.iv_set);
        SetActivity set = next(SetActivity.class);
        assertEquals(PHONE, text(set, R.id.tv_set_phone));

        click(set, R.id.rl_set_nickname);
        JFixNameActivity name = next(JFixNameActivity.class);
        assertEquals("演示用户", text(name, R.id.name_fix_edit));
        type(name, R.id.name_fix_edit, "新昵称");
        click(name, R.id.fix_name_baocun_btn);
        waitForToast("昵称修改成功");
        assertTrue(name.isFinishing());
        waitFor(() -> "新昵称".equals(text(main, R.id.tv_nickname)));

        // The settings screen opens the password form for a result; the code sent to PHONE is
        // typed back into it.
        click(set, R.id.rl_set_password);
        JFixPasswordActivity password = next(JFixPasswordActivity.class);
        type(password, R.id.set_password_yzm_edt, smsCode(password, R.id.set_password_yzm_btn, PHONE));
        type(password, R.id.set_password_edt, "abcdef");
        type(password, R.id.set_password_agin_edt, "abcdef");
        click(password, R.id.set_password_btn);
        waitForToast("密码设置成功");
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        // Robolectric does not pass the result back by itself, so it is delivered by hand to run
        // SetActivity.onActivityResult.
        shadowOf(set).receiveResult(new Intent(set, JFixPasswordActivity.class), Activity.RESULT_OK, null);

        // After the reset, logging in with the new password abcdef must reach MainActivity.
        LoginActivity loginScreen = next(LoginActivity.class);
        type(loginScreen, R.id.et_account, PHONE);
        type(loginScreen, R.id.et_code, "abcdef");
        click(loginScreen, R.id.tv_login);
        waitFor(() -> MainActivity.class.getName().equals(lastStarted()));
    }

    @Test
    public void accountFormsRefuseBadInput() throws Exception {
        login();
        JFixNameActivity name = start(JFixNameActivity.class);
        // Whitespace-only input is refused like an empty nickname.
        type(name, R.id.name_fix_edit, "  ");
        click(name, R.id.fix_name_baocun_btn);
        waitForToast("请输入要修改的昵称");

        JFixPasswordActivity password = start(JFixPasswordActivity.class, new Intent().putExtra("phone", PHONE));
        type(password, R.id.set_password_yzm_edt, "123456");
        type(password, R.id.set_password_edt, "abcdef");
        // abcdef against abcdeg is refused with the mismatch message even though no SMS code was
        // ever sent, so matching is checked first.
        type(password, R.id.set_password_agin_edt, "abcdeg");
        click(password, R.id.set_password_btn);
        waitForToast("两次输入的密码不一致，请重新输入新密码");
        type(password, R.id.set_password_agin_edt, "abcdef");
        click(password, R.id.set_password_btn);            // no code was sent: the refusal is shown
        waitForToast("请先获取验证码");
        assertFalse(password.isFinishing());

        // bound phone: the code sent to the new number rebinds the account
        JFixPhoneActivity phone = start(JFixPhoneActivity.class, new Intent().putExtra("phone", PHONE));
        assertEquals(PHONE, text(phone, R.id.older_phone_tv));
        type(phone, R.id.new_phone_edt, "13900000009");
        type(phone, R.id.phone_yzm_edt, smsCode(phone, R.id.get_phone_yzm_btn, "13900000009"));
        click(phone, R.id.fix_baocun_btn);
        waitForToast("手机号修改成功");
        // User 1 is the account logged in above; the server now holds the new number for it.
        assertEquals("13900000009", server.state().user("1").phone);
    }

    // ---- real name ----

    @Test
    public void realNameWithSmsCode() throws Exception {
        login();
        JRealNameActivity real = start(JRealNameActivity.class);
        assertEquals(PHONE, text(real, R.id.realname_phone_tv));
        type(real, R.id.real_name_edt, "张三");
        // An 18-character ID ending in X is accepted here, as the success toast and saved cardId
        // confirm.
        type(real, R.id.ID_card_edt, "11010519491231002X");
        type(real, R.id.realname_yzm_edt, smsCode(real, R.id.get_realname_yzm_btn, PHONE));
        click(real, R.id.ensur_fix_btn);
        waitForToast("实名认证成功");
        assertTrue(real.isFinishing());
        State.User user = server.state().user("1");
        assertEquals("张三", user.trueName);
        assertEquals("11010519491231002X", user.cardId);
    }

    @Test
    public void realNameRefusesBadIdAndWrongCode() throws Exception {
        login();
        JRealNameActivity real = start(JRealNameActivity.class);
        type(real, R.id.real_name_edt, "张三");
        // Five digits are refused with the ID message even though a code is filled in.
        type(real, R.id.ID_card_edt, "12345");
        type(real, R.id.realname_yzm_edt, "123456");
        click(real, R.id.ensur_fix_btn);
        waitForToast("请输入正确的身份证号码");

        type(real, R.id.ID_card_edt, "11010519491231002X");
        String code = smsCode(real, R.id.get_realname_yzm_btn, PHONE);
        // Picks a code sure to differ from the one sent: if the server issued 000000, 111111 is
        // typed, otherwise 000000.
        type(real, R.id.realname_yzm_edt, code.equals("000000") ? "111111" : "000000");
        click(real, R.id.ensur_fix_btn);
        waitForToast("验证码错误");
        assertFalse(real.isFinishing());
        // The refused submission leaves the name on the server unchanged.
        assertFalse("张三".equals(server.state().user("1").trueName));
    }

    // ---- invite code ----

    @Test
    public void joinWithInviteCodeChangesTheRouting() throws Exception {
        loginNewUser("13700000001");
        MainActivity main = meTab();
        clearStarted();
        // A user without an invite code is sent to the invite screen rather than to bank
        // certification.
        click(main, R.id.tv_card);
        waitForToast("实名认证前需要输入邀请码");
        HJoinCCMActivity join = next(HJoinCCMActivity.class);

        type(join, R.id.et_invite_code, "WELCOME1");
        click(join, R.id.tv_post);
        waitForToast("激活成功");
        assertTrue(join.isFinishing());
        // The click is repeated inside waitFor because the tab learns of the activation
        // asynchronously; each try consumes one queued intent.
        waitFor(() -> {
            click(main, R.id.tv_card);
            return BankCertificationFirstActivity.class.getName().equals(lastStarted());
        });
    }

    @Test
    public void wrongInviteCodeShowsTheServerMessage() throws Exception {
        loginNewUser("13700000002");
        start(MainActivity.class);
        HJoinCCMActivity join = start(HJoinCCMActivity.class);
        // An empty code gets its own prompt before any wrong-code answer.
        click(join, R.id.tv_post);
        waitForToast("请输入邀请码");
        type(join, R.id.et_invite_code, "NOPE");
        click(join, R.id.tv_post);
        waitForToast("邀请码不存在");
        assertFalse(join.isFinishing());

        // a refusal in the other routes' form: HTTP 200 with its own code and msg
        server.route("POST", "invite.example", "/user/invite-active",
                r -> ShopServer.json(ShopServer.obj("code", "-1", "msg", "邀请码已过期", "data", null)));
        // The overridden route answers with HTTP 200 and code -1; the screen must still show msg
        // and stay open.
        click(join, R.id.tv_post);
        waitForToast("邀请码已过期");
        assertFalse(join.isFinishing());
    }

    // ---- addresses ----

    @Test
    public void addEditDefaultDeleteAndPickAddresses() throws Exception {
        login();
        // isFromConfirm makes a row tap return the address to the caller, which is checked at the
        // end; the user starts with one address.
        JManageAddressActivity list = start(JManageAddressActivity.class, new Intent().putExtra("isFromConfirm", true));
        waitFor(() -> rows(list) == 1);

        // Each pass adds one address through the add form, so the list grows from one row to
        // three.
        for (String name : new String[]{"李四", "王五"}) {
            clearStarted();
            click(list, R.id.add_btn_tv);
            JAddAddressActivity add = next(JAddAddressActivity.class);
            type(add, R.id.fix_shouhuo_name, name);
            type(add, R.id.fix_shouhuo_phone, "13900000001");
            pickRegion(add, "浙江省");
            assertEquals("浙江省杭州市西湖区", text(add, R.id.fix_address_area));
            type(add, R.id.fix_address_desc, "文三路2号");
            click(add, R.id.fix_baocun_btn);
            waitFor(add::isFinishing);
        }
        waitFor(() -> rows(list) == 3);

        // edit 李四: move it to Beijing and make it the default
        clearStarted();
        ((ViewGroup) list.findViewById(R.id.recyclerView_address)).getChildAt(1).findViewById(R.id.xiugai_btn).performClick();
        // Row index 1 is the second row, 李四, as the name check confirms.
        JFixAddressActivity fix = next(JFixAddressActivity.class);
        assertEquals("李四", text(fix, R.id.fix_shouhuo_name));
        pickRegion(fix, "北京市");
        click(fix, R.id.set_address_default);
        click(fix, R.id.fix_baocun_btn);
        waitFor(fix::isFinishing);
        // The server's second address must now be the default and be in Beijing.
        waitFor(() -> {
            List<State.Address> all = server.state().addresses(server.state().user("1"));
            return "1".equals(all.get(1).isDefault) && "北京市".equals(all.get(1).province);
        });

        // delete 王五
        clearStarted();
        ((ViewGroup) list.findViewById(R.id.recyclerView_address)).getChildAt(2).findViewById(R.id.xiugai_btn).performClick();
        // Deleting goes through the header's right-hand item: the click lands on tv_right's
        // parent.
        JFixAddressActivity delete = next(JFixAddressActivity.class);
        ((View) delete.findViewById(R.id.tv_right).getParent()).performClick();
        waitFor(delete::isFinishing);
        waitFor(() -> rows(list) == 2);

        // pick 李四 for checkout
        ((ViewGroup) list.findViewById(R.id.recyclerView_address)).getChildAt(1).performClick();
        // After tapping 李四, now at index 1 of the two remaining rows, the list finishes with
        // result code 2 and the picked AddressBean under data.
        idle();
        assertEquals(2, shadowOf(list).getResultCode());
        assertEquals("李四", ((AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("data")).getName());

        // AddressManageActivity is only checked for its title.
        AddressManageActivity manage = start(AddressManageActivity.class);
        assertEquals("地址管理", text(manage, R.id.tv_title));
    }

    @Test
    public void addressFormRefusesEachMissingField() throws Exception {
        login();
        JAddAddressActivity add = start(JAddAddressActivity.class);
        // Each save click follows the filling of one more field, so each toast names the first
        // problem left: name, phone, phone format, region, then detail.
        click(add, R.id.fix_baocun_btn);
        waitForToast("请输入收货人名称");
        type(add, R.id.fix_shouhuo_name, "李四");
        click(add, R.id.fix_baocun_btn);
        waitForToast("请输入收货人联系电话");
        type(add, R.id.fix_shouhuo_phone, "12345");
        click(add, R.id.fix_baocun_btn);
        waitForToast("请输入正确的电话号码");
        type(add, R.id.fix_shouhuo_phone, "13900000001");
        click(add, R.id.fix_baocun_btn);
        waitForToast("请选择收货人所在省市区");
        pickRegion(add, "广东省");
        click(add, R.id.fix_baocun_btn);
        waitForToast("请输入收货人详细地址");
        // None of the refused saves added an address; the user still has just the original one.
        assertEquals(1, server.state().addresses(server.state().user("1")).size());
    }
}
