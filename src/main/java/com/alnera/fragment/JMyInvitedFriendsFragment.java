/*
 * Shows the signed-in user's invited users as a paged, pull-to-refresh list. Pulling down resets
 * pageOutter to 1 and pulling up raises it. Either way initDataBonus posts the token and page to
 * the server, and each callback turns its result into a Message that carries the page number in
 * arg1. handler_dongtai_bonus reads that Message: page 1 replaces the adapter's rows and ends the
 * refresh, later pages append rows and end the load-more, and a failed later page steps pageOutter
 * back. InvitedFriendAdapter draws each InvitedFriendsBean as one row with name, phone, time and a
 * rounded avatar.
 */
package com.alnera.fragment;

import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.InvitedFriendsBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.ImageUtil;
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

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;
import okhttp3.Response;

public class JMyInvitedFriendsFragment extends BaseFragment {
    private RecyclerView recyclerView_code;
    private RefreshLayout mRefreshLayout;
    /**
     * Reassigned to the beans parsed from the most recent successful reply, one page at a time; it
     * does not gather pages together.
     */
    private List<InvitedFriendsBean>itemBonus=new ArrayList<>();
    /**
     * Page most recently requested, starting at 1. Load-more raises it before sending the request,
     * and a failed load-more lowers it again.
     */
    private int pageOutter=1;
    /**
     * Rows asked for per page, sent as page_num.
     */
    private int numOutter=10;
    private InvitedFriendAdapter mAdapter;
    private String TAG="我的邀请码";
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private LinearLayout linearlayout_nodata;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ifNeedStatus=false;
        return inflater.inflate(R.layout.my_invitedfriends_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        MyLogUtil.d("test","JMyInvitedFriendsFragment");
        recyclerView_code= (RecyclerView) findViewById(R.id.recyclerView_code);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        linearlayout_nodata=(LinearLayout)findViewById(R.id.linearlayout_nodata);
        // Random offset below 7*24*60*60*1000 = 604,800,000 ms, which is one week, so the header's
        // last-update time falls somewhere in the past week; an offset of 86,400,000 shows a time
        // one day ago.
        int deta = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));//模拟不同的刷新时间
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));//修改显示的日期格式
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//修改时间显示格式

        mAdapter=new InvitedFriendAdapter();
        recyclerView_code.setAdapter(mAdapter);
        mRefreshLayout.autoRefresh();
        recyclerView_code.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView_code.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        recyclerView_code.addItemDecoration(new DividerItemDecoration(
                getActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The reset and request are posted to the layout's message queue instead of
                // running inside the callback, so they run after onRefresh has returned.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye","onRefresh");
                        // Puts paging back to the first page before asking for it, so the
                        // request's page field and arg1 are both 1.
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
                // Raised before the request goes out. If that page fails, the handler lowers it
                // again: 2 becomes 3, the failure returns it to 2, and the next pull asks for 3
                // again.
                pageOutter++;
                initDataBonus(pageOutter);
            }
        });
    }

    /**
     * Builds the form fields and posts them without touching any view. Each callback instead sends
     * a Message to handler_dongtai_bonus, with the page in arg1 and the parsed JSON, or null, in
     * obj.
     */
    public void initDataBonus(int page) {
        int pageInner=page;
        String token= SysUtils.getToken();
        Map<String,String> map = new HashMap<>();
        map.put("token", token);
        // The page field is read from pageOutter, while pageInner is what comes back in arg1. The
        // refresh and load-more callers set pageOutter to the same value they pass, so the two
        // match.
        map.put("page",String.valueOf(pageOutter));
        map.put("page_num",String.valueOf(numOutter));
        OkHttpUtil.onPost("https://203.0.113.1/api.php/user/my_yq_user", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // obtainMessage(0, pageInner, 0) leaves obj null, which the handler treats as a
                // failure for that page.
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_dongtai_bonus.sendMessage(handler_dongtai_bonus.obtainMessage(0, pageInner, 0));
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "我邀请的用户接口返回数据onResponse---->" + response);
                // A body that fastjson cannot parse is reported as the same null-obj failure as a
                // network error.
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
            // Runs on the Looper of the thread that built the fragment, because the Handler was
            // created with no arguments. obj is the parsed reply or null on failure, and arg1 is
            // the page the reply belongs to.
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject == null) {
                if (msg.arg1==1){
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1>1){
                    // Undoes the increment from onLoadMore so that the same page is requested
                    // again.
                    pageOutter--;
                    mRefreshLayout.finishLoadMore();
                }
                return;
            }
            // On code "1" the data array becomes beans and is shown. On "0" the list is emptied
            // when the reply is for page 1.
            if (jsonObject.getString("code").equals("1")) {
                linearlayout_nodata.setVisibility(View.GONE);
                final JSONArray arys = jsonObject.getJSONArray("data");
                // Serializes the data array back to text and parses it as a list of
                // InvitedFriendsBean, which turns the generic JSONArray into typed beans.
                String itemHomeListsString = JSONArray.toJSONString(arys);
                itemBonus = JSONObject.parseArray(itemHomeListsString, InvitedFriendsBean.class);
                // Page 1 replaces everything shown, as after a pull-to-refresh; higher pages are
                // appended below the current rows.
                if (msg.arg1==1){
                    mAdapter.replaceData(itemBonus);
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1>1){
                    mAdapter.addData(itemBonus);
                    mRefreshLayout.finishLoadMore();
                }
            } else if (jsonObject.getString("code").equals("0")){
                // Page 1 with code "0" shows the empty-state view and clears the list. A later
                // page with "0" only stops the load-more spinner, keeping the rows already shown
                // and the raised pageOutter.
                if (msg.arg1==1){
                    linearlayout_nodata.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(new ArrayList<InvitedFriendsBean>());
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
     * Binds one InvitedFriendsBean to the invited_friend_item layout for each row.
     */
    public class InvitedFriendAdapter extends BaseQuickAdapter<InvitedFriendsBean, BaseViewHolder> {
        public InvitedFriendAdapter() {
            super(R.layout.invited_friend_item);
        }
        @Override
        protected void convert(BaseViewHolder helper, InvitedFriendsBean item) {
            // The phone is wrapped in parentheses, so a value of 12345 is shown as (12345).
            helper.setText(R.id.invited_name,item.getUser_name())
                    .setText(R.id.invited_phone,"("+item.getPhone()+")")
                    .setText(R.id.invited_creadt_time,item.getCreate_time());
            // Radius 10 with margin 0, rounding only the two top corners of the avatar; a new
            // transformation is built each time a row is bound.
            Transformation<Bitmap> transformation = new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP);
            ImageView friend_headimag=helper.getView(R.id.friend_headimag);
            ImageUtil.loadImage(friend_headimag,item.getHeadimage(),transformation);
        }
    }
}
