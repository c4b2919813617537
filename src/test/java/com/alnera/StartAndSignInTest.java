/*
 * Robolectric tests that drive the app's start screen, password and SMS-code login, registration,
 * expired-token handling, main tabs and update dialog against the local ShopServer started by the
 * base class. Each test starts screens through the base helpers, types into fields and clicks,
 * then polls the main looper until server replies have been handled. Checks read toasts, the next
 * started intent, the saved token and the tags of visible fragments. Some tests reshape the server
 * first: replacing the login route, setting app versions, or pointing the shop.server property at
 * loopback port 1.
 */
package com.alnera;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.ShopServer;
import com.alnera.activity.MainActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.bean.MessageEventBus;
import com.alnera.manager.UpdateVersionDialog;
import com.alnera.util.AuthPreferences;
import com.alnera.util.SysUtils;
import com.alibaba.fastjson.JSON;
import com.cylefen.view.activity.LoginActivity;
import com.cylefen.view.activity.QuickLoginActivity;
import com.cylefen.view.activity.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign-in, registration, expired token, tabs, update prompt. */
public class StartAndSignInTest extends ShopTestBase {

    /**
     * A second number, used only by the registration test, so it registers an account apart from
     * the seeded PHONE user and then logs in with it.
     */
    private static final String NEW_PHONE = "13800000001";

    /**
     * Tab fragments are told apart by a tag of exactly one character; other fragments are skipped,
     * and the first one not hidden wins. If none is visible this returns null, and a caller's
     * getTag() then throws NullPointerException.
     */
    private Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().length() == 1 && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void startWithoutTokenOpensLogin() {
        // No token is saved here, so MainActivity must hand over to login; next() asserts the
        // started intent names LoginActivity.
        start(MainActivity.class);
        next(LoginActivity.class);
    }

    @Test
    public void startWithTokenShowsTabsAndRunsChecks() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        assertEquals("0", shownTab(main).getTag());
        // The address list arrives after start, so this polls until preferences hold it and then
        // checks it parses as a non-empty JSON array.
        waitFor(() -> !AuthPreferences.getAddress().isEmpty());
        assertTrue(JSON.parseArray(AuthPreferences.getAddress()).size() > 0);
        // Only checks that some permission was requested at start, not which one.
        assertNotNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void passwordLoginChecksFieldsAndServerAnswer() {
        LoginActivity a = start(LoginActivity.class);
        // Each missing field is refused by a toast before any request is sent, in order: phone,
        // then password.
        click(a, R.id.tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_account, PHONE);
        click(a, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_code, "wrong");
        click(a, R.id.tv_login);
        // The button is disabled while the request is under way, so seeing it enabled again means
        // the reply was handled and its toast shown.
        waitFor(() -> a.findViewById(R.id.tv_login).isEnabled());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_code, PASSWORD);
        click(a, R.id.tv_login);
        waitFor(a::isFinishing);
        next(MainActivity.class);
        assertFalse(SysUtils.getToken().isEmpty());

        // a refusal that carries no msg still lets the user try again
        server.route("POST", ShopServer.API, "/api.php/login/login", r -> ShopServer.json(ShopServer.obj("code", "0", "msg", "")));
        // A fresh screen, since the first one finished after the successful login.
        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.et_account, PHONE);
        type(again, R.id.et_code, PASSWORD);
        click(again, R.id.tv_login);
        waitFor(() -> again.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void smsCodeStartsCountdownAndLogsIn() throws Exception {
        QuickLoginActivity a = start(QuickLoginActivity.class);
        type(a, R.id.et_account, PHONE);
        click(a, R.id.tv_fetch_code);
        TextView fetch = a.findViewById(R.id.tv_fetch_code);
        // Fetching a code disables the button and turns its text into a countdown ending in 秒.
        waitFor(() -> !fetch.isEnabled());
        assertTrue(fetch.getText().toString().endsWith("秒"));
        // Reads the code the server recorded for this number, so the typed code matches the one
        // the app's request produced.
        type(a, R.id.et_code, server.state().lastSmsCode(PHONE));
        click(a, R.id.tv_login);
        waitFor(a::isFinishing);
        next(MainActivity.class);
        assertFalse(SysUtils.getToken().isEmpty());
    }

    @Test
    public void registerChecksInputThenRegisters() throws Exception {
        RegisterActivity a = start(RegisterActivity.class);
        // refused() resets toasts before each click, so each check sees only that click's toast;
        // fields are filled one at a time to reach each refusal in turn.
        refused(a, R.id.tv_register, "请输入手机号");
        type(a, R.id.et_account, NEW_PHONE);
        click(a, R.id.tv_fetch_code);
        waitFor(() -> !a.findViewById(R.id.tv_fetch_code).isEnabled());
        refused(a, R.id.tv_register, "请输入验证码");
        type(a, R.id.et_code, server.state().lastSmsCode(NEW_PHONE));
        refused(a, R.id.tv_register, "请输入密码");
        type(a, R.id.password_edit, "654321");
        refused(a, R.id.tv_register, "请输入确认密码");
        type(a, R.id.password_sure_edit, "654320");
        refused(a, R.id.tv_register, "请确认两次密码输入一致");
        type(a, R.id.password_sure_edit, "654321");
        refused(a, R.id.tv_register, "请同意用户协议");
        // This opens the agreement page rather than ticking it; the intent must target
        // WebViewActivity with a url ending in user_xieyi.html.
        click(a, R.id.tv_agree);
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("user_xieyi.html"));
        // Clicking select_image is what clears the last refusal before registering.
        click(a, R.id.select_image);
        click(a, R.id.tv_register);
        waitFor(a::isFinishing);
        // Proves the account now exists by logging in straight through the API, where code "1" is
        // the success answer.
        assertEquals("1", post("203.0.113.10/api.php/login/login", "account", NEW_PHONE, "password", "654321").getString("code"));
    }

    @Test
    public void expiredTokenReturnsToLogin() {
        // A token the server rejects; the app is expected to clear it, toast and restart login.
        AuthPreferences.saveUserToken("{\"token\":\"expired\"}");
        start(MainActivity.class);
        waitFor(() -> SysUtils.getToken().isEmpty());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // Only the NEW_TASK and CLEAR_TASK bits are masked out, so other flags on the intent do
        // not affect the check.
        int flags = next(LoginActivity.class).getIntent().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void networkErrorShowsToast() throws Exception {
        login();
        // Set after login(), which posts to server.url() itself; stopAll() clears the property
        // afterwards.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        start(MainActivity.class);
        waitForToast("请检查网络连接");
    }

    @Test
    public void tabsSwitchAndCartOpensFromWebAndBackTwiceExits() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_me);
        assertEquals("4", shownTab(main).getTag());
        // A "web" event on EventBus switches to tab "3" without a click.
        EventBus.getDefault().post(new MessageEventBus("web"));
        idle();
        assertEquals("3", shownTab(main).getTag());
        click(main, R.id.rb_discount);
        main.sendBroadcast(new Intent("BROADCAST_WEBVIEW"));
        idle();
        assertEquals("3", shownTab(main).getTag());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_car)).isChecked());
        // No time passes between the two presses, so the second lands within the app's exit window
        // and finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * Found by type rather than by tag; returns null until the dialog has been added, which is
     * what the waitFor calls poll on.
     */
    private UpdateVersionDialog updateDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateVersionDialog) {
                return (UpdateVersionDialog) f;
            }
        }
        return null;
    }

    @Test
    public void optionalUpdateDownloadsTheApk() throws Exception {
        server.state().setAppVersion("1.1.0", "1.0.0");
        login();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> updateDialog(main) != null);
        UpdateVersionDialog dialog = updateDialog(main);
        assertTrue(dialog.isCancelable());
        View content = dialog.getView();
        assertTrue(content.findViewById(R.id.tv_dialog_cancel).isEnabled());
        // Storage permissions are granted before the click so the download starts without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        content.findViewById(R.id.tv_dialog_update).performClick();
        idle();
        assertEquals(View.VISIBLE, content.findViewById(R.id.pb_download).getVisibility());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must have been queued with DownloadManager.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // With these versions the dialog must be neither cancelable nor offer an enabled cancel
        // button.
        server.state().setAppVersion("2.0.0", "2.0.0");
        login();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> updateDialog(main) != null);
        assertFalse(updateDialog(main).isCancelable());
        assertFalse(updateDialog(main).getView().findViewById(R.id.tv_dialog_cancel).isEnabled());
    }
}
