/*
 * Lets a logged-in user submit an invitation code to a server. The click handler rejects an empty
 * code, hides the keyboard, shows a loading view and posts the user's token and the code through
 * OkHttpUtil. Every callback outcome, whether success, network failure or error response, is sent
 * as a Message to the activity's Handler. The Handler dismisses the loading view and parses the
 * JSON body: code "0" shows the server's msg, posts a RefreshUserEvent and closes the screen,
 * while any other code only shows msg and leaves the screen open.
 */
package com.alnera.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cylefen.view.activity.BaseCompatActivity;
import com.alnera.R;
import com.alnera.bean.event.RefreshUserEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.KeyBoardUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;
import com.alnera.widget.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HJoinCCMActivity extends BaseCompatActivity {

    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.et_invite_code)
    EditText inviteCodeEt;



    @Override
    public int getLayout() {
        return R.layout.activity_joinccm;
    }

    @Override
    public void initData() {
        head.setTitle("加入CCMALL");

    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.tv_post)
    public void onViewClicked() {
        String inviteCode = inviteCodeEt.getText().toString();
        // An empty code shows a prompt and sends no request, so the loading view is never shown.
        if (TextUtils.isEmpty(inviteCode)){
            ToastUtil.showToast(this, "请输入邀请码");
        }else {
            KeyBoardUtil.closeKeyboard(this, inviteCodeEt);
            String token = SysUtils.getToken();
            Map<String,String> data = new HashMap<>();
            data.put("token", token);
            data.put("code", inviteCode);

            // Each of the three callbacks below sends a message, so the Handler always gets a
            // chance to dismiss this loading view.
            showLoadView();
            OkHttpUtil.onPost("https://invite.example/user/invite-active", data, this, new BaseCallback() {
                @Override
                protected void onSuccess(String response) {
                    // The raw response text travels in obj; the Handler parses it.
                    Message message = Message.obtain();
                    message.obj = response;
                    handler.sendMessage(message);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // An empty Message has a null obj, so the Handler only dismisses loading and
                    // shows no message.
                    handler.sendMessage(Message.obtain());
                }

                @Override
                protected void onError(Response response) {
                    handler.sendMessage(Message.obtain());
                }
            });

        }

    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it uses
     * that thread's Looper and handleMessage runs there, not on the network callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadView();
            String json = (String) msg.obj;
            // A null or empty body, as sent on failure or error, skips parsing entirely.
            if (!TextUtils.isEmpty(json)){
                JSONObject object = JSONObject.parseObject(json);
                if (object != null){
                    String code = object.getString("code");
                    // The code is compared as a string: {"code":"0","msg":"ok"} shows "ok",
                    // refreshes the user and closes the screen, while {"code":"1","msg":"bad"}
                    // shows "bad" and stays open.
                    if ("0".equals(code)){
                        ToastUtil.showToast(HJoinCCMActivity.this, object.getString("msg"));
                        EventBus.getDefault().post(new RefreshUserEvent());
                        finish();
                    } else {
                        ToastUtil.showToast(HJoinCCMActivity.this, object.getString("msg"));
                    }
                }
            }
        }
    };
}
