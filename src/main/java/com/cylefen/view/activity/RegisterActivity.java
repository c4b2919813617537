/*
 * Collects a phone number, a verification code and two passwords, asks the server to send a code,
 * and submits the registration. Network results come back through OkHttpUtil callbacks, which wrap
 * the parsed JSON in a Message and post it to one of two Handlers. The Handlers then update the
 * views and toast the server's "msg". On code "1" they either start the resend countdown or close
 * the screen. agree_status holds the agreement checkbox state and gates submission. EventBus is
 * registered in initData and unregistered in onDestroy, and between those calls error events are
 * shown as toasts.
 */
package com.cylefen.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.activity.WebViewActivity;
import com.alnera.bean.event.ShowErrorEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.KeyBoardUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.widget.HeadView;
import com.alnera.widget.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseCompatActivity implements View.OnClickListener {
    @BindView(R.id.head)
    HeadView headView;

    @BindView(R.id.logo_image)
    ImageView logoImage;
    @BindView(R.id.et_account)
    EditText accountEdit;
    @BindView(R.id.tv_code_title)
    TextView codeTitle;
    @BindView(R.id.et_code)
    EditText codeEdit;
    @BindView(R.id.tv_fetch_code)
    TextView fetchCode;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.password_sure_edit)
    EditText passwordSureEdit;
    @BindView(R.id.select_image)
    ImageView selectImage;
    @BindView(R.id.agree_linear)
    RelativeLayout agreeLinear;
    @BindView(R.id.tv_register)
    TextView registerTv;
    @BindView(R.id.login_text)
    TextView loginText;
    @BindView(R.id.middle)
    TextView middle;
    @BindView(R.id.code_login_text)
    TextView codeLoginText;
    @BindView(R.id.tv_agree)
    TextView agreeContentText;

    @Override
    public int getLayout() {
        return R.layout.new_register_activity;
    }

    /**
     * "0" means the agreement is not accepted and "1" that it is. select_image toggles between
     * them, and reg refuses to submit while the value is "0".
     */
    private String agree_status="0";
    private String TAG="RegisterActivity";
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public void initData() {
        headView.setBackgroundColor(R.color.back);
        EventBus.getDefault().register(this);
    }

    /**
     * Only these six views use this activity as their click listener; agreeLinear and middle get
     * none here.
     */
    @Override
    public void initListener() {
        fetchCode.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        loginText.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        codeLoginText.setOnClickListener(this);
        agreeContentText.setOnClickListener(this);
    }

    @Override
    protected int setStatusBarColor() {
        return getResColor(R.color.color_333542);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click before the click is dispatched.
        KeyBoardUtil.closeKeyboard(RegisterActivity.this,accountEdit);
        switch (v.getId()){
            case R.id.tv_fetch_code:
                getYzm();
                break;
            case R.id.tv_register:
                reg();
                break;
            case R.id.login_text:
                ActivitySkipUtil.startActivity(RegisterActivity.this, LoginActivity.class, true);
                break;
            case R.id.code_login_text:
                ActivitySkipUtil.startActivity(RegisterActivity.this, QuickLoginActivity.class, true);
                break;
            // The flag and the drawable change together, so the image always matches agree_status.
            case R.id.select_image:
                if ("0".equals(agree_status)){
                    agree_status="1";
                    selectImage.setImageResource(R.drawable.has_select);
                }else {
                    agree_status="0";
                    selectImage.setImageResource(R.drawable.no_select);

                }
                break;
            case R.id.tv_agree:
                // Opens the agreement page in WebViewActivity, passing its title and address as
                // the extras "title" and "url".
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://203.0.113.10/user_xieyi.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * A Handler built without a looper argument binds to the thread that constructs the activity,
     * the main thread, so handleMessage can touch views whatever thread the callback ran on. Every
     * registration outcome ends here. The loading view is dismissed and the button re-enabled
     * first, and a null obj from failure or error stops there without a toast. With code "1" the
     * activity finishes, and the server message is still toasted.
     */
    public Handler handler_reg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadView();
            registerTv.setEnabled(true);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject!=null){
                   if (jsonObject.getString("code").equals("1")){
                       finish();
                   }
                   Toast.makeText(RegisterActivity.this,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Checks the inputs in this order: phone, code, password, confirmation, that the two passwords
     * match, then the agreement. Only the first failing check shows a toast, and nothing is sent.
     * Inputs are trimmed, so a field holding only spaces counts as empty.
     */
    public void reg(){

        String textpas=passwordEdit.getText().toString().trim();
        String textpas_aga=passwordSureEdit.getText().toString().trim();
        String texttel=accountEdit.getText().toString().trim();
        String textyzm=codeEdit.getText().toString().trim();


        if (TextUtils.isEmpty(texttel)){
            Toast.makeText(RegisterActivity.this,"请输入手机号", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textyzm)){
            Toast.makeText(RegisterActivity.this,"请输入验证码", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textpas)){
            Toast.makeText(RegisterActivity.this,"请输入密码", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textpas_aga)){
            Toast.makeText(RegisterActivity.this,"请输入确认密码", Toast.LENGTH_SHORT).show();
        }else if (!textpas.equals(textpas_aga)){
            Toast.makeText(RegisterActivity.this,"请确认两次密码输入一致", Toast.LENGTH_SHORT).show();
        }else if (agree_status.equals("0")){
            Toast.makeText(RegisterActivity.this,"请同意用户协议", Toast.LENGTH_SHORT).show();
        }else {
            showLoadView();
            // Disabling the button blocks a second submission while the request is in flight;
            // handler_reg re-enables it for every outcome.
            registerTv.setEnabled(false);
            Map<String,String> map=new HashMap<>();
            map.put("phone",texttel);
            map.put("vcode",textyzm);
            map.put("password",textpas);
            map.put("repassword",textpas_aga);
            OkHttpUtil.onPost("https://203.0.113.10/api.php/login/register", map, RegisterActivity.this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // Both failure paths post a null obj so the handler still resets the loading
                    // view and the button.
                    Message message=new Message();
                    message.obj=null;
                    handler_reg.sendMessage(message);
                }
                @Override
                public void onError(Response response) {
                    Message message=new Message();
                    message.obj=null;
                    handler_reg.sendMessage(message);
                }
                @Override
                protected void onSuccess(String response) {
                    // The response is parsed on the callback's thread, and the handler reads only
                    // "code" and "msg".
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message=new Message();
                    message.obj=jsonObject;
                    handler_reg.sendMessage(message);
                }
            });
        }
    }


    /**
     * Counts down 60 s in 1 s steps. onTick shows whole seconds by integer division, so 59999 ms
     * left shows 59 followed by the seconds suffix.
     */
    CountDownTimer timer_reg=new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            fetchCode.setText(l/1000+"秒");
        }

        @Override
        public void onFinish() {
            // When the minute is up, the fetch button is re-enabled and its label restored.
            fetchCode.setEnabled(true);
            fetchCode.setText("获取验证码");
        }
    };

    /**
     * Receives only parsed responses. On code "1" it starts the countdown and disables the fetch
     * button until onFinish; any other code leaves the button enabled. The server's msg is toasted
     * in both cases.
     */
    public Handler handle_YZM=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obkect = (JSONObject) msg.obj;
            if (obkect.getString("code").equals("1")){
                timer_reg.start();
                fetchCode.setEnabled(false);
            }
            Toast.makeText(RegisterActivity.this,obkect.getString("msg"),Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only the phone field is checked before the code is requested. Failures and error responses
     * post nothing, so the button stays enabled and no message appears.
     */
    public void getYzm(){
        String textPhone = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(textPhone)){
            Toast.makeText(RegisterActivity.this,"请输入手机号", Toast.LENGTH_SHORT).show();
        }else {
            Map<String,String> map=new HashMap<>();
            map.put("phone",textPhone);
            OkHttpUtil.onPost("https://203.0.113.10/api.php/login/sendmsg", map, RegisterActivity.this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                }

                @Override
                public void onError(Response response) {

                }

                @Override
                protected void onSuccess(String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message=new Message();
                    message.obj=jsonObject;
                    handle_YZM.sendMessage(message);
                }
            });
        }
    }


    /**
     * Runs on the main thread for each ShowErrorEvent posted while the activity is registered, so
     * it can toast directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ShowErrorEvent event) {
        ToastUtil.showToast(this, event.getError());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initData, so the bus stops holding the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
