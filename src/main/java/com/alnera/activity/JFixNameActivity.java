/*
 * Edits the user's nickname. initView pre-fills the field from the "name" intent extra, and the
 * save button calls FixUserNme. FixUserNme posts the trimmed nickname with the session token.
 * onSuccess parses the reply and hands it to handler_fixname. On a code of "1", the handler posts
 * RefreshUserEvent, shows the server's msg and closes the screen.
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

/**
 * 修改昵称界面
 */
public class JFixNameActivity extends BaseActivity implements View.OnClickListener {
    private HeadView headView;
    private EditText name_fix_edit;
    private Button fix_name_baocun_btn;
    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout._activity_fix_name;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test","JFixNameActivity");
        headView = findViewById(R.id.head);
        headView.setTitle("修改昵称");
        name_fix_edit = findViewById(R.id.name_fix_edit);
        fix_name_baocun_btn = findViewById(R.id.fix_name_baocun_btn);

        Intent intent  = getIntent();
        // If the "name" extra is absent, the value is null and the field simply shows empty.
        name_fix_edit.setText(intent.getStringExtra("name"));


    }

    @Override
    protected void setOnClick() {
        fix_name_baocun_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Save is the only click this screen handles.
            case R.id.fix_name_baocun_btn:
                FixUserNme();
                break;
        }
    }
    public Handler handler_fixname = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json = (JSONObject) msg.obj;
            // The server's msg is shown only when the code is "1". On any other code the screen
            // stays open with no feedback.
            if(json.getString("code").equals("1")){
                EventBus.getDefault().post(new RefreshUserEvent());
                Toast.makeText(JFixNameActivity.this,json.getString("msg"),Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };
    private void FixUserNme() {
        // Input made only of spaces counts as empty. The method returns before any request is
        // built.
        if (TextUtils.isEmpty(name_fix_edit.getText().toString().trim())){
            Toast.makeText(this,"请输入要修改的昵称",Toast.LENGTH_LONG).show();
            return;
        }
        String token = SysUtils.getToken();
        Map<String,String> param = new HashMap<>();
        param.put("token",token);
        // Sends the trimmed text, so surrounding spaces never reach the server.
        param.put("nickname",name_fix_edit.getText().toString().trim());
        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/set_nickname",param,JFixNameActivity.this,new BaseCallback(){
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call,e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String data) {
                Log.i(TAG, "删除收货地址接口返回的数据--->" + data);
                try {
                    // Replies that are not valid JSON are printed to the log and never reach the
                    // handler.
                    JSONObject json = JSON.parseObject(data);
                    Message msg = new Message();
                    msg.obj = json;
                    handler_fixname.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
