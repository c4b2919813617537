package com.cylefen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnera.R;
import com.alnera.widget.HeadView;

import java.util.HashMap;

/**
 * Third step of real-name certification: shows the gathered details for a check, then submits the
 * application with every field of the "info" bundle. On success it returns RESULT_OK, so steps 2
 * and 1 close too.
 */
public class BankCertificationThirdActivity extends BaseCompatActivity {

    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_identity_num)
    TextView identityNumTv;
    @BindView(R.id.tv_bank_name)
    TextView bankNameTv;
    @BindView(R.id.tv_bank_account)
    TextView bankAccountTv;
    @BindView(R.id.tv_subbranch_name)
    TextView subbranchNameTv;
    private Bundle bundle;

    @Override
    public int getLayout() {
        return R.layout.activity_bank_certification_third;
    }

    @Override
    public void initData() {
        head.setTitle("实名认证");
        bundle = getIntent().getBundleExtra("info");
        nameTv.setText(bundle.getString("name"));
        identityNumTv.setText(bundle.getString("identityNum"));
        bankNameTv.setText(bundle.getString("bankName"));
        bankAccountTv.setText(bundle.getString("bankAccount"));
        subbranchNameTv.setText(bundle.getString("bankBranchName"));
    }

    @Override
    public void initListener() {
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        submitForResult("https://api.shop.example/yop/apply", new HashMap<String, String>(), bundle);
    }
}
