/*
 * Shows the signed-in user's invitation codes as a paged, pull-to-refresh list with a copy action
 * on each code. Pulling down resets pageOutter to 1 and pulling up raises it. initDataBonus then
 * posts the token and page, and every callback sends handler_dongtai_bonus a Message with the page
 * in arg1 and the parsed reply, or null, in obj. The handler replaces rows for page 1, appends
 * them for later pages, ends the matching refresh or load-more, and rolls pageOutter back when a
 * later page fails. InvitedCodeAdapter shows each code with a status label and a copy area that is
 * enabled or disabled from is_use.
 */
package com.alnera.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.InvitedCodeBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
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
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class JMyIvitedCodeFragment extends BaseFragment {

    private RecyclerView recyclerView_code;
    private RefreshLayout mRefreshLayout;
    /**
     * Reassigned to the beans from the latest successful reply only; each page overwrites the
     * previous one here.
     */
    private List<InvitedCodeBean>itemBonus=new ArrayList<>();
    /**
     * Page most recently requested, starting at 1. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int pageOutter=1;
    /**
     * Page size sent as page_num.
     */
    private int numOutter=10;
    private InvitedCodeAdapter mAdapter;
    private String TAG="我的邀请码";
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private LinearLayout linearlayout_nodata;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ifNeedStatus=false;
        return inflater.inflate(R.layout.my_invitedcode_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        MyLogUtil.d("test","JMyIvitedCodeFragment");
        recyclerView_code= (RecyclerView) findViewById(R.id.recyclerView_code);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        linearlayout_nodata=(LinearLayout)findViewById(R.id.linearlayout_nodata);
        // Random offset below 604,800,000 ms (7*24*60*60*1000, one week), subtracted from now to
        // give the header a past update time; 3,600,000 would read as one hour ago.
        int deta = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));//模拟不同的刷新时间
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));//修改显示的日期格式
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//修改时间显示格式

        mAdapter=new InvitedCodeAdapter();
        recyclerView_code.setAdapter(mAdapter);
        mRefreshLayout.autoRefresh();
        recyclerView_code.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView_code.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Posted to the layout's queue so the page reset and request run after onRefresh
                // returns, not inside it.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye","onRefresh");
                        // Resetting before the call keeps the page field sent, which is read from
                        // pageOutter, equal to the 1 echoed back in arg1.
                        pageOutter=1;
                        initDataBonus(1);
                    }
                });
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.i("fenye","onLoadmore");
                // Raised first and passed as the page. For example, 1 becomes 2 and page 2 is
                // requested; a failure brings it back to 1.
                pageOutter++;
                initDataBonus(pageOutter);
            }
        });
    }

    /**
     * pageInner is captured by the callbacks and returned in arg1, so the handler knows whether
     * the reply was for a refresh (1) or a load-more (greater than 1).
     */
    public void initDataBonus(int page) {
        int pageInner=page;
        String token= SysUtils.getToken();
        Map<String,String> map = new HashMap<>();
        map.put("token", token);
        map.put("page",String.valueOf(pageOutter));
        map.put("page_num",String.valueOf(numOutter));
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/my_code", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // A null obj with the page in arg1 is the single failure signal the handler checks
                // for.
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "我的邀请码返回数据onResponse---->" + response);
                // Unparseable bodies fall through to the same null-obj failure message as network
                // errors.
                try {
                    final JSONObject jsonObject = JSON.parseObject(response);
                    Message m = new Message();
                    m.obj = jsonObject;
                    m.arg1=pageInner;
                    handler_dongtai_bonus.sendMessage(m);
                } catch (JSONException e1) {
                    handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
                }
            }
        });
    }

    //处理网络请求
    public Handler handler_dongtai_bonus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler was built without a Looper argument, so this runs on the thread that
            // constructed the fragment. A null obj means the request or parse failed.
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject == null) {
                if (msg.arg1==1){
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1>1){
                    // Takes back the increment made in onLoadMore, so the next pull retries the
                    // page that failed.
                    pageOutter--;
                    mRefreshLayout.finishLoadMore();
                }
                return;
            }
            if (jsonObject.getString("code").equals("1")) {
                linearlayout_nodata.setVisibility(View.GONE);
                final JSONArray arys = jsonObject.getJSONArray("data");
                // Round-trips the data array through JSON text so fastjson can build typed
                // InvitedCodeBean objects from it.
                String itemHomeListsString = JSONArray.toJSONString(arys);
                itemBonus = JSONObject.parseArray(itemHomeListsString, InvitedCodeBean.class);
                // Page 1 replaces the whole list; any higher page is appended to the rows already
                // shown.
                if (msg.arg1==1){
                    mAdapter.replaceData(itemBonus);
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1>1){
                    mAdapter.addData(itemBonus);
                    mRefreshLayout.finishLoadMore();
                }
            } else if (jsonObject.getString("code").equals("0")){
                // Code "0" on page 1 shows the empty-state view and clears the list; on later
                // pages it only ends the load-more and leaves rows and pageOutter unchanged.
                if (msg.arg1==1){
                    linearlayout_nodata.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(new ArrayList<InvitedCodeBean>());
                    mRefreshLayout.finishRefresh();
                    mAdapter.notifyDataSetChanged();
                }
                if (msg.arg1>1){
                    mRefreshLayout.finishLoadMore();
                }
            }
        }
    };

    /**
     * Binds one InvitedCodeBean to the invited_code_item layout for each row.
     */
    public class InvitedCodeAdapter extends BaseQuickAdapter<InvitedCodeBean, BaseViewHolder> {
        public InvitedCodeAdapter() {
            super(R.layout.invited_code_item);
        }
        @Override
        protected void convert(BaseViewHolder helper, final InvitedCodeBean item) {
            // is_use "0" labels the row 复制 (copy) and enables ctrl_c; "1" labels it 已邀请 (already
            // invited) and disables it. A disabled view does not fire its click listener, so used
            // codes cannot be copied.
            LinearLayout ctrl_c=helper.getView(R.id.ctrl_c);
            if (item.getIs_use().equals("0")){
                helper.setText(R.id.status_tv,"复制");
                ctrl_c.setEnabled(true);
            }else if (item.getIs_use().equals("1")){
                helper.setText(R.id.status_tv,"已邀请");
                ctrl_c.setEnabled(false);
            }
            // The listener captures this row's item, so a tap passes the code of the bean
            // currently bound to SysUtils.copyToClipBoard.
            helper.setText(R.id.invited_code, item.getCode())/*设置邀请码*/
                    .setOnClickListener(R.id.ctrl_c, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //邀请码字符串
                            SysUtils.copyToClipBoard(getActivity(),item.getCode());
                        }
                    });
        }
    }
}
