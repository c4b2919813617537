/*
 * Gives each subclass one lifecycle and tears the same pieces down in onDestroy. It also owns a
 * lazily made progress dialog and a Handler: submitForResult shows the dialog and posts a form,
 * and the Handler closes the dialog and reads the reply on the main thread.
 */
package com.cylefen.view.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.ToastUtil;

import java.io.IOException;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of the com.cylefen screens: inflates getLayout(), binds the views, then runs
 * initData() and initListener().
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private ProgressDialog loadView;
    /**
     * Subscriptions added through addSubscribe are disposed together when the screen is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayout();

    public abstract void initData();

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor exists only from API 21, so older devices keep their
            // default bar colour.
            getWindow().setStatusBarColor(setStatusBarColor());
        }
        // Binding comes after setContentView so the views exist, and before initData so subclasses
        // such as NoticeActivity find their @BindView fields set.
        unbinder = ButterKnife.bind(this);
        initData();
        initListener();
    }

    protected int setStatusBarColor() {
        return getResColor(R.color.colorPrimary);
    }

    public int getResColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public void showLoadView() {
        // Created on first use and reused, so repeated calls show the same dialog.
        if (loadView == null) {
            loadView = new ProgressDialog(this);
            loadView.setMessage("加载中...");
        }
        loadView.show();
    }

    public void dismissLoadView() {
        if (loadView != null && loadView.isShowing()) {
            loadView.dismiss();
        }
    }

    public void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Posts the token, map and every field of the bundle to url and shows the reply's msg. On code
     * "0" this screen returns RESULT_OK and closes, so the steps that started it close too.
     */
    protected void submitForResult(String url, Map<String, String> map, Bundle bundle) {
        // The caller's map is filled in place; bundle entries go in after the token, so a bundle
        // key named token would replace it.
        map.put("token", SysUtils.getToken());
        for (String key : bundle.keySet()) {
            map.put(key, bundle.getString(key));
        }
        showLoadView();
        OkHttpUtil.onPost(url, map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Failure and error send a message with no payload, which only closes the dialog.
                submitHandler.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                submitHandler.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Message message = Message.obtain();
                message.obj = response;
                submitHandler.sendMessage(message);
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread's Looper and may touch the dialog and show toasts.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadView();
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = JSONObject.parseObject(result);
                ToastUtil.showToast(BaseCompatActivity.this, object.getString("msg"));
                // Only code "0" returns RESULT_OK and finishes; any other code shows msg and
                // leaves the screen open.
                if ("0".equals(object.getString("code"))) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, and unbinding comes before
        // super.onDestroy.
        dismissLoadView();
        disposables.clear();
        unbinder.unbind();
        super.onDestroy();
    }
}
