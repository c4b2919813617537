/*
 * Shows a ranking screen built from two requests: a user-info GET fills the signed-in user's
 * nickname, avatar and ccm value, and a token POST supplies the ranked list and the user's own
 * rank. Each network callback wraps its result in a Message for a main-thread Handler, and only
 * the Handlers write to views. The parsed list is stored in itemBonus and handed to a quick
 * adapter, which gives the first three rows medal images and coloured badges and gives later rows
 * a plain number. Pull-to-refresh repeats only the ranking request; user info is fetched once,
 * from initView.
 */
package com.alnera.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.bean.PaihangbangBean;
import com.alnera.bean.UserInfoBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.ImageUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.DividerItemDecoration;
import com.alnera.widget.HeadView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Wires views, the refresh header and the adapter in initView, then leaves all later view updates
 * to the two Handlers.
 */
public class JPaihangbangActivity extends BaseActivity {
    private String TAG = "排行榜界面";
    private HeadView headView;
    private ImageView avatarIv;
    private TextView nickNameTv;
    private RecyclerView recycleview_paihangbang;
    private TextView ccmValueTv;
    private TextView if_paihangbang;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private PaihangbangAdapter mAdapter;
    private Drawable mDrawableProgress;
    /**
     * Replaced as a whole by each successful ranking response rather than appended to, so a
     * refresh never duplicates rows.
     */
    private List<PaihangbangBean> itemBonus = new ArrayList<>();
    private String headimag;

    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout._activity_paihangbang;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test", "JPaihangbangActivity");
        headView = findViewById(R.id.head);
        headView.setTitle("排行榜");
        avatarIv = findViewById(R.id.paihangbang_touxiang_img);
        nickNameTv = findViewById(R.id.user_name_tv);
        recycleview_paihangbang = findViewById(R.id.recycleview_paihangbang);
        ccmValueTv = findViewById(R.id.ccm_value);
        if_paihangbang = findViewById(R.id.if_paihangbang);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        // User info is requested once here; pull-to-refresh does not repeat it.
        getUserInfo();

        // The header's last-update time is set to now minus a random offset below seven days: day
        // * 7 is 604,800,000 ms, which still fits in an int, so nextInt returns 0 to 604,799,999.
        Random rnd = new Random();
        int hour = 1000 * 60 * 60;
        int day = hour * 24;
        int delta = rnd.nextInt(day * 7);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - delta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));


        // This second format call follows the SimpleDateFormat set just above, so the header text
        // uses the dynamic "更新于 %s" pattern.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));


        // The adapter is attached before the first ranking request starts, so the Handler's
        // replaceData always has an adapter to fill when the response arrives.
        mAdapter = new PaihangbangAdapter();
        recycleview_paihangbang.setAdapter(mAdapter);

        initDataBonus();
        //设置布局管理器
        recycleview_paihangbang.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //设置item增加、移除动画
        recycleview_paihangbang.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setEnableHeaderTranslationContent(true);

        recycleview_paihangbang.addItemDecoration(new DividerItemDecoration(this));

        // On pull, the runnable starts a new ranking request and calls finishRefresh at once,
        // without waiting for the reply; a successful reply calls finishRefresh again in the
        // Handler.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye", "onRefresh");
                        initDataBonus();
                        mRefreshLayout.finishRefresh();
                    }
                });

            }
        });
    }

    @Override
    protected void setOnClick() {

    }

    /**
     * All three outcomes send a message to handler_userInfo. Failure and error send an empty one
     * whose obj is null, so the Handler's isEmpty check stops it and the views keep their previous
     * text.
     */
    public void getUserInfo() {
        //查询个人详情
        String token = SysUtils.getToken();

        String url = "https://shop.example/user/information?token=" + token;
        OkHttpUtil.onGet(url, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

                super.onFailure(call, e);
                handler_userInfo.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                handler_userInfo.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Message msg = new Message();
                msg.obj = response;
                handler_userInfo.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on the main thread. The outer JSON is parsed with fastjson, and its "data" string is
     * then mapped to UserInfoBean with Gson. The user and account parts are null-checked
     * separately, so if one is missing the other is still shown.
     */
    public Handler handler_userInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            if (!TextUtils.isEmpty(json)) {

                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject != null) {
                    String data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    UserInfoBean userInfoBean = gson.fromJson(data, UserInfoBean.class);
                    if (userInfoBean != null) {
                        UserInfoBean.UserBean userBean = userInfoBean.getUser();
                        if (userBean != null) {
                            nickNameTv.setText(userBean.getNickname());
                            ImageUtil.loadCircleImage(avatarIv, userBean.getAvatar());
                        }
                        UserInfoBean.AccountBean accountBean = userInfoBean.getAccount();
                        if (accountBean != null) {
                            ccmValueTv.setText(accountBean.getCcm());
                        }
                    }
                }

            }
        }
    };

    /**
     * Posts the token as a form field. Only a successful, parseable body reaches
     * handler_dongtai_bonus. Failure, error or a body that throws JSONException send no message,
     * so the list and rank text stay as they were.
     */
    public void initDataBonus() {
        String token = SysUtils.getToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/ccmrank", params, JPaihangbangActivity.this, new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "ccm排行榜数据接口返回数据onResponse---->" + response);
                try {
                    final JSONObject jsonObject = JSON.parseObject(response);
                    Message msg = new Message();
                    msg.obj = jsonObject;
                    handler_dongtai_bonus.sendMessage(msg);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Reads the fastjson object sent by initDataBonus's success path and updates the rank text and
     * the list only when "code" is "1"; any other code leaves the screen unchanged.
     */
    public Handler handler_dongtai_bonus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getString("code").equals("1")) {
                // The rank is written first and then overwritten with "未上榜" when the "rank" field
                // is empty or absent.
                if_paihangbang.setText("排行:" + jsonObject.getString("rank"));
                if (TextUtils.isEmpty(jsonObject.getString("rank"))) {
                    if_paihangbang.setText("排行:" + "未上榜");
                }

                // The "data" array is serialized back to a string and parsed again so fastjson can
                // map each element to a typed PaihangbangBean.
                JSONArray itemHomeLists = jsonObject.getJSONArray("data");
                String itemHomeListsString = JSONArray.toJSONString(itemHomeLists);
                itemBonus = JSONObject.parseArray(itemHomeListsString, PaihangbangBean.class);

                mAdapter.replaceData(itemBonus);
                mRefreshLayout.finishRefresh();

            }
        }
    };

    /**
     * Binds one ranking row per bean using the single paihangbang_data_item layout; the row's
     * styling depends only on its adapter position.
     */
    public class PaihangbangAdapter extends BaseQuickAdapter<PaihangbangBean, BaseViewHolder> {
        public PaihangbangAdapter() {
            super(R.layout.paihangbang_data_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaihangbangBean item) {
            // Name and ccm score are set for every row before the position-based styling below.
            helper.setText(R.id.paihangbang_name, item.getUser_name()).setText(R.id.paihangbang_jifen, item.getCcm());
            ImageView paihangbang_mingci_img = helper.getView(R.id.paihangbang_mingci_img);
            TextView paihangbang_mingci_tv = helper.getView(R.id.paihangbang_mingci_tv);
            TextView paihangbang_jifen = helper.getView(R.id.paihangbang_jifen);
            TextView rank_text = helper.getView(R.id.rank_text);
            // Positions 0, 1 and 2 each get their own badge colour, circle drawable and medal
            // image, and the text rank counter is hidden.
            if (helper.getPosition() == 0) {
                rank_text.setText("1");
                rank_text.setTextColor(getResources().getColor(R.color.yellow));
                rank_text.setBackground(getResources().getDrawable(R.drawable.first_circle));
                paihangbang_mingci_img.setVisibility(View.VISIBLE);
                paihangbang_mingci_tv.setVisibility(View.GONE);
                paihangbang_mingci_img.setBackgroundResource(R.mipmap.jinjiang);

            }
            if (helper.getPosition() == 1) {
                rank_text.setText("2");
                rank_text.setTextColor(getResources().getColor(R.color.color_5883f3));
                rank_text.setBackground(getResources().getDrawable(R.drawable.second_circle));
                paihangbang_mingci_img.setVisibility(View.VISIBLE);
                paihangbang_mingci_tv.setVisibility(View.GONE);
                paihangbang_mingci_img.setBackgroundResource(R.mipmap.yinjiang);

            }
            if (helper.getPosition() == 2) {
                rank_text.setText("3");
                rank_text.setTextColor(getResources().getColor(R.color.third));
                rank_text.setBackground(getResources().getDrawable(R.drawable.third_circle));
                paihangbang_mingci_img.setVisibility(View.VISIBLE);
                paihangbang_mingci_tv.setVisibility(View.GONE);
                paihangbang_mingci_img.setBackgroundResource(R.mipmap.tongjiang);


            }
            // From index 3 on, the badge and the rank text both show position + 1 (position 3
            // shows "4"). The medal image is hidden, and the score is drawn white at size 12.
            if (helper.getPosition() >= 3) {
                rank_text.setText(String.valueOf(helper.getPosition() + 1));
                rank_text.setTextColor(getResources().getColor(R.color.white));
                rank_text.setBackground(getResources().getDrawable(R.drawable.white_block_circle));
                paihangbang_mingci_img.setVisibility(View.GONE);
                paihangbang_mingci_tv.setVisibility(View.VISIBLE);
                paihangbang_mingci_tv.setText(String.valueOf(helper.getPosition() + 1));
                paihangbang_jifen.setTextColor(getResources().getColor(R.color.white));
                paihangbang_jifen.setTextSize(12);


            }
            // The avatar is loaded for every row, whatever its position.
            ImageView circle_headimag = helper.getView(R.id.circle_headimag);
            ImageUtil.loadCircleImage(circle_headimag,item.getHeadimage());


        }
    }


}
