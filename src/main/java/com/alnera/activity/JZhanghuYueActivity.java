/*
 * Shows the account balance passed in by the intent and a paged list of balance log entries from
 * the server, with pull-to-refresh and load-more. Refresh resets pageOutter to 1 and load-more
 * increments it. initDataBonus posts the token, page and page size, and sends every outcome to
 * handler_dongtai_bonus with the page number in arg1: success, HTTP error, network failure or bad
 * JSON. That handler replaces the list for page 1, appends rows for later pages, stops the
 * matching indicator, and winds pageOutter back when a later page fails. The withdraw button opens
 * JYueTixianActivity with the same balance string.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.ZhanghuyueBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.DividerItemDecoration;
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
 * 账户余额
 **/
public class JZhanghuYueActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag used when printing the raw list replies.
     */
    private String TAG = "账户余额详情";
    private ImageButton zhanghu_yue_back;
    private Button tixian_btn;

    private RecyclerView recyclerView_found;
    private RefreshLayout mRefreshLayout;
    private LinearLayout linearlayout_nodata;
    private Drawable mDrawableProgress;
    private ClassicsHeader mClassicsHeader;
    /**
     * Renders one ZhanghuyueBean per row; the handler replaces or appends its data.
     */
    private LedgerAdapter mAdapter;
    private TextView zhanghu_yue_tv;
    /**
     * Kept as a field because the withdraw click passes it on as the yue extra.
     */
    private String zhanghu_yue;

    @Override
    protected int getContentView() {
        ifNeedStatus=true;
        return R.layout._activity_zhanghu_yue;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test","JZhanghuYueActivity");
        zhanghu_yue_back = findViewById(R.id.zhanghu_yue_back);
        tixian_btn = findViewById(R.id.tixian_btn);

        recyclerView_found = findViewById(R.id.recyclerView_found);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        linearlayout_nodata = findViewById(R.id.linearlayout_nodata);
        zhanghu_yue_tv = findViewById(R.id.zhanghu_yue_tv);

        Intent intent = this.getIntent();
        zhanghu_yue = intent.getStringExtra("zhanghu");
        zhanghu_yue_tv.setText(zhanghu_yue);

        Random r = new Random();
        // A random offset below one week in milliseconds (1000·60·60·24·7 = 604800000), so the
        // header's last-update time becomes a random moment within the past seven days.
        int deta = r.nextInt(1000*60*60*24*7);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()-deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Called after the SimpleDateFormat line, so this is the later of the two formats given to
        // the header.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mAdapter = new LedgerAdapter();

        recyclerView_found.setAdapter(mAdapter);
        mRefreshLayout.autoRefresh();

        // A staggered grid with one vertical span lays the rows out as a plain list.
        recyclerView_found.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView_found.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        recyclerView_found.addItemDecoration(new DividerItemDecoration(this));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Runs the reload through the layout's message queue; setting pageOutter back to 1
                // makes the next load-more ask for page 2.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye","onRefresh");
                        pageOutter = 1;
                        initDataBonus(pageOutter);
                    }
                });
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; if that page fails, the handler decrements it
                // again so a retry asks for the same page.
                pageOutter++;
                initDataBonus(pageOutter);
            }
        });
    }


    @Override
    protected void setOnClick() {
        zhanghu_yue_back.setOnClickListener(this);
        tixian_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zhanghu_yue_back:
                finish();
                break;
            case R.id.tixian_btn:
                // Passes the balance string from the launching intent unchanged, as the yue extra
                // that JYueTixianActivity reads.
                startActivity(new Intent(this, JYueTixianActivity.class).putExtra("yue", zhanghu_yue));
                break;
        }
    }

    public class LedgerAdapter extends BaseQuickAdapter<ZhanghuyueBean, BaseViewHolder> {

        public LedgerAdapter() {
            super(R.layout.ccm_yue_shuyi_item);
        }

        /**
         * Binds each entry's type, amount and creation time to the three text views of
         * ccm_yue_shuyi_item.
         */
        @Override
        protected void convert(BaseViewHolder viewHolder, ZhanghuyueBean item) {

            viewHolder.setText(R.id.desc_tv, item.getType())
                    .setText(R.id.vlaue_price_tv, item.getJine())
                    .setText(R.id.creat_time_tv, item.getCreate_time());

        }
    }

    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated rows.
     */
    private List<ZhanghuyueBean> itemBonus = new ArrayList<>();
    /**
     * Page number of the last page requested, starting at 1.
     */
    private int pageOutter = 1;
    /**
     * Page size sent with every request.
     */
    private int numOutter = 10;
    /**
     * The request body reads pageOutter, while the page argument only comes back in arg1 so the
     * handler can tell a refresh from a load-more; both callers pass pageOutter, so the two values
     * match.
     */
    public void initDataBonus(final int page){

        String token = SysUtils.getToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(pageOutter));
        map.put("page_num", String.valueOf(numOutter));
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/jinelog", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // obtainMessage(0, page, 0) builds a message with null obj and arg1 set to page,
                // which the handler treats as a failure.
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, page, 0));
            }

            @Override
            public void onError(Response response) throws IOException {
                // HTTP error replies take the same failure path as network errors.
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, page, 0));
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "账户余额接口返回数据onResponse---->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    // arg1 carries the page so the handler can tell page 1 from later pages.
                    message.arg1=page;
                    handler_dongtai_bonus.sendMessage(message);
                } catch (JSONException e) {
                    handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, page, 0));
                }
            }
        });
    }
    public Handler handler_dongtai_bonus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            JSONObject jsonObject = (JSONObject) msg.obj;
            // On failure, page 1 only stops the refresh indicator, while later pages also wind
            // pageOutter back. Example: loading page 3 fails, pageOutter drops from 3 to 2, and
            // the next load-more asks for page 3 again.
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
            // With code "1", the data array is serialized back to a JSON string and parsed into
            // ZhanghuyueBean objects. Page 1 then replaces the adapter's rows and later pages are
            // appended.
            if (jsonObject.getString("code").equals("1")) {
                linearlayout_nodata.setVisibility(View.GONE);
                JSONArray array = jsonObject.getJSONArray("data");
                String itemHomeListsString = JSONArray.toJSONString(array);
                itemBonus = JSONObject.parseArray(itemHomeListsString, ZhanghuyueBean.class);
                if (msg.arg1==1){
                    mAdapter.replaceData(itemBonus);
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1>1) {
                    mAdapter.addData(itemBonus);
                    mRefreshLayout.finishLoadMore();
                }
            }else if (jsonObject.getString("code").equals("0")){
                if (msg.arg1==1){
                    linearlayout_nodata.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(new ArrayList<ZhanghuyueBean>());
                    mRefreshLayout.finishRefresh();
                    mAdapter.notifyDataSetChanged();
                }
                if (msg.arg1>1) {
                    mRefreshLayout.finishLoadMore();
                }
            }
        }
    };
}
