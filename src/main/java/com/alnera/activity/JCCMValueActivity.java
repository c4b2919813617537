/*
 * Shows a CCM value passed in through the intent, plus a paged, pull-to-refresh list of CCM
 * records loaded from the server. Pulling down resets pageOutter to 1 and loading more increments
 * it. Both then call initDataBonus, which posts the token, page and page size and turns every
 * outcome into a Message for handler_dongtai_bonus. The handler runs on the main thread and reads
 * the page number carried in arg1. That number decides whether rows replace or extend the
 * adapter's data and which refresh animation to finish.
 */
package com.alnera.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cylefen.view.activity.RuleActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.MyCCMBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.DividerItemDecoration;
import com.alnera.widget.HeadView;
import com.alnera.widget.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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
 * The activity is also its own click listener: setOnClick registers it on four text views, and
 * onClick dispatches on the view id.
 */
public class JCCMValueActivity  extends BaseActivity implements View.OnClickListener {

    private HeadView headView;

    private  TextView paniangbang_btn_tv ;
    private RecyclerView recyclerView_found;
    private RefreshLayout mRefreshLayout;
    private LedgerAdapter mAdapter;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private LinearLayout linearlayout_nodata;
    private TextView tvCcmIn;
    private TextView tvCcmOut;
    private TextView ruleText;
    private TextView ccm_value_tv;
    private String  TAG = "CCM值详情";

    /**
     * Holds only the beans parsed from the latest successful page; the adapter keeps the
     * accumulated rows.
     */
    private List<MyCCMBean> itemBonus = new ArrayList<>();
    /**
     * Current 1-based page, shared by the two listeners, the request and the handler. A failed
     * load-more decrements it so that it names the last page the list actually holds.
     */
    private int pageOutter = 1;
    /**
     * Page size sent to the server as page_num.
     */
    private  int numOutter = 10;


    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout._activity_ccm_value;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test", "JCCMValueActivity");
        headView = findViewById(R.id.head);
        headView.setTitle("我的CCM");

        paniangbang_btn_tv =  findViewById(R.id.paniangbang_btn_tv);
        recyclerView_found=findViewById(R.id.recyclerView_found);
        mRefreshLayout =findViewById(R.id.mRefreshLayout);
        linearlayout_nodata=findViewById(R.id.linearlayout_nodata);
        tvCcmIn=findViewById(R.id.tv_ccm_in);
        tvCcmOut = findViewById(R.id.tv_ccm_out);
        ruleText = findViewById(R.id.rule_text);

        ccm_value_tv= findViewById(R.id.ccm_value_tv);

        Intent intent=getIntent();
         // If the starter sent no "CCM" extra this is null, and the TextView then shows nothing.
         String  ccm_Value=intent.getStringExtra("CCM");

        ccm_value_tv.setText(ccm_Value);

        Random randomTime = new Random();
        // A random offset below one week in milliseconds (1000*3600*24*7 = 604,800,000, which fits
        // in an int), so the header's last-update time falls somewhere in the past seven days.
        int deta = randomTime.nextInt(1000 * 3600 * 24 * 7);

        mClassicsHeader = ((ClassicsHeader)mRefreshLayout.getRefreshHeader());
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This call replaces the SimpleDateFormat set just before, so the DynamicTimeFormat
        // pattern is the one the header uses.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mAdapter = new LedgerAdapter();
        recyclerView_found.setAdapter(mAdapter);

        // Starts the refresh animation; the first page is then requested through the refresh
        // listener registered below, not by a direct call.
        mRefreshLayout.autoRefresh();
        recyclerView_found.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView_found.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        recyclerView_found.addItemDecoration(new DividerItemDecoration(this));


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Posting to the layout's queue defers the request until the current refresh
                // callback has returned, still on the UI thread.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye", "onRefresh");
                        // A pull-down always restarts at page 1, so the handler will replace the
                        // list rather than append to it.
                        pageOutter = 1;
                        initDataBonus(pageOutter);


                    }
                });
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                Log.i("fenye", "onLoadmore");
                // The counter advances before the request is sent. Example: from page 2 it becomes
                // 3; if that request fails the handler restores 2, so the next pull asks for page
                // 3 again.
                pageOutter = pageOutter+1;
                initDataBonus(pageOutter);
            }
        });

    }

    @Override
    protected void setOnClick() {
        paniangbang_btn_tv.setOnClickListener(this);
        tvCcmIn.setOnClickListener(this);
        tvCcmOut.setOnClickListener(this);
        ruleText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The ranking and rule texts open other screens; the in and out texts only show a toast
        // saying the feature is not open yet.
        switch (v.getId()){
            case R.id.paniangbang_btn_tv:
                Intent intent = new Intent(JCCMValueActivity.this, JPaihangbangActivity.class);
                startActivity(intent);
                break;

            case R.id.rule_text:
                Intent intentRule = new Intent(JCCMValueActivity.this, RuleActivity.class);
                startActivity(intentRule);
                break;

            case R.id.tv_ccm_in:
                ToastUtil.showToast(JCCMValueActivity.this,"该功能暂未开启");
                break;

            case R.id.tv_ccm_out:
                ToastUtil.showToast(JCCMValueActivity.this,"该功能暂未开启");
                break;
        }

    }



    /**
     * Asynchronous: it returns before any reply arrives. The page field is read from pageOutter,
     * which both listeners assign first. The argument is captured as pageInner so each reply is
     * tagged with the page it was sent for.
     */
    public void initDataBonus(int page) {

        final int pageInner = page;
        final String token  = SysUtils.getToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(pageOutter));
        map.put("page_num", String.valueOf(numOutter));
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/ccmlog", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // obtainMessage(0, page, 0) leaves obj null, and the handler takes a null obj as
                // the failure case.
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
            }

            @Override
            public void onError(Response response) throws IOException {
                // A non-successful HTTP response follows the same failure path as a network error.
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "ccm记录接口返回数据onResponse---->" + response);
                try {
                    // The parsed object goes in obj and the page in arg1. sendMessage moves the
                    // result from the network callback onto the handler's thread.
                    final JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    message.arg1 = pageInner;
                    handler_dongtai_bonus.sendMessage(message);

                } catch (JSONException e) {
                    // A body that is not valid JSON is treated like a failed request.
                    handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Created with the no-argument constructor while the activity is constructed, so it binds to
     * the main Looper and every view update below happens on the UI thread.
     */
    public Handler handler_dongtai_bonus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            // On failure, page 1 only ends the refresh animation. A later page also undoes the
            // increment made in onLoadMore, so the same page is requested on the next load-more.
            if (jsonObject == null) {
                if (msg.arg1 == 1) {
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1 > 1) {
                    pageOutter--;
                    mRefreshLayout.finishLoadMore();
                }
                return;
            }
            // Code "1" means records came back. The data array is reserialised and then parsed
            // into MyCCMBean objects.
            if (jsonObject.getString("code").equals("1")) {
                linearlayout_nodata.setVisibility(View.GONE);
                String itemHomeListsString;
                JSONArray array = jsonObject.getJSONArray("data");
                itemHomeListsString = JSONArray.toJSONString(array);
                itemBonus = JSONObject.parseArray(itemHomeListsString, MyCCMBean.class);

                // Page 1 (a refresh) replaces the whole list; any later page appends to the rows
                // the adapter already has.
                if (msg.arg1 == 1) {
                    mAdapter.replaceData(itemBonus);
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1 > 1) {
                    mAdapter.addData(itemBonus);
                    mRefreshLayout.finishLoadMore();
                }

            } else if (jsonObject.getString("code").equals("0")) {
                //没有更多数据了
                if (msg.arg1 == 1) {
                    // Code "0" on page 1 means there are no records at all, so the empty-state
                    // view is shown and the adapter is cleared.
                    linearlayout_nodata.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(new ArrayList());
                    mRefreshLayout.finishRefresh();
                    mAdapter.notifyDataSetChanged();
                }
                if (msg.arg1 > 1) {
                    // On later pages code "0" only stops the load-more animation; the rows already
                    // shown stay.
                    mRefreshLayout.finishLoadMore();
                }
            }
        }
    };


    /**
     * Binds each MyCCMBean to one row of the item layout, filling the type, creation-time and
     * amount text views.
     */
    public class LedgerAdapter extends BaseQuickAdapter<MyCCMBean, BaseViewHolder> {

        public LedgerAdapter() {
            super(R.layout.ccm_yue_shuyi_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCCMBean item) {
            TextView vlaue_price_tv=findViewById(R.id.vlaue_price_tv);
            Log.d("test", item.getType());
            // The setText calls chain because each one returns the same view holder.
            helper.setText(R.id.desc_tv, item.getType())
                    .setText(R.id.creat_time_tv, item.getCreate_time())
                    .setText(R.id.vlaue_price_tv, item.getJine());


        }
    }




}
