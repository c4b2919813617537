/*
 * Password login screen. The login button checks phone and password, disables itself, shows a
 * loading view, and posts account, password and the device's ANDROID_ID to the login endpoint.
 * Each network outcome sends a message to handle_login, which hides the loader. On code "1" it
 * stores the user data, opens MainActivity, posts a "home" MessageEventBus event and finishes; any
 * other result re-enables the button and shows the server message as a toast if there is one. The
 * activity also registers with EventBus in initData to show ShowErrorEvent errors, and unregisters
 * in onDestroy.
 */
package com.cylefen.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.activity.MainActivity;
import com.alnera.bean.MessageEventBus;
import com.alnera.bean.event.ShowErrorEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.AuthPreferences;
import com.alnera.util.KeyBoardUtil;
import com.alnera.util.LogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.widget.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseCompatActivity implements View.OnClickListener {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    @BindView(R.id.et_account)
    EditText accountEdit;
    @BindView(R.id.et_code)
    EditText passwordEdit;
    @BindView(R.id.tv_login)
    TextView login;
    @BindView(R.id.code_login_text)
    TextView codeLoginText;
    @BindView(R.id.tv_register)
    TextView registerText;
    @BindView(R.id.tv_code_title)
    TextView codeTitle;
    @BindView(R.id.logo_image)
    ImageView logoImage;
    @BindView(R.id.middle)
    TextView middle;
    private String TAG = "LoginActivity";
    /**
     * Created with the activity, so it handles messages on the main thread. msg.obj is the parsed
     * JSON body on success, and null on network failure or HTTP error.
     */
    public Handler handle_login = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadView();
            JSONObject json = (JSONObject) msg.obj;
            Intent intent;
            // A null body only re-enables the button; this handler shows no toast for it.
            if (json == null) {
                login.setEnabled(true);
            } else {
                String code = json.getString("code");
                // On this endpoint success is code "1", unlike the "0" that the branch list
                // endpoint checks for.
                if ("1".equals(code)) {
                    JSONObject dataObject = json.getJSONObject("data");
                    String id = null;
                    // When data is an object, its id is passed to saveUserSPFileName before the
                    // token and user info are saved. Those two saves each take the whole data
                    // field as a string.
                    if (dataObject != null) {
                        id = dataObject.getString("id");
                        AuthPreferences.saveUserSPFileName(id);
                    }
                    AuthPreferences.saveUserToken(json.getString("data"));
                    AuthPreferences.saveUserInfo(json.getString("data"));
                    intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // The event goes to the default EventBus for any MessageEventBus subscriber,
                    // carrying "home".
                    EventBus.getDefault().post(new MessageEventBus("home"));
                    finish();
                } else {
                    login.setEnabled(true);
                    if (!TextUtils.isEmpty(json.getString("msg"))) {
                        ToastUtil.showToast(LoginActivity.this, json.getString("msg"));
                        return;
                    }
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.password_login_activity;
    }


    @Override
    public void initData() {
        // This registration pairs with the unregister in onDestroy. EventBus register throws if
        // the class has no @Subscribe method, so onReceiveEvent must stay.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setStatusBarColor() {
        return getResColor(R.color.color_333542);
    }

    @Override
    public void initListener() {
        login.setOnClickListener(this);
        codeLoginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the three views given this listener in initListener reach here; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.code_login_text:
                ActivitySkipUtil.startActivity(this, QuickLoginActivity.class);
                break;
            case R.id.tv_login:
                KeyBoardUtil.closeKeyboard(LoginActivity.this, accountEdit);
                login_mima();
                break;
            case R.id.tv_register:
                ActivitySkipUtil.startActivity(this, RegisterActivity.class);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is swallowed on the login screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("test", "不处理");
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void login_mima() {
        LogUtil.e(TAG, "login_mima");
        // Both fields are trimmed, so input of only spaces counts as empty and gets a toast before
        // any request is made.
        final String textPhone = accountEdit.getText().toString().trim();
        String textpas = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(textPhone)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(textpas)) {
            ToastUtil.showToast(this, "请输入密码");
        } else {
            // Disabling the button blocks a second submit until handle_login re-enables it or the
            // screen finishes.
            login.setEnabled(false);
            showLoadView();
            Map<String, String> params = new HashMap<>();
            params.put("account", textPhone);
            params.put("password", textpas);
            // The device's ANDROID_ID is sent with the login as the device parameter.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            params.put("device", android_id);
            Log.d("test", "设备号" + android_id);
            OkHttpUtil.onPost("https://203.0.113.10/api.php/login/login", params, this, new BaseCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // A null obj makes the handler take its null branch: the loader is hidden and
                    // the button re-enabled.
                    Message message = new Message();
                    message.obj = null;
                    handle_login.sendMessage(message);
                }

                @Override
                public void onError(Response response) {
                    Message message = new Message();
                    message.obj = null;
                    handle_login.sendMessage(message);
                }

                @Override
                protected void onSuccess(String response) {
                    // Parsing happens in the callback before the message is sent, so the handler
                    // receives a JSONObject rather than raw text.
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handle_login.sendMessage(message);
                }
            });
        }
    }

    //EventBus接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ShowErrorEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the toast can be shown whichever
        // thread posted the event.
        ToastUtil.showToast(this, event.getError());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, no more ShowErrorEvent posts reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
