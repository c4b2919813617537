/*
 * Login by phone number and SMS code. Fetching a code posts the phone number, and a reply with
 * code "1" starts a 60-second countdown on the fetch button. Logging in posts the phone, the code
 * and the device's ANDROID_ID. A reply with code "1" stores the user id, token and info, opens
 * MainActivity, posts a "home" event and closes this screen. Network replies reach the views
 * through two Handlers. The screen is registered with EventBus from initData until onDestroy so
 * that error events appear as toasts.
 */
package com.cylefen.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.activity.MainActivity;
import com.alnera.bean.MessageEventBus;
import com.alnera.bean.event.ShowErrorEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.AuthPreferences;
import com.alnera.util.OkHttpUtil;
import com.alnera.widget.HeadView;
import com.alnera.widget.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickLoginActivity extends BaseCompatActivity {

    @BindView(R.id.head)
    HeadView headView;
    @BindView(R.id.logo_image)
    ImageView logoImage;
    @BindView(R.id.et_account)
    EditText accountEdit;
    @BindView(R.id.tv_code_title)
    TextView codeTitle;
    @BindView(R.id.et_code)
    EditText codeEdit;
    @BindView(R.id.tv_login)
    TextView login;
    @BindView(R.id.tv_register)
    TextView registerText;
    @BindView(R.id.middle)
    TextView middle;
    @BindView(R.id.tv_fetch_code)
    TextView fetchCode;
    @BindView(R.id.tv_login_password)
    TextView passwordLoginText;

    @Override
    public int getLayout() {
        return R.layout.code_login_activity;
    }

    @Override
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    public void initData() {
        headView.setBackgroundColor(0x000000 + R.color.back);
        // Registration here is balanced by the unregister call in onDestroy. Without that call,
        // the bus would keep a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected int setStatusBarColor() {
        return getResColor(R.color.color_333542);
    }

    /**
     * Receives the parsed reply to the code request. Code "1" means the SMS was sent, so the
     * countdown starts and the button is disabled. The server's msg is shown as a toast either
     * way.
     */
    public Handler handle_YZM = new Handler() {
        @Override
        public void handleMessage(final Message msg) {       // Handler 类接收数据
            super.handleMessage(msg);
            JSONObject obkect = (JSONObject) msg.obj;
            if (obkect.getString("code").equals("1")) {
                timer_reg.start();
                fetchCode.setEnabled(false);
            }
            Toast.makeText(QuickLoginActivity.this, obkect.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Runs for 60000 ms with a tick every 1000 ms. Integer division shows whole seconds: 59400 ms
     * left is shown as "59秒". When it ends, the button is enabled again and shows its label.
     */
    CountDownTimer timer_reg = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            fetchCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            fetchCode.setEnabled(true);
            fetchCode.setText("获取验证码");
        }
    };

    /**
     * Only an empty phone number is rejected here. Failure and error replies send nothing, so the
     * user gets no toast and the button stays enabled.
     */
    public void getYzm() {
        String textPhone = accountEdit.getText().toString().trim();

        if (TextUtils.isEmpty(textPhone)) {
            Toast.makeText(QuickLoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", textPhone);
            OkHttpUtil.onPost("https://203.0.113.10/api.php/login/sendmsg", map, this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                }

                @Override
                public void onError(Response response) {

                }

                @Override
                protected void onSuccess(String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Passes the parsed JSON to handle_YZM, which updates the button and shows the
                    // toast.
                    Message message = new Message();        //创建Message 对象
                    message.obj = jsonObject;
                    handle_YZM.sendMessage(message);        //发送message信息
                }
            });
        }
    }

    //验证码登录
    public Handler handle_login = new Handler() {
        @Override
        public void handleMessage(final Message msg) {       // Handler 类接收数据
            super.handleMessage(msg);
            dismissLoadView();
            JSONObject object = (JSONObject) msg.obj;
            if (object == null) {
                login.setEnabled(true);
                return;
            }

            String code = object.getString("code");
            if ("1".equals(code)) {
                // On success "data" is read as an object, and its id, when present, is passed to
                // saveUserSPFileName before the token and user info are stored.
                JSONObject data = object.getJSONObject("data");
                if (data != null) {
                    String id = data.getString("id");
                    AuthPreferences.saveUserSPFileName(id);
                }

                // The whole "data" string is stored both as the token and as the user info.
                AuthPreferences.saveUserToken(object.getString("data"));
                AuthPreferences.saveUserInfo(object.getString("data"));

                Intent intent = new Intent(QuickLoginActivity.this, MainActivity.class);
                startActivity(intent);
                // The "home" event is posted after MainActivity is started. The activity then
                // finishes, so the back button does not return to the login screen.
                EventBus.getDefault().post(new MessageEventBus("home"));
                finish();

            } else {
                // A failure reply with no msg leaves the login button as it was and shows nothing.
                if (!TextUtils.isEmpty(object.getString("msg"))) {
                    login.setEnabled(true);
                    ToastUtil.showToast(QuickLoginActivity.this, object.getString("msg"));
                }
            }
        }
    };

    /**
     * Checks that the phone number and then the code are present before sending. Every reply path
     * sends a message to handle_login, so the loading view shown here is always dismissed.
     */
    public void login_nomima() {
        String textPhone = accountEdit.getText().toString().trim();
        String textCode = codeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(textPhone)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(textCode)) {
            ToastUtil.showToast(this, "请输入验证码");
        } else {
            showLoadView();
            Map<String, String> map = new HashMap<>();
            map.put("phone", textPhone);
            map.put("vcode", textCode);
            // Sends the device's Settings.Secure.ANDROID_ID along with the phone number and code.
            map.put("device", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            OkHttpUtil.onPost("https://203.0.113.10/api.php/login/vcodelogin", map, this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    Message message = new Message();        //创建Message 对象
                    message.obj = null;
                    handle_login.sendMessage(message);        //发送message信息
                }

                @Override
                public void onError(Response response) {
                    Message message = new Message();        //创建Message 对象
                    message.obj = null;
                    handle_login.sendMessage(message);        //发送message信息
                }

                @Override
                protected void onSuccess(String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();        //创建Message 对象
                    message.obj = jsonObject;
                    handle_login.sendMessage(message);        //发送message信息
                }
            });
        }
    }


    @OnClick({R.id.tv_fetch_code, R.id.tv_login, R.id.tv_register, R.id.tv_login_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fetch_code:
                getYzm();
                break;

            case R.id.tv_login:
                login_nomima();
                break;

            case R.id.tv_register:
                ActivitySkipUtil.startActivity(this, RegisterActivity.class);
                break;
            case R.id.tv_login_password:
                ActivitySkipUtil.startActivity(this, LoginActivity.class,true);
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the main thread as EventBus's ThreadMode.MAIN requires, so it can show a toast no
     * matter which thread posted the ShowErrorEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ShowErrorEvent messageEvent) {
        ToastUtil.showToast(QuickLoginActivity.this, messageEvent.getError());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
