/*
 * Shows the signed-in user's saved goods as a paged list with pull-to-refresh and load-more, and
 * lets each entry be opened or removed. Refresh and load-more both set page and then call
 * initDataBonus. Its network callback sends the parsed reply to handler_dongtai_bonus with the
 * page number in arg1, and the handler replaces the list for page 1 and appends to it for later
 * pages. Deleting goes through a confirm dialog, then deleteCollection, then handler_delete, which
 * starts a refresh when the server reports success. The page field is shared by these paths and is
 * lowered by one when a load-more fails.
 */
package com.alnera.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnera.R;
import com.alnera.adapter.CollectionAdapter;
import com.alnera.bean.Constant;
import com.alnera.bean.GoodCollectBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.BAlertDialog;
import com.alnera.widget.DividerItemDecoration;
import com.alnera.widget.HeadView;
import com.alnera.widget.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class MyCollectionActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private HeadView headView;
    private RecyclerView collectRv;
    private CollectionAdapter adapter;
    /**
     * Next page to request, starting at 1. A refresh sets it back to 1, onLoadMoreRequested raises
     * it, and a failed later page lowers it again so that a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Page size, sent as page_num with each list request.
     */
    private int num = 10;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test", "MyCollectionActivity");
        headView = findViewById(R.id.head);
        headView.setTitle("我的收藏");
        mRefreshLayout = findViewById(R.id.refreshLayout);
        collectRv = findViewById(R.id.rv_collect);
        // Random offset below 604800000 ms, subtracted from the current time so the header shows a
        // last-update moment somewhere before now.
        int deta = new Random().nextInt(604800000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        collectRv.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        collectRv.setItemAnimator(new DefaultItemAnimator());// 设置RecyclerView
        // 刷新时内容随头部下移
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        // 分隔线
        collectRv.addItemDecoration(new DividerItemDecoration(this));
        adapter = new CollectionAdapter(R.layout.item_my_collection);
        collectRv.setAdapter(adapter);
        // The adapter shows this layout whenever its data list is empty, including after
        // setNewData(null) below.
        adapter.setEmptyView(R.layout.view_collection_empty,collectRv);
        // Scrolling to the end of collectRv calls onLoadMoreRequested below.
        adapter.setOnLoadMoreListener(this, collectRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row click opens WebViewActivity, which reads the "title" and "url" extras to
                // set its header and load the detail page for this commodity code.
                GoodCollectBean.ItemBean item = (GoodCollectBean.ItemBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("title", "商品详情");
                intent.setClass(MyCollectionActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constant.getGoodsDetailUrl(item.getCommodity_code()));
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is final so the dialog's button listener can still use it after this
                // method returns.
                final GoodCollectBean.ItemBean item = (GoodCollectBean.ItemBean) adapter.getItem(position);
                final BAlertDialog bAlertDialog = new BAlertDialog(MyCollectionActivity.this, false, 0, 0);
                // The positive button, labelled 取消, only closes the dialog; the negative one,
                // labelled 确定, calls deleteCollection with the entry's code.
                bAlertDialog.setTitle("提示").setMessage("确定删除该收藏？").setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bAlertDialog.dismiss();
                    }
                })
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                deleteCollection(item.getCommodity_code());
                                bAlertDialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // Starts the refresh on opening; the actual loading happens in the refresh listener set
        // next, which resets page to 1 and calls initDataBonus.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                // Posted to the layout's queue so that the page reset and the request run after
                // the current refresh callback has returned.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initDataBonus();
                    }
                });
            }
        });
    }

    @Override
    protected void setOnClick() {

    }

    /**
     * Created on the thread that builds the activity, so list and refresh-layout updates run there
     * rather than in the network callback. arg1 holds the page the reply belongs to: 1 means a
     * refresh, and anything higher means a load-more.
     */
    public Handler handler_dongtai_bonus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            // A null object means the request failed or returned an error. A failed load-more
            // lowers page again: if page 3 fails, page drops to 2, so the next scroll asks for 3
            // once more.
            if (jsonObject == null) {
                if (msg.arg1 == 1)
                    mRefreshLayout.finishRefresh();
                else if (msg.arg1 > 1) {
                    mRefreshLayout.finishLoadMore();
                    page--;
                    adapter.loadMoreFail();
                }
            } else {
                // Code "0" carries a page of data, code "1" is treated as having nothing further
                // to load, and any other code is handled like a failure.
                if (jsonObject.getString("code").equals("0")) {
                    GoodCollectBean bean = JSONObject.parseObject(jsonObject.getString("data"), GoodCollectBean.class);
                    if (bean != null) {
                        // A refresh replaces the whole list and enables load-more only when
                        // has_more is set. A later page is appended, and then load-more is either
                        // re-armed or marked as ended.
                        if (msg.arg1 == 1) {
                            adapter.setNewData(bean.getList());
                            if (mRefreshLayout != null)
                                mRefreshLayout.finishRefresh();
                            adapter.setEnableLoadMore(bean.isHas_more());
                        } else {
                            adapter.addData(bean.getList());
                            boolean hasMore = bean.isHas_more();
                            if (hasMore)
                                adapter.loadMoreComplete();
                            else
                                adapter.loadMoreEnd();
                        }
                    } else {
                        // When the data field does not parse into a bean, the list is cleared,
                        // which brings up the empty view.
                        adapter.setNewData(null);
                    }
                } else if (jsonObject.getString("code").equals("1")) {
                    // Code "1" stops a refresh spinner, or marks the end of the list for a later
                    // page, and leaves page unchanged.
                    if (msg.arg1 == 1 && mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                    if (msg.arg1 > 1)
                        adapter.loadMoreEnd();
                } else {
                    if (msg.arg1 == 1)
                        mRefreshLayout.finishRefresh();
                    else if (msg.arg1 > 1) {
                        page--;
                        adapter.loadMoreFail();
                    }
                }
            }
        }
    };

    /**
     * Requests the current page of saved goods, with the token, page and num in the query string.
     * Each callback sends a Message whose arg1 is page as read when the callback runs, not as it
     * was when the request was made.
     */
    public void initDataBonus() {
        String token = SysUtils.getToken();
        String urlBonusDongtai = "https://api.shop.example/commodity/collect-root?token=" + token + "&page=" + page + "&page_num=" + num;
        OkHttpUtil.onGet(urlBonusDongtai, this, new BaseCallback() {


            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Message message = new Message();
                message.obj = null;
                message.arg1 = page;
                handler_dongtai_bonus.sendMessage(message);
            }

            @Override
            public void onError(Response response) throws IOException {
                Message message = new Message();
                message.obj = null;
                message.arg1 = page;
                handler_dongtai_bonus.sendMessage(message);
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.d("test", "我的收藏-->onResponse--" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    message.arg1 = page;
                    handler_dongtai_bonus.sendMessage(message);
                } catch (JSONException e) {

                }

            }
        });
    }

    /**
     * Handles the reply to deleteCollection. It always hides the loading view. When there is a
     * reply, it shows the server's msg text, and on code "0" it calls autoRefresh so the list
     * reloads from page 1.
     */
    public Handler handler_delete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null) {
                String message = jsonObject.getString("msg");
                ToastUtil.showToast(MyCollectionActivity.this,message);
                if (jsonObject.getString("code").equals("0"))
                    mRefreshLayout.autoRefresh();
            }

        }
    };

    /**
     * Shows the loading view, then sends a DELETE carrying the token and the commodity code.
     * Failure and error callbacks send an empty Message, whose null obj makes handler_delete only
     * hide the loading view.
     */
    private void deleteCollection(String code) {
        loadingView(true);
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("code", code);
        OkHttpUtil.onDelete("https://api.shop.example/commodity/collect", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler_delete.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_delete.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.d("test", "删除收藏接口返回的数据--->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_delete.sendMessage(message);
                } catch (JSONException e) {

                }
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page before fetching; handleMessage undoes this step if that page
        // fails.
        page = page + 1;
        initDataBonus();
    }
}
