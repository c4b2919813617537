/*
 * Shows today's earnings passed in by the launching intent, fetches yesterday's earnings from the
 * server, and sends a settlement request when the settle text is tapped. initView fills the views
 * and starts the yesterday request. Each request posts the token, parses the JSON reply in its
 * success callback and passes it as a Message to its own Handler. That Handler updates the screen
 * only when the reply's code field is "0".
 */
package com.alnera.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
 * 今日收益
 **/
public class JTodayShouyiActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag used when printing the raw replies of both requests.
     */
    private String TAG = "今日收益详情";
    private ImageButton today_shouyi_back;
    private TextView today_shouyi_tv;
    private TextView jiesuan_btn_tv;
    private TextView yesterday_shouyi_tv;

    @Override
    protected int getContentView() {
        ifNeedStatus=true;
        return R.layout._activity_today_shouyi;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test","JTodayShouyiActivity");
        today_shouyi_back = findViewById(R.id.today_shouyi_back);
        today_shouyi_tv = findViewById(R.id.today_shouyi_tv);
        jiesuan_btn_tv = findViewById(R.id.jiesuan_btn_tv);
        yesterday_shouyi_tv = findViewById(R.id.yesterday_shouyi_tv);

        Intent intent= this.getIntent();
        // Shown as received with no formatting; a missing extra makes getStringExtra return null,
        // and setText(null) leaves the view empty.
        String shouyi = intent.getStringExtra("shouyi");
        today_shouyi_tv.setText(shouyi);
        // Started on every initView; its result arrives later through handler_yersterday.
        getYesterday_shouyi();
    }

    @Override
    protected void setOnClick() {
        today_shouyi_back.setOnClickListener(this);
        jiesuan_btn_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the settle text get this listener, so no other id reaches the
        // switch.
        switch (v.getId()){
            case R.id.today_shouyi_back:
                finish();
                break;
            case R.id.jiesuan_btn_tv:
                Jiesuan();
                break;
        }
    }

    /*结算*/
    public void Jiesuan(){
        // The token is the only form field the settlement request sends.
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/jiesuan", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            // HTTP error replies are ignored, so the user sees no feedback for them.
            @Override
            public void onError(Response response) throws IOException {
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "结算接口返回的数据为--->" + response);
                try {
                    // A reply that is not valid JSON throws JSONException, which is caught and
                    // dropped, so no message reaches the handler.
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The parsed object travels in obj, and handler_userInfo reads nothing else
                    // from the message.
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_userInfo.sendMessage(message);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Created as a field with the no-argument constructor, so it binds to the looper of the thread
     * that constructs the activity, and the Toast below runs on that thread.
     */
    public Handler handler_userInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject!=null){
                // Only code "0" gives feedback, shown as a long toast with the server's msg text;
                // any other code shows nothing.
                if (jsonObject.getString("code").equals("0")){
                    Toast.makeText(JTodayShouyiActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                }
            }

        }
    };

    /**
     * Fetches yesterday's income with the same token-only request shape as the settlement call.
     */
    private void getYesterday_shouyi(){
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/yestoday_income", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "昨日收益接口返回的数据为--->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_yersterday.sendMessage(message);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Fills the yesterday line when the reply arrives; until then the view keeps its layout text.
     */
    public Handler handler_yersterday = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getString("code").equals("0")){
                // Example: a reply {code:"0", yestoday_income:"12.50"} produces the label
                // 昨日收益：12.50元.
                String yestoday_income = jsonObject.getString("yestoday_income");
                yesterday_shouyi_tv.setText("昨日收益："+yestoday_income+"元");
            }

        }
    };
}
