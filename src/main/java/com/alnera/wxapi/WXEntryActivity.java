/*
 * Handles WeChat SDK callbacks that come back to the app after a login or share request. onCreate
 * passes the launching intent to the shared API object held by MainApplication, which calls back
 * into onResp. A denied authorization, a cancellation or a finished share each shows a toast and
 * closes the activity at once. A successful login instead hands the returned auth code to Login,
 * whose request closes the activity when it fails, errors or succeeds; that request is tied to
 * this activity through OkHttpUtil and cancelled in onDestroy.
 */
package com.alnera.wxapi;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alnera.app.MainApplication;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.OkHttpUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{

    /**
     * 微信登录的返回
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    /**
     * 微信分享的返回
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    private String code="";
    private String TAG="weixin";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 将微信回调的 Intent 分发给 onReq / onResp
        MainApplication.mWxApi.handleIntent(getIntent(), this);
        Log.i(TAG,"WXEntryActivity--->onCreate");

    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     * @param baseReq
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 第三方应用发送请求到微信后，微信发送回来的结果（这里是由分享或者登陆触发的）
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG,"WXEntryActivity--->"+baseResp.errCode);
        // The error code is tested first and the request type second, because one handler receives
        // both login and share responses and a cancel code alone does not say which of the two was
        // cancelled.
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                Toast.makeText(this, "拒绝授权微信登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                //用户取消分享
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()){
                    Toast.makeText(this, "取消了微信分享", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                //用户取消了微信登录
                Toast.makeText(this, "取消了微信登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK://正确返回
                switch (baseResp.getType()){
                    case RETURN_MSG_TYPE_LOGIN:
                        // The cast to SendAuth.Resp happens only under the login type, since only
                        // that response type carries the code field.
                        String code = ((SendAuth.Resp)baseResp).code;
                        Log.i(TAG,"code--->received");
                        // This branch does not call finish(), so the activity stays open while the
                        // login request runs; the request's end finishes it.
                        Login(code);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        Toast.makeText(this, "微信分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;

                }
                break;
        }
    }
    /**
     * 登录
     */
    public void Login(String code){
        // The auth code goes in as the code query parameter next to isapp=1; the server's reply
        // arrives in onSuccess below.
        String url = "https://203.0.113.10//login/weixinopen.php?isapp=1&code="+code;
        // The activity passed as the second argument is the same object onDestroy later passes to
        // OkHttpUtil.cancelTag.
        OkHttpUtil.onGet(url, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // All three outcomes end in finish(), so the activity closes whatever the login
                // request returns.
                super.onFailure(call, e);
                finish();
            }

            @Override
            public void onError(Response response) throws IOException {
                finish();
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG,"Login---->"+response);
                // A reply that is not valid JSON is caught and ignored here, and the activity
                // still finishes after it.
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                } catch (JSONException e) {

                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtil.cancelTag(this);
    }
}
