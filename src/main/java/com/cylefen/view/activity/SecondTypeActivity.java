/*
 * Shows a paged list of goods for one category id taken from the launching intent, with
 * pull-to-refresh and load-more. Both gestures call initLeiDa with a page number. It posts the
 * page, page size, type and token, and every callback wraps the outcome in a Message whose arg1
 * carries that page and sends it to handler_leida. The handler replaces the rows for page 1 and
 * appends them for later pages, shows the no-data view when page 1 gets a null result or code "0",
 * and ends the refresh or load-more state. pageOutter is the shared page cursor: load-more moves
 * it forward before the request, and the handler moves it back on some failures.
 */
package com.cylefen.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.activity.BaseActivity;
import com.alnera.activity.HSearchActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.bean.Constant;
import com.alnera.bean.ItemBanner;
import com.alnera.bean.ItemGroupShangPing;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.ImageUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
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

import okhttp3.Call;

public class SecondTypeActivity extends BaseActivity {


    @BindView(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.relative_search)
    RelativeLayout relativeSearch;
    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.linearlayout_nodata)
    LinearLayout linearlayoutNodata;
    private List<ItemBanner> itemBanners;
    /**
     * Holds only the most recently parsed page, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    private List<ItemGroupShangPing> itemGroupShangPings = new ArrayList<>();
    private String TAG = "商品分组";
    private ClassicsHeader mClassicsHeader;
    private QuickAdapter mAdapter;
    private Drawable mDrawableProgress;
    /**
     * One-based page cursor: refresh resets it to 1, load-more increments it, and the handler
     * decrements it when a later page fails, so the next load-more asks for the same page again.
     */
    private int pageOutter = 1;
    /**
     * Page size, sent as "page_num" with every request.
     */
    private int numOutter = 12;
    private String param = "";
    /**
     * Category id read from the "id" extra in initView and sent as "type" on every request; if the
     * extra is absent it is null and goes into the request map as null.
     */
    public String type;

    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout.new_second_type_activity;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test", "HShangPingGroupActivity");
        type = getIntent().getStringExtra("id");

        //刷新 label
        mClassicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Set after the SimpleDateFormat above, so it is the last time format given to the header.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mAdapter = new QuickAdapter();
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewComment.setAdapter(mAdapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Posts the reload onto the layout's message queue, so page 1 is requested after
                // this callback has returned.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye", "onRefresh");
                        // A refresh always restarts at page 1, which sends the handler into its
                        // replace branch instead of the append branch.
                        pageOutter = 1;
                        initLeiDa(pageOutter);
                    }
                });
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.i("fenye", "onLoadmore");
                // The cursor moves before the request is made. For example, if page 3 gets no
                // response, the handler sets it back to 2.
                pageOutter += 1;
                initLeiDa(pageOutter);
            }
        });

    }




    /**
     * Binds each ItemGroupShangPing to one new_main_item row: image, active price, CCM reward,
     * original price and name.
     */
    public class QuickAdapter extends BaseQuickAdapter<ItemGroupShangPing, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.new_main_item);

        }

        @Override
        protected void convert(BaseViewHolder helper, final ItemGroupShangPing item) {

            ImageUtil.loadImage((ImageView) helper.getView(R.id.goods_image), item.getFace_img());

            helper.setText(R.id.goods_price_text, "￥" + item.getActive_price())
                    .setText(R.id.ccm_count_text, "奖CCM " + (item.getCcm()))
                    .setText(R.id.price_text, "￥" + (item.getPrice()))
                    .setText(R.id.goods_name, item.getGoods_name());

            // The whole row and the buy button both open WebViewActivity on the detail URL built
            // from the item id.
            helper.setOnClickListener(R.id.rl_out, new View.OnClickListener() {//商品
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "商品详情");
                    intent.setClass(SecondTypeActivity.this, WebViewActivity.class);

                    intent.putExtra("url", Constant.getGoodsDetailUrl(item.getId()));
                    startActivity(intent);
                }
            });
            helper.setOnClickListener(R.id.btn_qiang, new View.OnClickListener() {//抢购
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "商品详情");
                    intent.setClass(SecondTypeActivity.this, WebViewActivity.class);

                    intent.putExtra("url", Constant.getGoodsDetailUrl(item.getId()));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void setOnClick() {

    }

    /**
     * Created with no Looper argument while the activity is being built, so it handles messages on
     * the main thread, where views may be touched. arg1 is the requested page, and obj is the
     * parsed body, or null when the request failed.
     */
    public Handler handler_leida = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            // A null body comes from onFailure or onError. Page 1 clears the list and shows the
            // no-data view; a later page rolls the cursor back so it is retried.
            if (jsonObject == null) {
                if (msg.arg1 == 1) {
                    linearlayoutNodata.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(new ArrayList<ItemGroupShangPing>());
                    refreshLayout.finishRefresh();
                }
                if (msg.arg1 > 1) {
                    pageOutter -= 1;
                    refreshLayout.finishLoadMore();
                }

            } else {
                // Code "1" means success. The no-data view is hidden and the list is shown before
                // the rows are applied.
                if (jsonObject.getString("code").equals("1")) {
                    linearlayoutNodata.setVisibility(View.GONE);
                    recyclerViewComment.setVisibility(View.VISIBLE);

                    JSONArray array_list = jsonObject.getJSONArray("data");
                    String itemHomeListsString = JSONArray.toJSONString(array_list);
                    // Turns the "data" array into beans by writing it back to a JSON string and
                    // parsing that as a list of ItemGroupShangPing.
                    itemGroupShangPings = JSONObject.parseArray(itemHomeListsString, ItemGroupShangPing.class);
                    if (msg.arg1 == 1) {
                        mAdapter.replaceData(itemGroupShangPings);
                        refreshLayout.finishRefresh();
                    }
                    // Pages after the first are appended. For example, page 2 with 12 items adds
                    // them after the first 12.
                    if (msg.arg1 > 1) {
                        mAdapter.addData(itemGroupShangPings);

                        refreshLayout.finishLoadMore();
                    }
                    mAdapter.notifyDataSetChanged();
                } else
                //fail load data
                if (jsonObject.getString("code").equals("0")) {
                    // Code "0": page 1 empties the list and shows the no-data view. A later page
                    // only ends load-more and, unlike the other failures, leaves pageOutter
                    // advanced.
                    if (msg.arg1 == 1) {
                        linearlayoutNodata.setVisibility(View.VISIBLE);
                        mAdapter.replaceData(new ArrayList<ItemGroupShangPing>());
                        refreshLayout.finishRefresh();
                    }
                    if (msg.arg1 > 1) {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // Any other code ends the gesture. Page 1 keeps the rows already shown, and a
                    // later page rolls the cursor back.
                    if (msg.arg1 == 1) {
                        refreshLayout.finishRefresh();
                    }
                    if (msg.arg1 > 1) {
                        pageOutter -= 1;
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        }
    };

    /**
     * Sends one page request. pageInner is a final copy, so every callback reports the page it
     * asked for even if pageOutter changes while the request is in flight.
     */
    public void initLeiDa(int page) {
        String token = SysUtils.getToken();
        final int pageInner = page;
        Map<String,String> data = new HashMap<>();
        data.put("page", pageInner + "");
        data.put("page_num", numOutter + "");
        data.put("type", type);
        data.put("token", token);

        OkHttpUtil.onPost("https://203.0.113.10/api.php/type/type_goods", data, this, new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // the page lets the handler end the refresh or load-more state
                Message message = Message.obtain();
                // obj is left null, which the handler reads as a failed request for this page.
                message.arg1 = pageInner;
                handler_leida.sendMessage(message);
            }

            @Override
            public void onError(okhttp3.Response response) {
                // An error response is reported the same way as a network failure: null obj plus
                // the page.
                Message message = Message.obtain();
                message.arg1 = pageInner;
                handler_leida.sendMessage(message);

            }

            @Override
            protected void onSuccess(String response) {
                // The body is parsed here, and the handler then reads its "code" and "data" fields
                // on the main thread.
                JSONObject jsonObject = JSONObject.parseObject(response);
                Message message = new Message();
                message.obj = jsonObject;
                message.arg1 = pageInner;
                handler_leida.sendMessage(message);
            }
        });
    }

    /**
     * The back arrow closes this screen, and the search bar opens HSearchActivity.
     */
    @OnClick({R.id.iv_back, R.id.relative_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.relative_search:
                ActivitySkipUtil.startActivity(this, HSearchActivity.class);
                break;
        }
    }
}
