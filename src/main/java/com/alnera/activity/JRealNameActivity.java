/*
 * Collects a real name, an ID card number and an SMS code, and submits them for real-name
 * verification. Phone and token are read once in initView, from the stored user-info JSON when it
 * holds a phone and otherwise from intent extras; both the code request and the submission reuse
 * them. Network callbacks pass parsed JSON to main-thread Handlers, which show the server's msg. A
 * successful code request starts a 60-second countdown that locks the send button, and a
 * successful submission closes the screen.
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
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.AuthPreferences;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class JRealNameActivity extends BaseActivity implements View.OnClickListener {
    private HeadView headView;
    private EditText real_name_edt;
    private EditText ID_card_edt;
    private Button ensur_fix_btn;
    private EditText realname_yzm_edt;
    private TextView realname_phone_tv;
    private Button get_realname_yzm_btn;
    /**
     * Set once in initView and sent unchanged with both the SMS-code request and the verification
     * request.
     */
    private String phone;
    private String token;
    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout._activity_real_name_renzheng;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test", "JRealNameActivity");
        headView = findViewById(R.id.head);
        headView.setTitle("实名认证");
        real_name_edt = findViewById(R.id.real_name_edt);
        ID_card_edt = findViewById(R.id.ID_card_edt);
        ensur_fix_btn = findViewById(R.id.ensur_fix_btn);
        realname_yzm_edt = findViewById(R.id.realname_yzm_edt);
        realname_phone_tv = findViewById(R.id.realname_phone_tv);
        get_realname_yzm_btn = findViewById(R.id.get_realname_yzm_btn);
        Intent intent = getIntent();
        // Name and ID fields are prefilled from the launching intent's "true_name" and "card_id"
        // extras, so the user can edit earlier values.
        real_name_edt.setText(intent.getStringExtra("true_name"));
        ID_card_edt.setText(intent.getStringExtra("card_id"));
        String userInfo = AuthPreferences.getUserInfo();
        JSONObject userObj = JSON.parseObject(userInfo);
        String phone_ = getIntent().getStringExtra("phone");
        String token_ = getIntent().getStringExtra("token");
        Log.i(TAG, "phone_--->" + phone_);
        // Stored user info wins only when it parses and holds a non-empty phone. In that case the
        // token is also taken from it, even if the intent carried one.
        if (null != userObj && !TextUtils.isEmpty(userObj.getString("phone")))
        {
            phone = userObj.getString("phone");
            token = userObj.getString("token");
        }else
        {
            phone = phone_;
            token = token_;
        }
        realname_phone_tv.setText(phone);
    }

    @Override
    protected void setOnClick() {
        ensur_fix_btn.setOnClickListener(this);
        get_realname_yzm_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensur_fix_btn:
                trueNme();
                break;
            case R.id.get_realname_yzm_btn:
                getYanzhengma();
                break;

            default:
                break;
        }
    }

    /**
     * Requests an SMS code for the chosen phone. No format or empty check is made on phone before
     * posting, and failure or error callbacks send nothing to the Handler.
     */
    public void getYanzhengma() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/sendmsg", params, JRealNameActivity.this, new BaseCallback() {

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
                final JSONObject jsonObject = JSON.parseObject(response);
                Message msg = new Message();
                msg.obj = jsonObject;
                handle_YZM.sendMessage(msg);
            }
        });

    }

    /**
     * The server's msg is toasted for any code, but only code "1" starts the countdown and
     * disables the send button, so a failed request leaves the button usable.
     */
    public Handler handle_YZM = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obkect = (JSONObject) msg.obj;
            if (obkect.getString("code").equals("1")) {
                timer_reg.start();
                get_realname_yzm_btn.setEnabled(false);
            }
            Toast.makeText(JRealNameActivity.this, obkect.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Counts down 60,000 ms in 1,000 ms steps, showing whole seconds left (for example, 59,987 ms
     * left shows "59秒").
     */
    CountDownTimer timer_reg = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            get_realname_yzm_btn.setText(millisUntilFinished / 1000 + "秒");

        }

        // Re-enables the button and restores its label so another code can be requested.
        @Override
        public void onFinish() {
            get_realname_yzm_btn.setEnabled(true);
            get_realname_yzm_btn.setText("发送验证码");
        }
    };
    /**
     * Validation runs in a fixed order: name, ID present, ID format, code. The first failure
     * toasts and returns before any request, so at most one message is shown.
     */
    private void trueNme() {
        Map<String, String> params = new HashMap<>();

        String real_name = real_name_edt.getText().toString().trim();
        String real_name_yzm = realname_yzm_edt.getText().toString().trim();
        if (TextUtils.isEmpty(real_name)) {
            Toast.makeText(JRealNameActivity.this, "请输入您的真实姓名", Toast.LENGTH_LONG).show();
            return;
        }
        String id_card_code = ID_card_edt.getText().toString().trim();
        if (TextUtils.isEmpty(id_card_code)) {
            Toast.makeText(JRealNameActivity.this, "请输入您的身份证号码", Toast.LENGTH_LONG).show();
            return;
        }
        //输入身份证号码
        if (!SysUtils.isIdCardNum(id_card_code)) {
            Toast.makeText(JRealNameActivity.this, "请输入正确的身份证号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(real_name_yzm)) {
            Toast.makeText(JRealNameActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }
        // Sends the token and phone chosen in initView together with the trimmed name, ID number
        // and code.
        params.put("token", token);
        params.put("true_name", real_name);
        params.put("card_id", id_card_code);
        params.put("phone", phone);
        params.put("vcode", real_name_yzm);



        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/true_name_auth", params, JRealNameActivity.this, new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "实名认证接口接口返回的数据为--->" + response);
                try {
                    final JSONObject jsonObject = JSON.parseObject(response);
                    Message msg = new Message();
                    msg.obj = jsonObject;
                    handler_realname.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Code "1" toasts and closes the screen. Code "-1" toasts and keeps the form open for another
     * try. Any other code shows nothing.
     */
    public Handler handler_realname = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getString("code").equals("1")) {
                Toast.makeText(JRealNameActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                finish();
            } else if (jsonObject.getString("code").equals("-1")) {
                Toast.makeText(JRealNameActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }
    };


}
