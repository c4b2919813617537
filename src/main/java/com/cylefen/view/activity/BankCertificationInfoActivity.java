/*
 * Shows the certification record stored for the current user. getInfo requests it with the session
 * token and sends every outcome to infoHandler. The handler hides the loading view, parses the
 * JSON with Gson and fills the text views only when code is "0" and data is present. Other
 * responses leave the views empty and show no message.
 */
package com.cylefen.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.bean.CertificationInfoBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class BankCertificationInfoActivity extends BaseCompatActivity {


    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_identity_num)
    TextView identityNumTv;
    @BindView(R.id.tv_mobile)
    TextView mobileTv;
    @BindView(R.id.tv_email)
    TextView emailTv;
    @BindView(R.id.tv_address)
    TextView addressTv;
    @BindView(R.id.tv_bank_name)
    TextView bankNameTv;
    @BindView(R.id.tv_subbranch_name)
    TextView subbranchNameTv;
    @BindView(R.id.tv_bank_account)
    TextView bankAccountTv;
    /**
     * Holds the legal phone from the last successful response.
     */
    private String mobile;

    @Override
    public int getLayout() {
        return R.layout.activity_bank_certification_info;
    }

    @Override
    public void initData() {
        head.setTitle("实名认证");
        getInfo();
    }

    @Override
    public void initListener() {

    }

    private void getInfo() {
        String token = SysUtils.getToken();
        showLoadView();
        // Success posts the body; error and failure post an empty message, so the handler still
        // hides the loading view.
        OkHttpUtil.onGet("https://api.shop.example/yop/apply?token=" + token, this, new BaseCallback() {
            @Override
            protected void onSuccess(String response) {
                Message message = Message.obtain();
                message.obj = response;
                infoHandler.sendMessage(message);
            }

            @Override
            protected void onError(Response response) {
                infoHandler.sendMessage(Message.obtain());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                infoHandler.sendMessage(Message.obtain());
            }
        });
    }



    /**
     * Bound through a field initializer to the constructing thread's looper, so the view updates
     * run on that thread.
     */
    private Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadView();
            String result = (String) msg.obj;
            // An empty or null body skips parsing, which happens for both error and failure.
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                CertificationInfoBean bean = gson.fromJson(result, CertificationInfoBean.class);
                if (bean!=null&&"0".equals(bean.getCode())&&bean.getData()!=null){
                    CertificationInfoBean.DataBean dataBean = bean.getData();
                    nameTv.setText(dataBean.getLegal_name());
                    identityNumTv.setText(dataBean.getLegal_id_card());
                    mobile = dataBean.getLegal_phone();
                    mobileTv.setText(dataBean.getLegal_phone());
                    emailTv.setText(dataBean.getEmail());
                    // Region names are joined with no separator.
                    addressTv.setText(dataBean.getProvince_name()+dataBean.getCity_name()+dataBean.getDistrict_name());
                    // The server's head_bank_name goes to the bank-name view, and bank_name goes
                    // to the sub-branch view.
                    bankNameTv.setText(dataBean.getHead_bank_name());
                    bankAccountTv.setText(dataBean.getCard_no());
                    subbranchNameTv.setText(dataBean.getBank_name());
                }

            }
        }
    };
}
