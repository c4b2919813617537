/*
 * Runs the main screen: five fragments share one container and only one is shown at a time, chosen
 * by the bottom radio group, by a "BROADCAST_WEBVIEW" broadcast or by an EventBus "web" message,
 * all of which go through setCurrentFragment. At creation it checks for a stored token: with none
 * it opens the login screen, otherwise it requests permissions, checks for an app update and loads
 * the saved address. Network callbacks hand their results to Handlers built on the main thread, so
 * JSON handling and dialogs run there. onDestroy undoes each registration made in onCreate, and
 * the back key only closes the screen if pressed twice within two seconds.
 */
package com.alnera.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alnera.fragment.JFoundFragment;
import com.cylefen.view.fragment.HomeFragment;
import com.cylefen.view.fragment.MeFragment;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.bean.MessageEventBus;
import com.alnera.bean.event.InvalidTokenEvent;
import com.alnera.bean.event.ShowErrorEvent;
import com.alnera.fragment.HCartFragment;
import com.alnera.fragment.HTeHuiFragment;
import com.alnera.manager.EntityUpdateVersionInfo;
import com.alnera.manager.UpdateVersionDialog;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.AuthPreferences;
import com.alnera.util.JpushUtil;
import android.support.v4.content.LocalBroadcastManager;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.PermissionUtils;
import com.alnera.util.SysUtils;
import com.alnera.widget.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    // for receive customer msg from jpush server
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Name of the string extra MessageReceiver reads, also used as its label in the built text.
     */
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    private String TAG = "MainActivity";
    private MessageReceiver mMessageReceiver;
    @BindView(R.id.rb_home)
    RadioButton homeRb;
    @BindView(R.id.rb_discount)
    RadioButton discountRb;
    @BindView(R.id.rb_car)
    RadioButton carRb;
    @BindView(R.id.rb_me)
    RadioButton meRb;
    @BindView(R.id.rg_home)
    RadioGroup homeRg;
    private BroadcastReceiver imReceiver;
    private FragmentManager fm;
    /**
     * Keys 0 to 4 are tab indices, each matched to one of the fragments below; setCurrentFragment
     * hides every value and shows one key.
     */
    private HashMap<Integer, Fragment> fragmentMap;
    private HomeFragment homeFragment;
    private HTeHuiFragment discountFragment;
    private JFoundFragment giftFragment;
    private HCartFragment cartFragment;
    private MeFragment meFragment;
    /**
     * True only during the two seconds after a first back press; being static, it is shared by
     * every instance of this activity.
     */
    private static boolean isExit = false;
    /**
     * Receives the delayed message scheduled by exit() and ends the double-press window by
     * clearing isExit.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * All four are checked and requested together, so a refusal of any one leads to a request for
     * the whole set.
     */
    private static String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private UpdateVersionDialog updateVersionDialog;

    /**
     * Request code passed with each permission request made from getPermissions.
     */
    private final int REQUEST_CODE_PERMISSIONS = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Views must be bound before homeRg is used on the next line.
        ButterKnife.bind(this);
        homeRg.setOnCheckedChangeListener(this);
        EventBus.getDefault().register(this);
        // The fragment map must exist before setCurrentFragment, which does nothing while
        // fragmentMap is null.
        initFragments(savedInstanceState);
        setCurrentFragment(0);
        // A BROADCAST_WEBVIEW broadcast switches to the cart fragment (3) and checks its button.
        imReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("BROADCAST_WEBVIEW".equals(action)) {
                    Log.i(TAG, "接收到广播");
                    // Checking the button fires onCheckedChanged, which selects index 3 itself if
                    // the button was not already checked; the direct call covers the case where it
                    // was.
                    carRb.setChecked(true);
                    setCurrentFragment(3);
                }
            }
        };

        IntentFilter filter = new IntentFilter("BROADCAST_WEBVIEW");
        // This receiver is registered with the context rather than LocalBroadcastManager and is
        // removed in onDestroy.
        registerReceiver(imReceiver, filter);
        registerMessageReceiver();
        // Runs last, after views, fragments and receivers are ready, since it may start another
        // activity.
        ifLogin();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * On a fresh start the five fragments are created and added under tags "0" to "4"; after a
     * restore the framework has already re-attached them, so they are only looked up by tag, which
     * avoids adding a second copy of each.
     */
    private void initFragments(Bundle bundle) {
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (bundle == null) {
            homeFragment = new HomeFragment();
            discountFragment = new HTeHuiFragment();
            giftFragment = new JFoundFragment();
            cartFragment = new HCartFragment();
            meFragment = new MeFragment();

            ft.add(R.id.container_fl, homeFragment, "0");
            ft.add(R.id.container_fl, discountFragment, "1");
            ft.add(R.id.container_fl, giftFragment, "2");
            ft.add(R.id.container_fl, cartFragment, "3");
            ft.add(R.id.container_fl, meFragment, "4");
            ft.commitAllowingStateLoss();
        } else {
            homeFragment = (HomeFragment) fm.findFragmentByTag("0");
            discountFragment = (HTeHuiFragment) fm.findFragmentByTag("1");
            giftFragment = (JFoundFragment) fm.findFragmentByTag("2");
            cartFragment = (HCartFragment) fm.findFragmentByTag("3");
            meFragment = (MeFragment) fm.findFragmentByTag("4");
        }
        // The map is rebuilt in both branches so indices always refer to the fragments currently
        // attached.
        fragmentMap = new HashMap<>();
        fragmentMap.put(0, homeFragment);
        fragmentMap.put(1, discountFragment);
        fragmentMap.put(2, giftFragment);
        fragmentMap.put(3, cartFragment);
        fragmentMap.put(4, meFragment);

    }

    /**
     * 显示當前fragment，隱藏其他fragment
     */
    private void setCurrentFragment(int value) {
        // One transaction hides every fragment and then shows the chosen one; for value 3 all five
        // are hidden and cartFragment is shown again.
        FragmentTransaction ft = fm.beginTransaction();

        if (fragmentMap != null) {
            for (Map.Entry<Integer, Fragment> entry : fragmentMap.entrySet()) {
                ft.hide(entry.getValue());
            }
            ft.show(fragmentMap.get(value));
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps button ids to tab indices: home 0, discount 1, gift 2, car 3, me 4; any other id
        // changes nothing.
        switch (checkedId) {
            case R.id.rb_car:
                setCurrentFragment(3);
                break;
            case R.id.rb_discount:
                setCurrentFragment(1);
                break;
            case R.id.rb_gift:
                setCurrentFragment(2);
                break;
            case R.id.rb_home:
                setCurrentFragment(0);
                break;
            case R.id.rb_me:
                setCurrentFragment(4);
                break;
            default:
                break;
        }
    }

    public void getPermissions() {
        // Three outcomes: already granted only logs; refused before shows an explanation dialog
        // whose button requests again; refused with "don't ask" requests at once.
        PermissionUtils.checkMorePermissions(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                Log.i(TAG, "有权限");
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... params) {
                Log.i(TAG, "onUserHasAlreadyTurnedDown");
                MainActivity.this.showExplainDialog(params, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        PermissionUtils.requestMorePermissions(MainActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... params) {
                Log.i(TAG, "onUserHasAlreadyTurnedDownAndDontAsk");
                PermissionUtils.requestMorePermissions(MainActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });
    }

    /**
     * The dialog has a single positive button that runs the given listener; its title and message
     * are fixed text.
     */
    private void showExplainDialog(String[] params, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setTitle("申请权限").setMessage("我们需要摄像头的权限")
                .setPositiveButton("确定", listener).show();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority is set on the filter before registration.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager in
        // this app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
        String regesterid = JPushInterface.getRegistrationID(this);
        Log.i(TAG, "获取的registerId---》" + regesterid);
        // The JPush registration ID is stored in AuthPreferences every time this method runs.
        AuthPreferences.setRegId(regesterid);
    }

    /**
     * 获取版本号
     */
    public void getVersion() {
        String version = SysUtils.getVersionName(this);
        // The installed version name and the platform are sent as query parameters so the server
        // can decide whether an update is needed.
        String url = "https://api.shop.example/update-check?QueryString&version=" + version + "&platform=android";
        OkHttpUtil.onGet(url, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, TAG + "获取版本--->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_version.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only when "code" is "0"; "data" is then read as a JSON string, mapped with Gson to
     * EntityUpdateVersionInfo, and a dialog appears only if isUpdate() is true.
     */
    public Handler handler_version = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                String androidVersionInfo = jsonObject.getString("data");
                EntityUpdateVersionInfo versionInfo = new Gson().fromJson(androidVersionInfo, EntityUpdateVersionInfo.class);
                if (versionInfo.isUpdate()) {//需要更新
                    showUpdateVersionDialog(versionInfo);
                }
            }
        }
    };

    /**
     * 显示更新版本
     */
    private void showUpdateVersionDialog(EntityUpdateVersionInfo versionInfo) {
        // The first call creates the dialog from versionInfo; later calls dismiss and show that
        // same instance, with the versionInfo it was first built from.
        if (updateVersionDialog == null) {
            updateVersionDialog = UpdateVersionDialog.newInstance(versionInfo);
        } else {
            updateVersionDialog.dismiss();
        }
        // A forced update makes the dialog non-cancelable so it cannot be dismissed with back or
        // an outside tap.
        if (versionInfo.isForce()){//强制更新
            updateVersionDialog.setCancelable(false);
        } else {
            updateVersionDialog.setCancelable(true);
        }
        updateVersionDialog.show(getSupportFragmentManager(), "");
    }

    public void ifLogin() {
        // An empty or null token counts as logged out.
        String token = SysUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            ActivitySkipUtil.skipToLoginActivity(MainActivity.this);
        } else {
            getPermissions();
            getVersion();
            getAddress();
        }
    }

    private void getAddress() {
        // The stored token is sent as a query parameter.
        String url = "https://api.shop.example/yop/address?token=" + SysUtils.getToken();
        OkHttpUtil.onGet(url, this, new BaseCallback() {
            // Every outcome posts a message to addressHandler; failure and error post one with a
            // null obj, which the handler ignores.
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                addressHandler.sendMessage(Message.obtain());
            }

            @Override
            protected void onError(Response response) {
                addressHandler.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Message message = Message.obtain();
                message.obj = response;
                addressHandler.sendMessage(message);
            }
        });

    }

    /**
     * With code "0" a non-empty "data" string is saved as the address; any other code shows the
     * server's "msg" as a toast.
     */
    private Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
            if (!TextUtils.isEmpty(obj)) {
                JSONObject object = JSONObject.parseObject(obj);
                if (object != null) {
                    String code = object.getString("code");
                    if ("0".equals(code)) {
                        String addressJson = object.getString("data");
                        if (!TextUtils.isEmpty(addressJson)) {
                            AuthPreferences.saveAddress(addressJson);
                        }
                    } else {
                        ToastUtil.showToast(MainActivity.this, object.getString("msg"));
                    }
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEventBus messageEvent) {
        // Only the message "web" switches to the cart tab, in the same way as the
        // BROADCAST_WEBVIEW broadcast.
        if (messageEvent.getMessage().equals("web")) {
            carRb.setChecked(true);
            setCurrentFragment(3);
        }
    }

    /**
     * token失效，重新登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(InvalidTokenEvent messageEvent) {
        // The stored user info and token are overwritten with empty strings, so ifLogin treats the
        // user as logged out next time.
        AuthPreferences.saveUserInfo("");
        AuthPreferences.saveUserToken("");
        ToastUtil.showToast(MainActivity.this, messageEvent.getMessage());
        ActivitySkipUtil.skipToLoginActivity(MainActivity.this);
    }


    /**
     * 全局报错提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ShowErrorEvent event) {
        ToastUtil.showToast(MainActivity.this, event.getError());
    }

    @Override
    public void startActivity(Intent intent) {
        // Every activity started from here and this activity's own finish use the same
        // slide-from-bottom animation pair.
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.silde_bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.silde_bottom_out);
    }

    /**
     * For the matching action it logs both extras, then builds text with a message line and adds
     * an extras line only when extras are not empty; any exception is caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);

                    Log.i(TAG, "extras-->" + extras + "messge-->" + messge);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!JpushUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each registration made in onCreate is undone here, and pending OkHttp requests are
        // cancelled so their callbacks do not reach this activity afterwards.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(imReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        OkHttpUtil.cancelAll();
        if (updateVersionDialog != null) {
            updateVersionDialog = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is routed to exit() instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void exit() {
        // Example: a press at 0 s sets isExit and schedules the reset at 2 s; a second press at
        // 1.5 s finishes, while one at 2.5 s finds isExit cleared and shows the toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }
}
