/*
 * Displays the value passed in the "cbi" intent extra above a paged, pull-to-refresh list of
 * records fetched from the server. The refresh and load-more listeners set pageOutter, then call
 * initDataBonus, which posts token, page and page size. Every callback outcome becomes a Message
 * for handler_dongtai_bonus, with the page in arg1 and the parsed JSON, or null, in obj. The
 * handler uses those two values to replace, append or clear the adapter's rows, end the right
 * animation and roll the page back after a failed load-more.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.CquanBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.DividerItemDecoration;
import com.alnera.widget.HeadView;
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

//C 币详情



public class JCbiinfoActivity  extends BaseActivity {

    private HeadView headView;
    private RecyclerView recyclerView_found;
    private RefreshLayout mRefreshLayout;
    private LedgerAdapter mAdapter;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private LinearLayout linearlayout_nodata;
    private TextView cb_jine;
    private String  TAG = "C币详情";

    /**
     * Receives only the most recently parsed page; the full list lives in the adapter.
     */
    private List<CquanBean> itemBonus = new ArrayList<>();
    /**
     * 1-based page counter written by both listeners and decremented by the handler when a later
     * page fails.
     */
    private int pageOutter = 1;
    /**
     * Number of rows requested per page (page_num).
     */
    private  int numOutter = 10;


    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout._activity_cbi_info;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test", "JCbiinfoActivity");
        headView = findViewById(R.id.head);
        headView.setTitle("我的C券");

        recyclerView_found=findViewById(R.id.recyclerView_found);
        mRefreshLayout =findViewById(R.id.mRefreshLayout);
        linearlayout_nodata=findViewById(R.id.linearlayout_nodata);

        cb_jine= findViewById(R.id.cb_jine);

        Intent intent=getIntent();
        // If no "cbi" extra was supplied this is null and the amount view stays blank.
        String cbi=intent.getStringExtra("cbi");

        cb_jine.setText(cbi);

        Random randomTime = new Random();
        // A random offset under 604,800,000 ms (seven days), subtracted from now to set the
        // header's initial last-update time.
        int deta = randomTime.nextInt(1000 * 3600 * 24 * 7);

        mClassicsHeader = ((ClassicsHeader)mRefreshLayout.getRefreshHeader());
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Overrides the format set on the line above; the dynamic format is what the header uses.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mAdapter = new LedgerAdapter();
        recyclerView_found.setAdapter(mAdapter);

        // The initial load goes through the refresh listener set further down rather than a direct
        // request.
        mRefreshLayout.autoRefresh();
        recyclerView_found.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView_found.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        recyclerView_found.addItemDecoration(new DividerItemDecoration(this));


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Deferred by posting to the layout's queue, so the request starts after the
                // refresh callback has finished.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye", "onRefresh");
                        // Refreshing always goes back to the first page so the list is rebuilt
                        // from scratch.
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
                // Incremented up front. Example: going from page 4 to 5, a failure sets the
                // counter back to 4.
                pageOutter = pageOutter+1;
                initDataBonus(pageOutter);
            }
        });

    }

    /**
     * No click handlers are registered on this screen.
     */
    @Override
    protected void setOnClick() {

    }



    /**
     * Returns immediately; the reply is handled later by handler_dongtai_bonus. The request reads
     * pageOutter, while pageInner remembers which page this call was for, so the reply can be
     * tagged.
     */
    public void initDataBonus(int page) {

        final int pageInner = page;
        final String token  = SysUtils.getToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(pageOutter));
        map.put("page_num", String.valueOf(numOutter));
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/cblog", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // A message with a null obj signals failure; arg1 still carries the page so the
                // handler can roll it back.
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
            }

            @Override
            public void onError(Response response) throws IOException {
                // An unsuccessful HTTP status is reported the same way as a network failure.
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "我邀请的用户接口返回数据onResponse---->" + response);
                try {
                    // The parsed object and its page number travel together in one message to the
                    // handler.
                    final JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    message.arg1 = pageInner;
                    handler_dongtai_bonus.sendMessage(message);

                } catch (JSONException e) {
                    // Malformed JSON falls into the same null-obj failure path.
                    handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
                }
            }
        });
    }
    /**
     * Bound to the main Looper at construction, so the adapter and refresh layout are only touched
     * from the UI thread.
     */
    public Handler handler_dongtai_bonus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            // The failure branch ends the animation for the page that was requested. Load-more
            // also decrements the counter.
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
            // On code "1" the data array is converted to CquanBean objects by round-tripping it
            // through a JSON string.
            if (jsonObject.getString("code").equals("1")) {
                linearlayout_nodata.setVisibility(View.GONE);
                String itemHomeListsString;
                JSONArray array = jsonObject.getJSONArray("data");
                itemHomeListsString = JSONArray.toJSONString(array);
                itemBonus = JSONObject.parseArray(itemHomeListsString, CquanBean.class);

                // A first-page reply replaces the list and a later page's reply appends to it.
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
                    // Code "0" for the first page shows the empty-state layout and clears any old
                    // rows.
                    linearlayout_nodata.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(new ArrayList());
                    mRefreshLayout.finishRefresh();
                    mAdapter.notifyDataSetChanged();
                }
                // For later pages code "0" leaves the list unchanged and just stops loading more.
                if (msg.arg1 > 1) {
                    mRefreshLayout.finishLoadMore();
                }
            }
        }
    };


    /**
     * Reuses the CCM row layout; each CquanBean fills the same three text views.
     */
    public class LedgerAdapter extends BaseQuickAdapter<CquanBean, BaseViewHolder> {

        public LedgerAdapter() {
            super(R.layout.ccm_yue_shuyi_item);
        }


        @Override
        protected void convert(BaseViewHolder helper, CquanBean item) {
            // Type, creation time and amount are bound in one chained call on the view holder.
            helper.setText(R.id.desc_tv, item.getType())

                    .setText(R.id.creat_time_tv, item.getCreate_time())
                    .setText(R.id.vlaue_price_tv, item.getJine());


        }
    }

}
