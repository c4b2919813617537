/*
 * Shows the signed-in user's profile, account figures and order shortcuts, and routes taps to the
 * matching screens. getUserInfo fetches user data over HTTP. It runs on pull-to-refresh, on
 * RefreshUserEvent through autoRefresh, and when the fragment is shown again. The response goes to
 * handler_userInfo, which ends the refresh, fills the views and stores ccmValue, cbValue,
 * isActivity and applyStatus. onViewClicked later passes those values on or uses them to choose
 * the bank-card screen. EventBus and a WEBSOCKET_ACTION broadcast receiver are registered during
 * setup and removed in onDestroy.
 */
package com.cylefen.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cylefen.view.activity.BankCertificationFailedActivity;
import com.cylefen.view.activity.BankCertificationFirstActivity;
import com.cylefen.view.activity.BankCertificationInfoActivity;
import com.cylefen.view.activity.NoticeActivity;
import com.cylefen.view.activity.SetActivity;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.activity.HJoinCCMActivity;
import com.alnera.activity.HOrderActivity;
import com.alnera.activity.JCCMValueActivity;
import com.alnera.activity.JCbiinfoActivity;
import com.alnera.activity.JMyInvitationActivity;
import com.alnera.activity.MyCollectionActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.bean.UserInfoBean;
import com.alnera.bean.event.RefreshUserEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.ImageUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.ScreenUtils;
import com.alnera.util.SysUtils;
import com.alnera.widget.ToastUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    @BindView(R.id.iv_avatar)
    ImageView avatarIv;

    @BindView(R.id.tv_nickname)
    TextView nicknameTv;
    private String TAG = "我的个人中心";
    @BindView(R.id.iv_level)
    ImageView levelIv;
    @BindView(R.id.tv_status)
    TextView statusTv;
    @BindView(R.id.tv_ccm)
    TextView ccmTv;
    @BindView(R.id.tv_coupon)
    TextView cbTv;
    @BindView(R.id.tv_balance)
    TextView balanceTv;
    /**
     * Both hold the last fetched account values and stay null until a fetch returns an account
     * section. They are sent as extras when tv_ccm or tv_coupon is tapped.
     */
    private String cbValue;
    private String ccmValue;

    @BindView(R.id.tv_today_income)
    TextView todayIncomeTv;
    @BindView(R.id.tv_my_income)
    TextView myIncomeTv;

    @BindView(R.id.tv_certification_failed)

    TextView certificationFailedTv;

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    @BindView(R.id.iv_message)
    ImageView messageIv;
    private Drawable mDrawableProgress;
    private boolean ifFirst = true;
    private PopupWindow mwindow;
    /**
     * Copied from the user's isActive flag; while false, tv_card sends the user to
     * HJoinCCMActivity instead of any certification screen.
     */
    private boolean isActivity;
    /**
     * Starts at -1, which matches no case in the tv_card switch. A fetch with a user section
     * replaces it with the server's apply_status, whose values 0 to 3 each select a screen or a
     * toast there.
     */
    private String applyStatus = "-1";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initData() {
        //自适应屏幕
        ScreenUtils.adaptScreen4VerticalSlide(getActivity(), 360);
        EventBus.getDefault().register(this);
        // The cast requires the layout's refresh header to be a ClassicsHeader; any other type
        // throws ClassCastException here.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // The refresh listener below calls getUserInfo, which ends the refresh through
        // handler_userInfo; this autoRefresh and the one in refreshUserInfo reuse that path.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().post(new Runnable() {//getLayout返回整体内容视图（即显示内容+HeaderView）
                    @Override
                    public void run() {
                        Log.i("fenye", "onRefresh");
                        // The fetch is posted to the layout's message queue instead of running
                        // inside the refresh callback itself.
                        getUserInfo();
                    }

                });
            }

        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // User data is fetched again only when hidden is false, so figures changed on other
        // screens appear on switching back.
        if (!hidden) {
            getUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserEvent event) {
        mRefreshLayout.autoRefresh();
    }


    private void goYsf() {
        String activityName = "Store综合客服";
        String url = "";
        String sourceTitle = "App WebView";
        ConsultSource consultSource = new ConsultSource(url, sourceTitle, "");
        // Opens the customer-service screen through Unicorn, passing the fixed activity name and a
        // ConsultSource describing where the consult came from.
        Unicorn.openServiceActivity(getContext(), activityName, consultSource);
    }

    public void toOrder(String index) {
        Intent intent = new Intent(getActivity(), HOrderActivity.class);
        // The index selects the order list: onViewClicked passes 0 for more orders, 1 for pending
        // payment, 2 for pending pick-up and 3 for pending receipt.
        intent.putExtra("index", index);
        startActivity(intent);
    }

    public void getUserInfo() {
        // The token is appended to the query as-is; unlike onViewClicked, this method does not
        // check that a token exists.
        String url = "https://money.store.example/user/information?token=" + SysUtils.getToken();
        OkHttpUtil.onGet(url, getActivity(), new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Failures and error responses send an empty Message, so the handler still ends
                // the refresh and then stops at the empty-json check.
                handler_userInfo.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                handler_userInfo.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Message message = new Message();
                message.obj = response;
                handler_userInfo.sendMessage(message);
            }
        });
    }

    /**
     * Messages are handled on the looper of the thread that created the fragment, and all view
     * updates happen here. Each step returns early on missing input: a null message body, a null
     * parse result or a null UserInfoBean leaves the views unchanged.
     */
    public Handler handler_userInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRefreshLayout != null) {
                // finishRefresh runs first, so the header stops spinning whatever happens below.
                mRefreshLayout.finishRefresh();
            }
            String json = (String) msg.obj;
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject object = JSONObject.parseObject(json);
            if (object == null) {
                return;
            }
            String data = object.getString("data");
            // The data field is parsed a second time with Gson into UserInfoBean. The user and
            // account sections are applied independently, so either one may be missing.
            UserInfoBean userInfoBean = new Gson().fromJson(data, UserInfoBean.class);
            if (userInfoBean == null) {
                return;
            }
            UserInfoBean.UserBean userBean = userInfoBean.getUser();
            if (userBean != null) {
                nicknameTv.setText(userBean.getNickname());
                ImageUtil.loadCircleImage(avatarIv, userBean.getAvatar());
                isActivity = userBean.isActive();
                applyStatus = userBean.getApply_status();
                // For example, apply_status 2 shows the certification-failed link; 0, 1 or 3 hide
                // it.
                certificationFailedTv.setVisibility("2".equals(applyStatus) ? View.VISIBLE : View.GONE);
                String level = userBean.getLevel();
                // Levels 0 to 3 map to the v0 to v3 icons; any other value, null included, leaves
                // the current icon in place.
                if ("0".equals(level)) {
                    levelIv.setImageResource(R.mipmap.v0);
                } else if ("1".equals(level)) {
                    levelIv.setImageResource(R.mipmap.v1);
                } else if ("2".equals(level)) {
                    levelIv.setImageResource(R.mipmap.v2);
                } else if ("3".equals(level)) {
                    levelIv.setImageResource(R.mipmap.v3);
                }
            }
            UserInfoBean.AccountBean accountBean = userInfoBean.getAccount();
            if (accountBean != null) {
                // Kept in fields as well as shown, for the tv_ccm and tv_coupon taps.
                ccmValue = accountBean.getCcm();
                cbValue = accountBean.getCb();
                ccmTv.setText(accountBean.getCcm());
                cbTv.setText(accountBean.getCb());
                balanceTv.setText(accountBean.getBalance());
                todayIncomeTv.setText(accountBean.getToday_balance());
                myIncomeTv.setText(accountBean.getToday_balance());
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("WEBSOCKET_ACTION");
        getActivity().registerReceiver(imReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(imReceiver);
        EventBus.getDefault().unregister(this);
    }

    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only broadcasts with action WEBSOCKET_ACTION and a non-empty chat extra are parsed;
            // malformed JSON is caught and ignored.
            if ("WEBSOCKET_ACTION".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String msg = bundle.getString("chat");
                    if (!TextUtils.isEmpty(msg)) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(msg);
                            JSONObject datas = jsonObject.getJSONObject("message");
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
    };


    @OnClick({R.id.iv_message, R.id.tv_certification_failed, R.id.iv_set, R.id.iv_avatar, R.id.tv_ccm, R.id.tv_coupon,
            R.id.tv_more_order, R.id.tv_pending_pay, R.id.tv_pending_pick, R.id.tv_pending_receive, R.id.tv_invite,
            R.id.tv_collect, R.id.tv_card, R.id.tv_service, R.id.iv_ccm_rule})
    public void onViewClicked(View view) {
        // Every tap, the rule page included, first needs a stored token; without one the user is
        // sent to login and nothing else happens.
        if (TextUtils.isEmpty(SysUtils.getToken())) {
            ActivitySkipUtil.skipToLoginActivity(getActivity());
            return;
        }
        Intent intent_ccm;
        Intent intent_cbi;
        switch (view.getId()) {
            case R.id.iv_ccm_rule:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://203.0.113.10/ccm_rule.html");
                startActivity(intent);
                break;
            case R.id.iv_message:
                ActivitySkipUtil.startActivity(getActivity(), NoticeActivity.class);
                break;
            case R.id.iv_set:
                ActivitySkipUtil.startActivity(getActivity(), SetActivity.class);
                break;
            case R.id.tv_ccm:
                intent_ccm = new Intent(getActivity(), JCCMValueActivity.class);
                intent_ccm.putExtra("CCM", ccmValue);
                startActivity(intent_ccm);
                break;
            case R.id.tv_more_order:  //查看更多订单
                toOrder("0");
                break;
            case R.id.tv_pending_pay://待付款
                toOrder("1");
                break;
            case R.id.tv_pending_pick://待取货
                toOrder("2");
                break;
            case R.id.tv_pending_receive://待收货
                toOrder("3");
                break;
            case R.id.tv_invite://我的邀请
                ActivitySkipUtil.startActivity(getActivity(), JMyInvitationActivity.class);
                break;
            case R.id.tv_coupon:  //优惠券
                intent_cbi = new Intent(getActivity(), JCbiinfoActivity.class);
                intent_cbi.putExtra("cbi", cbValue);
                startActivity(intent_cbi);
                break;
            case R.id.tv_collect:
                ActivitySkipUtil.startActivity(getActivity(), MyCollectionActivity.class);
                break;
            case R.id.tv_service:
                goYsf();
                break;
            case R.id.tv_certification_failed:
                Intent intent1 = new Intent(getActivity(), BankCertificationFailedActivity.class);
                intent1.putExtra("isActivity", isActivity);
                startActivity(intent1);
                break;
            case R.id.tv_card:    //跳选分佣卡
                // Inactive users get a toast and HJoinCCMActivity, and the method returns. Active
                // users are routed by applyStatus: 0 submit, 1 info, 2 failed screen, 3 an
                // under-review toast.
                if (!isActivity) {
                    ToastUtil.showToast(getContext(), "实名认证前需要输入邀请码");
                    ActivitySkipUtil.startActivity(getActivity(), HJoinCCMActivity.class);
                    return;
                } else {
                    switch (applyStatus) {
                        //提交资料界面
                        case "0":
                            ActivitySkipUtil.startActivity(getActivity(), BankCertificationFirstActivity.class);
                            break;
                        case "1":
                            //认证成功后的资料页面
                            ActivitySkipUtil.startActivity(getActivity(), BankCertificationInfoActivity.class);
                            break;
                        case "2":
                            //打回页面
                            startActivity(new Intent(getActivity(), BankCertificationFailedActivity.class).putExtra("isActivity", isActivity));
                            break;
                        case "3":
                            ToastUtil.showToast(getActivity(), "认证资料正在审核中");
                            break;
                    }
                }
                break;
        }
    }
}
