package com.alnera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alnera.util.AuthPreferences;
import com.alnera.util.OkHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.ShopServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs the app under Robolectric against a fresh backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /** The seeded user of the stand-in. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected ShopServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Static state that outlives a test: EventBus's main-thread poster and ButterKnife's click
        // debouncing each wait for a message that the last test's main looper may never have run.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
    }

    @After
    public void stopAll() throws Exception {
        // Replies still under way are handled while their screens stand, not in the next test.
        waitForRequests();
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        server.stop();
        System.clearProperty("shop.server");
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent());
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        intent.setClassName("com.alnera", activityClass.getName());
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the screen that the app asked for last, and checks that it is the expected one. */
    protected <T extends Activity> T next(Class<T> activityClass) {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return start(activityClass, intent);
    }

    /** Logs the seeded user in through the API and saves the login as LoginActivity does. */
    protected JSONObject login() throws Exception {
        JSONObject reply = post("203.0.113.10/api.php/login/login", "account", PHONE, "password", PASSWORD);
        AuthPreferences.saveUserSPFileName(reply.getJSONObject("data").getString("id"));
        AuthPreferences.saveUserToken(reply.getString("data"));
        AuthPreferences.saveUserInfo(reply.getString("data"));
        return reply.getJSONObject("data");
    }

    /** Adds goods to the cart through the goods page's add-cart link, as a user on that page does. */
    protected void addToCartOnGoodsPage(String token, String code) throws Exception {
        Request request = new Request.Builder()
                .url(server.url() + "/api.store.example/wv/add-cart?code=" + code + "&token=" + token).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    /** A form POST straight to the stand-in, e.g. post("203.0.113.10/api.php/user/cart_list", "token", t). */
    protected JSONObject post(String hostAndPath, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "/" + hostAndPath).post(form.build()).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** From now on the stand-in answers this route, e.g. ("POST", "203.0.113.10/api.php/user/ccmlog"), with a page that is not JSON, under this HTTP status. */
    protected void breakRoute(String method, String hostAndPath, int status) {
        int slash = hostAndPath.indexOf('/');
        server.route(method, hostAndPath.substring(0, slash), hostAndPath.substring(slash), req -> ShopServer.text(status, "<html>error</html>"));
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks the button and checks that the screen refuses with this toast. */
    protected void refused(Activity activity, int button, String toast) {
        ShadowToast.reset();
        click(activity, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Runs what is queued on the main thread. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's requests come back and be handled until the condition holds (10 s at most). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Pulls the refresh layout up as a user does at the end of its list: lets frames lay it out, scrolls
     * the list to its end, then DOWN, MOVE up, UP. The layout then asks for more.
     */
    protected void pullUp(View refreshLayout) {
        ViewGroup layout = (ViewGroup) refreshLayout;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).canScrollVertically(1)) {
                layout.getChildAt(i).scrollBy(0, 100000);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        float x = layout.getWidth() / 2f, bottom = layout.getHeight() - 10;
        float[] ys = {bottom, bottom - 40, bottom / 2, 10, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, i * 20, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Waits until the app has no request under way, then runs what their replies queued. */
    protected void waitForRequests() throws Exception {
        Field field = OkHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        idle();
    }

    /** Waits for a toast with this text. */
    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
