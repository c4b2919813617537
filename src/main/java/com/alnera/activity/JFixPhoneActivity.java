/*
 * Lets the user rebind their account to a new phone number in two steps: request an SMS code for
 * the number typed, then submit that number with the code. The old number comes from the "phone"
 * intent extra. Each network callback parses the reply with fastjson and passes the JSONObject as
 * a Message to a Handler field. That Handler checks "code" on the thread that built the activity.
 * A successful code request starts a 60-second countdown that locks the request button. A
 * successful save posts RefreshUserEvent and closes the screen.
 */
package com.alnera.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.bean.event.RefreshUserEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//中文名：修改绑定手机
public class JFixPhoneActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the verification code the user types; FixPhoneNumber posts its trimmed text as
     * "vcode".
     */
    private EditText phone_yzm_edt;
    private HeadView headView;
    private TextView older_phone_tv;
    private EditText new_phone_edt;
    /**
     * Public because handle_YZM disables it and timer_reg rewrites its label and enables it again.
     */
    public TextView get_phone_yzm_btn;
    private Button fix_baocun_btn;


    @Override
    protected int getContentView() {
        ifNeedStatus=true;
        return R.layout._activity_fix_phone;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test","JFixPhoneActivity");

        headView = findViewById(R.id.head);
        headView.setTitle("修改绑定手机");
        older_phone_tv = findViewById(R.id.older_phone_tv);
        new_phone_edt = findViewById(R.id.new_phone_edt);
        phone_yzm_edt = findViewById(R.id.phone_yzm_edt);
        get_phone_yzm_btn = findViewById(R.id.get_phone_yzm_btn);
        fix_baocun_btn = findViewById(R.id.fix_baocun_btn);

        //得到intent传过来的手机号，在原手机号的栏目中显示
        Intent intent = getIntent();
        // getStringExtra returns null when the starting Intent has no "phone" extra, and
        // setText(null) then leaves the old-number field empty.
        String phoneNumber = intent.getStringExtra("phone");
        older_phone_tv.setText(phoneNumber);
    }

    @Override
    protected void setOnClick() {
        get_phone_yzm_btn.setOnClickListener(this);
        fix_baocun_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fix_baocun_btn: //保存
                FixPhoneNumber();
                break;
            case R.id.get_phone_yzm_btn: //获取验证码
                getYanzhengma();
                break;
        }
    }

    //点击获取验证码按钮
    public void getYanzhengma() {
        String token = SysUtils.getToken();

        // Trimming means a field of only spaces counts as empty, so the toast is shown and no
        // request is sent.
        String phone_num = new_phone_edt.getText().toString().trim();
        if (TextUtils.isEmpty(phone_num)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone_num);
            map.put("token", token);
            OkHttpUtil.onPost("https://203.0.113.1/api.php/user/sendmsg", map, this, new BaseCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                }

                @Override
                public void onError(Response response) throws IOException {
                }

                @Override
                protected void onSuccess(String response) throws IOException {
                    Log.i(TAG, "验证码返回的数据为--->" + response);
                    JSONObject jsonObject = JSON.parseObject(response);

                    // Hands the parsed reply to handle_YZM so the button and toast are updated
                    // through the Handler rather than inside the network callback.
                    Message message = new Message();
                    message.obj = jsonObject;
                    handle_YZM.sendMessage(message);
                }
            });
        }
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * handleMessage runs on that thread.
     */
    public Handler handle_YZM = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obkect = (JSONObject) msg.obj;
            String code = obkect.getString("code");
            // Only "1" starts the countdown and locks the button. Any other code just shows the
            // server's "msg", so the user can ask for a code again at once.
            if (code.equals("1")) {
                timer_reg.start();
                get_phone_yzm_btn.setEnabled(false);
            }
            Toast.makeText(JFixPhoneActivity.this, obkect.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    };

    // 倒计时60秒
    CountDownTimer timer_reg = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 42700 ms shows "42秒"; ticks come
            // about once per second for 60000 ms.
            get_phone_yzm_btn.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Runs when the 60 s are over and restores the label, so a new code can be requested.
            get_phone_yzm_btn.setEnabled(true);
            get_phone_yzm_btn.setText("发送验证码");
        }
    };




    /**
     * Posts the new number and the code with the stored token. Nothing is checked locally, so
     * empty fields are sent as they are and the server's "code" decides the outcome.
     */
    private void FixPhoneNumber() {
        String token = SysUtils.getToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("phone", new_phone_edt.getText().toString().trim());
        map.put("vcode", phone_yzm_edt.getText().toString().trim());
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/set_phone", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "修改绑定手机号接口返回的数据--->" + response);

                JSONObject jsonObject = null;
                try {
                    // Parsing is inside the try, so on a JSONException no Message is sent and the
                    // screen stays as it is.
                    jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_fixphone.sendMessage(message);
                } catch (JSONException e) {

                }
            }

        });

    }


    public Handler handler_fixphone = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            String code = jsonObject.getString("code");
            // On "1" the RefreshUserEvent lets EventBus subscribers reload the user data before
            // the screen finishes. Any other code is ignored without a toast, and the user stays
            // on this screen.
            if (code.equals("1")) {
                EventBus.getDefault().post(new RefreshUserEvent());
                Toast.makeText(JFixPhoneActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };


}
