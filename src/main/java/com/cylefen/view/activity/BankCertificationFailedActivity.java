/*
 * Shows why real-name certification failed and lets the user start again. initData reads the
 * isActivity flag, sets the title and requests the failure details while showing a loading view.
 * The network callback passes the response to handler, which hides the loading view and shows the
 * server's remark. The confirm button opens one of two screens, depending on the flag.
 */
package com.cylefen.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.activity.HJoinCCMActivity;
import com.alnera.bean.CertificationFailedInfoBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @描述 实名认证失败
 */

public class BankCertificationFailedActivity extends BaseCompatActivity {
    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.tv_remark)
    TextView remarkTv;
    /**
     * Read from the "isActivity" intent extra, false if absent; decides which screen confirm
     * opens.
     */
    private boolean isActivity;

    @Override
    public int getLayout() {
        return R.layout.activity_certification_failed;
    }

    @Override
    public void initData() {
        isActivity = getIntent().getBooleanExtra("isActivity", false);
        head.setTitle("实名认证");
        getCertificationFailedInfo();
    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // When the flag is true, confirm goes to BankCertificationFirstActivity; otherwise it goes
        // to HJoinCCMActivity.
        if (isActivity)
            ActivitySkipUtil.startActivity(BankCertificationFailedActivity.this, BankCertificationFirstActivity.class, true);
        else
            ActivitySkipUtil.startActivity(BankCertificationFailedActivity.this, HJoinCCMActivity.class, true);
    }

    /**
     * Bound to the main thread's looper because it is created during construction, so it can touch
     * remarkTv.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, failures included, so the loading view shown by
            // getCertificationFailedInfo is always dismissed.
            dismissLoadView();
            String json = (String) msg.obj;
            if (!TextUtils.isEmpty(json)) {
                CertificationFailedInfoBean bean = new Gson().fromJson(json, CertificationFailedInfoBean.class);
                if(bean != null){
                    // The remark is set only when code is "0" and data is present; otherwise the
                    // text view keeps its layout content.
                    if("0".equals(bean.getCode()) && bean.getData() != null){
                        remarkTv.setText(bean.getData().getRemark());
                    }
                }
            }
        }
    };

    private void getCertificationFailedInfo() {
        String token = SysUtils.getToken();
        String url = "https://api.shop.example/user/apply-error?token=" + token;
        showLoadView();
        // Each callback path sends exactly one message: an empty one on failure or error, and the
        // body on success.
        OkHttpUtil.onGet(url, this, new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Message message = Message.obtain();
                message.obj = response;
                handler.sendMessage(message);
            }

            @Override
            protected void onError(Response response) {
                handler.sendMessage(Message.obtain());
            }
        });
    }
}
