/*
 * Base OkHttp callback that turns connection failures into ShowErrorEvent posts and routes JSON
 * responses by HTTP status and the body's "code" field. Token-invalid codes post
 * InvalidTokenEvent, other HTTP 200 bodies go to onSuccess as raw text, and other failures post
 * the "msg" text and call onError. An empty body or any exception thrown while handling also ends
 * in onError.
 */
package com.alnera.network.callback;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alnera.bean.event.InvalidTokenEvent;
import com.alnera.bean.event.ShowErrorEvent;
import com.alnera.util.LogUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCallback implements Callback {

    private final String TAG = "BaseCallback";

    protected abstract void onError(Response response) throws IOException;
    protected abstract void onSuccess(String content) throws IOException;

    @Override
    public void onFailure(Call call, IOException e) {
        // Only unreachable-host, refused-connection, no-route and timeout failures produce a
        // user-visible message; other IOExceptions are just printed.
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof NoRouteToHostException) {
            new ShowErrorEvent().setError("请检查网络连接").post();
        } else if (e instanceof SocketTimeoutException) {
            new ShowErrorEvent().setError("连接超时").post();
        }
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String json = response.body().string();
            Log.d("服务器返回数据：", json);
            if(!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                // If parsing yields null, neither subclass callback runs.
                if(jsonObject != null) {
                    String message = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    // For example, HTTP 200 with code "-95" posts InvalidTokenEvent and skips
                    // onSuccess, while HTTP 500 with code "5000" posts its msg and then calls
                    // onError.
                    if (response.code() == 200) {
                        if ("-95".equals(code)) {
                            EventBus.getDefault().post(new InvalidTokenEvent(message));
                        } else {
                            onSuccess(json);
                        }
                    } else {
                        if ("101102".equals(code) || "101103".equals(code)) {
                            EventBus.getDefault().post(new InvalidTokenEvent(message));
                        } else {
                            new ShowErrorEvent().setError(message).post();
                            onError(response);
                        }
                    }
                }
            } else {
                onError(response);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            try {
                onError(response);
            } catch (IOException e1) {
                LogUtil.e(TAG, e1.toString());
            }
        }
    }
}
