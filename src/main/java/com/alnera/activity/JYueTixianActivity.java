/*
 * Lets the user withdraw balance to an account entered on screen. It shows the current balance
 * passed in by the intent and fetches the minimum withdrawal amount when the view is built. On
 * confirm it sends the amount, account and real name together with the token. Each request parses
 * its JSON reply in the success callback and hands it as a Message to its own Handler, which
 * updates the screen. The minimum is shown as a label, and a withdrawal whose reply has code "1"
 * closes the screen.
 */
package com.alnera.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 提现
 **/
public class JYueTixianActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton yue_tixian_back;
    private EditText tixian_name_edt;
    private EditText tixian_zhifubao_edt;
    private EditText tixian_jine_edt;
    private Button ensure_tixian_btn;
    private TextView total_yue_tv;
    private TextView zuidi_tixian_jine_tv;

    @Override
    protected int getContentView() {
        ifNeedStatus=true;
        return R.layout._activity_yue_tixian;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test","JYueTixianActivity");

        yue_tixian_back = findViewById(R.id.yue_tixian_back);
        tixian_name_edt = findViewById(R.id.tixian_name_edt);
        tixian_zhifubao_edt = findViewById(R.id.tixian_zhifubao_edt);
        tixian_jine_edt = findViewById(R.id.tixian_jine_edt);
        total_yue_tv = findViewById(R.id.total_yue_tv);
        ensure_tixian_btn = findViewById(R.id.ensure_tixian_btn);
        zuidi_tixian_jine_tv = findViewById(R.id.zuidi_tixian_jine_tv);

        Intent intent = this.getIntent();
        String yue = intent.getStringExtra("yue");
        // Example: an extra "35.00" gives 当前金额：35.00元; a missing extra is concatenated as the text
        // null.
        total_yue_tv.setText("当前金额："+yue+"元");

        //获取最低提现额度
        getLowest_tixianJin();
    }

    @Override
    protected void setOnClick() {
        yue_tixian_back.setOnClickListener(this);
        ensure_tixian_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yue_tixian_back:
                finish();
                break;
            case R.id.ensure_tixian_btn:
                YueTixian();
                break;
        }
    }

    /*获取最低提现额度*/
    private void getLowest_tixianJin(){
        // Only the token is posted; the reply's min_tixian field feeds the minimum label.
        String token = SysUtils.getToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/min_tixian", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            // HTTP error replies leave the minimum label at its layout text.
            @Override
            public void onError(Response response) throws IOException {
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "获取最低提现金额接口返回的数据为--->" + response);
                // Malformed JSON is caught and dropped, so no message is sent and the label stays
                // unchanged.
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_zuidi_tixian.sendMessage(message);
                } catch (JSONException e) {
                }
            }
        });
    }
    /**
     * Bound to the looper of the thread that constructs the activity, and it reads only obj from
     * the message.
     */
    public Handler handler_zuidi_tixian = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            JSONObject jsonObject = (JSONObject) msg.obj;
            // Here code "1" marks success; for example, min_tixian "10" shows 最低10元起.
            if (jsonObject.getString("code").equals("1")){
                String min_tixian = jsonObject.getString("min_tixian");
                zuidi_tixian_jine_tv.setText("最低"+min_tixian+"元起");
            }
        }
    };

    /*提现*/
    public void YueTixian(){
        // All three inputs are trimmed, so text made only of spaces counts as empty.
        String jine = tixian_jine_edt.getText().toString().trim();
        String account = tixian_zhifubao_edt.getText().toString().trim();
        String true_name = tixian_name_edt.getText().toString().trim();
        // The checks run in the order amount, account, name; the first empty field shows its toast
        // and no request is sent.
        if (TextUtils.isEmpty(jine)){
            Toast.makeText(JYueTixianActivity.this,"请输入提现金额",Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(account)){
            Toast.makeText(JYueTixianActivity.this,"请输入支付宝账号",Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(true_name)){
            Toast.makeText(JYueTixianActivity.this,"请输入支付宝账号的真实姓名",Toast.LENGTH_LONG).show();
        }else {
            // Reached only when all three fields are non-empty; the amount is sent as the trimmed
            // text the user typed.
            String token = SysUtils.getToken();
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("jine",jine);
            map.put("account",account);
            map.put("true_name",true_name);
            OkHttpUtil.onPost("https://203.0.113.1/api.php/user/tixian", map, this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                }

                @Override
                public void onError(Response response) throws IOException {
                }

                @Override
                protected void onSuccess(String response) throws IOException {
                    Log.i(TAG, "提现接口返回的数据为--->" + response);
                    try {
                        // As in the other callbacks, a parse failure is swallowed and
                        // handler_tixian never runs.
                        JSONObject jsonObject = JSON.parseObject(response);
                        Message message = new Message();
                        message.obj = jsonObject;
                        handler_tixian.sendMessage(message);
                    } catch (JSONException e) {
                    }
                }
            });
        }
    }

    /**
     * Shows the server's msg for every reply that reaches it, then closes the screen only when
     * code is "1".
     */
    public Handler handler_tixian = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            JSONObject jsonObject = (JSONObject) msg.obj;
            Toast.makeText(JYueTixianActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
            if (jsonObject.getString("code").equals("1")){
                finish();
            }
        }
    };
}
