/*
 * Sets a new login password after SMS verification for the phone number passed in the "phone"
 * extra. That number is displayed and sent with both requests. The code button calls
 * setPasswordYzm, whose reply goes to handle_YZM. On success, handle_YZM starts the 60-second
 * countdown that keeps the button disabled. The save button calls setPassword, which checks the
 * code and both password entries locally before posting. On success, handler_setpassword reports
 * RESULT_OK to the caller and finishes.
 */
package com.alnera.activity;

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
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.KeyBoardUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改登陆密码界面
 */
public class JFixPasswordActivity extends BaseActivity implements View.OnClickListener {
    private HeadView headView;
    private Button set_password_btn;
    private EditText set_password_edt,set_password_agin_edt,set_password_yzm_edt;
    private TextView set_password_yzm_btn,older_phone_num_tv;
    /**
     * Taken from the intent once in initView and reused by both requests.
     */
    private String phone;
    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout._activity_fix_password;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test","JFixPasswordActivity");
        headView = findViewById(R.id.head);
        headView.setTitle("设置密码");

        set_password_yzm_btn = findViewById(R.id.set_password_yzm_btn);
        set_password_btn = findViewById(R.id.set_password_btn);
        set_password_edt = findViewById(R.id.set_password_edt);
        set_password_agin_edt = findViewById(R.id.set_password_agin_edt);
        set_password_yzm_edt = findViewById(R.id.set_password_yzm_edt);
        older_phone_num_tv = findViewById(R.id.older_phone_num_tv);

        phone = getIntent().getStringExtra("phone");
        older_phone_num_tv.setText(phone);

    }

    @Override
    protected void setOnClick() {
        set_password_yzm_btn.setOnClickListener(this);
        set_password_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard before handling either button.
        KeyBoardUtil.closeKeyboard(JFixPasswordActivity.this,set_password_edt);
        switch (v.getId()){
            case R.id.set_password_yzm_btn:
                setPasswordYzm();
                break;
            case R.id.set_password_btn:
                setPassword();
                break;
        }
    }
    public Handler handle_YZM = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obkect = (JSONObject) msg.obj;
            // The countdown starts and the button is disabled only on success, so a failed send
            // can be retried right away.
            if(obkect.getString("code").equals("1")){
                timer_reg.start();
                set_password_yzm_btn.setEnabled(false);
            }
            // The server's msg is shown for every code, success or failure.
            Toast.makeText(JFixPasswordActivity.this,obkect.getString("msg"),Toast.LENGTH_SHORT).show();
        }
    };
    /**
     *  修改密码界面点击发送验证码按钮
     */
    public void setPasswordYzm(){
        // The code request sends the phone number together with the session token.
        String token = SysUtils.getToken();
        Map<String,String> map = new HashMap<String, String>();
        map.put("phone",phone);
        map.put("token",token);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/sendmsg", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call,e);
            }
            @Override
            protected void onSuccess(String data) throws IOException {
                Log.i(TAG, "设置密码验证码返回的数据为--->" + data);
                JSONObject json = JSON.parseObject(data);
                Message msg = new Message();
                msg.obj = json;
                handle_YZM.sendMessage(msg);

            }
            @Override
            public void onError(Response response) throws IOException {

            }
        });
    }
    /**
     * Counts down 60000 ms in 1000 ms steps. onTick shows whole seconds by integer division, for
     * example 59800 ms shows as 59. onFinish enables the button again and restores its label.
     */
    CountDownTimer timer_reg = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            set_password_yzm_btn.setText(millisUntilFinished / 1000+"秒");
        }
        @Override
        public void onFinish() {
            set_password_yzm_btn.setEnabled(true);
            set_password_yzm_btn.setText("发送验证码");
        }
    };


    /**
     * 设置登陆密码接口
     */
    public Handler handler_setpassword = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json = (JSONObject) msg.obj;
            // On success, RESULT_OK tells a caller that started this screen for a result that the
            // password changed. Otherwise only the msg is shown and the screen stays open.
            if(json.getString("code").equals("1")){
                Toast.makeText(JFixPasswordActivity.this,json.getString("msg"),Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }else{
                Toast.makeText(JFixPasswordActivity.this,json.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        }
    };
    private void setPassword() {
        String token = SysUtils.getToken();
        String vcode = set_password_yzm_edt.getText().toString().trim();
        String password = set_password_edt.getText().toString().trim();
        String repassword = set_password_agin_edt.getText().toString().trim();
        // Checks run in order: code, password, repeat, then match. Each failure shows a toast and
        // returns before any request. Values are trimmed, so "abc " and "abc" count as matching.
        if (TextUtils.isEmpty(vcode)){
            Toast.makeText(JFixPasswordActivity.this,"请输入验证码",Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(password)){
            Toast.makeText(JFixPasswordActivity.this,"请输入新密码",Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(repassword)){
            Toast.makeText(JFixPasswordActivity.this,"请重新输入新密码",Toast.LENGTH_LONG).show();
            return;
        }
        if (!repassword.equals(password)){
            Toast.makeText(JFixPasswordActivity.this,"两次输入的密码不一致，请重新输入新密码",Toast.LENGTH_LONG).show();
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("token",token);
        map.put("phone",phone);
        map.put("vcode",vcode);
        map.put("password",password);
        // Both entries are sent even though they were already checked to be equal.
        map.put("repassword", repassword);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/set_password", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call,e);
            }
            @Override
            public void onError(Response response) throws IOException {

            }
            @Override
            protected void onSuccess(String data) throws IOException {
                Log.i(TAG, "设置登录密码接口返回的数据--->" + data);
                try {
                    // Malformed JSON is caught and ignored, so the screen stays open with no
                    // message.
                    JSONObject json = JSON.parseObject(data);
                    Message msg = new Message();
                    msg.obj = json;
                    handler_setpassword.sendMessage(msg);
                } catch (JSONException e) {
                }
            }
        });

    }

}
