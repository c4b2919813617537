/*
 * Step two of changing the bank card: it reads the verification code that was typed and submits it
 * together with the details that step one packed in its bundle. Tapping the bind button is the
 * only action.
 */
package com.cylefen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnera.R;
import com.alnera.widget.HeadView;

import java.util.HashMap;
import java.util.Map;

public class ModifyBankStepTwoActivity extends BaseCompatActivity {

    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.et_code)
    EditText codeEt;
    private Bundle bundle;

    @Override
    public int getLayout() {
        return R.layout.activity_modify_bank_step_two;
    }

    @Override
    public void initData() {
        head.setTitle("修改银行卡");
        // This is the bundle that step one put under the "info" extra. It holds the mobile number,
        // the account, and the bank, branch, province and city names and codes.
        bundle = getIntent().getBundleExtra("info");
    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.tv_bind)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bind:
                bind();
                break;
            default:
                break;
        }
    }

    /** Sends the code and the bundle's new card; on success step 1 closes through its result. */
    private void bind() {
        Map<String, String> map = new HashMap<>();
        // The code is trimmed before it is sent, so surrounding spaces are not submitted.
        map.put("code", codeEt.getText().toString().trim());
        submitForResult("https://api.shop.example/yop/modify-bank", map, bundle);
    }
}
