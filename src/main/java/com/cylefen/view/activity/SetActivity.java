/*
 * Settings screen that shows the nickname and phone from the stored user info and opens the
 * screens for changing the nickname, phone, password and address. initData must run before any
 * click, because the nickname and phone it reads are the extras passed on. Only the password
 * screen is started for a result. A RESULT_OK from it clears the stored session, opens the login
 * screen and closes this one.
 */
package com.cylefen.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.activity.JFixNameActivity;
import com.alnera.activity.JFixPasswordActivity;
import com.alnera.activity.JFixPhoneActivity;
import com.alnera.activity.JManageAddressActivity;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.AuthPreferences;
import com.alnera.widget.HeadView;

/**
 * 设置：昵称、绑定手机、登录密码、收货地址，显示的是登录时保存的用户信息
 */
public class SetActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; the other screens are started without one, so
     * their results never reach it.
     */
    private static final int REQUEST_PASSWORD = 1;

    private TextView nicknameTv;
    private TextView phoneTv;
    private String nickname;
    private String phone;

    @Override
    public int getLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void initData() {
        HeadView headView = findViewById(R.id.head);
        headView.setTitle("设置");
        nicknameTv = findViewById(R.id.tv_set_nickname);
        phoneTv = findViewById(R.id.tv_set_phone);
        // When parsing yields null, nickname and phone keep their null defaults and both text
        // views show empty text.
        JSONObject userObj = JSON.parseObject(AuthPreferences.getUserInfo());
        if (userObj != null) {
            nickname = userObj.getString("nickname");
            phone = userObj.getString("phone");
        }
        nicknameTv.setText(nickname);
        phoneTv.setText(phone);
    }

    @Override
    public void initListener() {
        findViewById(R.id.rl_set_nickname).setOnClickListener(this);
        findViewById(R.id.rl_set_phone).setOnClickListener(this);
        findViewById(R.id.rl_set_password).setOnClickListener(this);
        findViewById(R.id.rl_set_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_set_nickname:
                intent = new Intent(this, JFixNameActivity.class);
                intent.putExtra("name", nickname);
                startActivity(intent);
                break;
            case R.id.rl_set_phone:
                intent = new Intent(this, JFixPhoneActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
            case R.id.rl_set_password:
                intent = new Intent(this, JFixPasswordActivity.class);
                // The password screen receives the phone read in initData, not the nickname.
                intent.putExtra("phone", phone);
                startActivityForResult(intent, REQUEST_PASSWORD);
                break;
            case R.id.rl_set_address:
                startActivity(new Intent(this, JManageAddressActivity.class));
                break;
        }
    }

    /**
     * 密码改好后用新密码重新登录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as the user backing out with RESULT_CANCELED, leaves the stored
        // session in place.
        if (requestCode == REQUEST_PASSWORD && resultCode == RESULT_OK) {
            // User info and token are both emptied before the login screen opens, so the session
            // from before the password change is not kept.
            AuthPreferences.saveUserInfo("");
            AuthPreferences.saveUserToken("");
            ActivitySkipUtil.skipToLoginActivity(this);
            finish();
        }
    }
}
