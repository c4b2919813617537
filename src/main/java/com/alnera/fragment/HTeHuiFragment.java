/*
 * Shows a discount category screen: a left list of top-level categories and a three-column grid of
 * subcategories for the selected one. initData builds both adapters and calls getClassifyLeft,
 * whose response reaches handler_classify_left; that handler checks the first category and calls
 * getSecondClassify, whose response handleType puts into the grid. Tapping a left item repeats
 * that second request for its id, and tapping a grid item opens SecondTypeActivity with the
 * subcategory id. Network callbacks only post Messages to Handlers, so list and view changes run
 * on the Handler's thread. EventBus events reload the whole screen through getClassifyLeft.
 */
package com.alnera.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cylefen.view.activity.SecondTypeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.activity.HSearchActivity;
import com.alnera.bean.ItemClassify_left;
import com.alnera.bean.MessageEventBus;
import com.alnera.bean.RecommendTypeReponse;
import com.alnera.bean.event.RefreshHomeEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ImageUtil;
import com.alnera.util.JsonUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.PopupWindowFactory;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页特惠
 */
public class HTeHuiFragment extends com.cylefen.view.fragment.BaseFragment implements View.OnClickListener {
    @BindView(R.id.good_title)
    TextView titleText;
    @BindView(R.id.recyclerView_left)
    RecyclerView recyclerViewLeft;
    @BindView(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;
    private String TAG = "HTeHuiFragment";
    private ClassicsHeader mClassicsHeader;
    /**
     * Parsed top-level categories, null until the first successful response; the same list is
     * handed to leftAdapter, so flag changes in checkClassify act on the adapter's rows.
     */
    private List<ItemClassify_left> itemClassify_lefts;

    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;

    private Drawable mDrawableProgress;
    private int pageOutter = 1;
    private int numOutter = 15;
    /**
     * Id of the selected top-level category, sent as p_id by getSecondClassify; empty until the
     * first response or tap sets it.
     */
    private String checkType = "";

    private PopupWindowFactory popupWindowFactory;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_clasify;
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; without it neither refresh method receives
        // events.
        EventBus.getDefault().register(this);
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.popup_up_progress, null, false);
        popupWindowFactory = new PopupWindowFactory(getActivity(), inflate,
                SysUtils.getWidth(getActivity()),
                SysUtils.getHeight(getActivity()),
                false);
        leftAdapter = new LeftAdapter();
        rightAdapter = new RightAdapter();
        // Three columns; RightAdapter sizes every cell to a third of the width left after 150dp is
        // taken off the screen width.
        recyclerViewComment.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewLeft.setAdapter(leftAdapter);

        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemClassify_left itemClassify_left = (ItemClassify_left) adapter.getItem(position);
                titleText.setText(itemClassify_left.getCategory_name());
                // checkClassify below resets every row's flag anyway, leaving only this position
                // at "1".
                leftAdapter.getData().get(position).setIfCheck("1");
                checkType = itemClassify_left.getId();
                checkClassify(position);
                // Replaces the grid with the tapped category's subcategories; the title is updated
                // first so it changes even if the request fails.
                getSecondClassify(checkType);
            }
        });

        recyclerViewComment.setAdapter(rightAdapter);
        // Shown whenever the grid data is empty or null, which handleType sets when a response is
        // not successful.
        rightAdapter.setEmptyView(R.layout.view_classify_empty, recyclerViewComment);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendTypeReponse.SubBean item = rightAdapter.getItem(position);
                Intent it = new Intent(getActivity(), SecondTypeActivity.class);
                it.putExtra("id", item.id);
                startActivity(it);
            }
        });
        getClassifyLeft();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //ThreadMode属性可省略，表示订阅方法的线程模式，
    public void refresh(MessageEventBus messageEvent) {
        // Only the "home" message reloads; any other message text is ignored.
        if (messageEvent.getMessage().equals("home")) {
            getClassifyLeft();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //ThreadMode属性可省略，表示订阅方法的线程模式，
    public void refresh(RefreshHomeEvent messageEvent) {
        getClassifyLeft();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler_classify_left = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject data = (JSONObject) msg.obj;
            if (data != null) {
                String code = data.getString("code");
                // Only code "1" counts as success; any other code leaves the left list, title and
                // grid untouched.
                if ("1".equals(code)) {//成功
                    JSONArray dataArr = data.getJSONArray("data");
                    // The array is serialized back to a string and parsed again to get typed
                    // ItemClassify_left beans.
                    String strJson = JSONArray.toJSONString(dataArr);
                    itemClassify_lefts = JSONObject.parseArray(strJson, ItemClassify_left.class);
                    Log.i(TAG, JSONObject.toJSONString(itemClassify_lefts) + "");
                    // With a null or empty list no category is selected and no grid request is
                    // made, yet setNewData below still runs and empties the left list.
                    if (itemClassify_lefts != null && itemClassify_lefts.size() > 0) {
                        itemClassify_lefts.get(0).setIfCheck("1");
                        checkType = itemClassify_lefts.get(0).getId();
                        titleText.setText(itemClassify_lefts.get(0).getCategory_name());
                        getSecondClassify(checkType);

                    }
                    leftAdapter.setNewData(itemClassify_lefts);
                }
            }
        }
    };

    @OnClick(R.id.rl_search)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), HSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Sets "1" on pos and "0" on every other row so exactly one category is drawn checked; needs
     * itemClassify_lefts non-null, which holds once there are left rows to tap.
     */
    public void checkClassify(int pos) {
        for (int i = 0; i < itemClassify_lefts.size(); i++) {
            if (pos == i) {
                itemClassify_lefts.get(i).setIfCheck("1");
            } else {
                itemClassify_lefts.get(i).setIfCheck("0");
            }
        }
        leftAdapter.replaceData(itemClassify_lefts);
    }

    public class LeftAdapter extends BaseQuickAdapter<ItemClassify_left, BaseViewHolder> {

        public LeftAdapter() {
            super(R.layout.item_classify_left);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemClassify_left item) {
            helper.setText(R.id.rb_category, item.getCategory_name());
            // Any non-empty flag other than "0" counts as checked; null or empty means unchecked.
            if (!TextUtils.isEmpty(item.getIfCheck()) && !item.getIfCheck().equals("0")) {
                helper.setChecked(R.id.rb_category, true);
            } else {
                helper.setChecked(R.id.rb_category, false);
            }
        }
    }

    public class RightAdapter extends BaseQuickAdapter<RecommendTypeReponse.SubBean, BaseViewHolder> {
        public RightAdapter() {
            super(R.layout.recommend_type_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendTypeReponse.SubBean item) {
            LinearLayout linearImage = helper.getView(R.id.relative_out);
            ViewGroup.LayoutParams lp = linearImage.getLayoutParams();
            // Cell width is a third of the screen after 150dp: for example a 1080px screen where
            // dip2px returns 450 gives (1080 - 450) / 3 = 210px, integer division dropping any
            // remainder.
            int actImageWidth = (SysUtils.getScreenWidth(getActivity()) - SysUtils.dip2px(getContext(), 150.0F)) / 3;
            lp.width = actImageWidth;
            linearImage.setLayoutParams(lp);

            ImageView goodImage = helper.getView(R.id.recommend_image);
            // The image gets a square of the same width, so the cell stays square regardless of
            // the picture's size.
            goodImage.setLayoutParams(new LinearLayout.LayoutParams(actImageWidth, actImageWidth));
            ImageUtil.loadImage(goodImage, item.cover, R.mipmap.img_placeholder);
            helper.setText(R.id.recommend_text, item.category_name);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handleType = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonStr = (String) msg.obj;
            // An empty Message from onFailure or onError carries a null obj, so the grid keeps its
            // current data.
            if (!TextUtils.isEmpty(jsonStr)) {
                RecommendTypeReponse recommendTypeReponse = JsonUtil.parseJson(jsonStr, RecommendTypeReponse.class);
                if (recommendTypeReponse != null && "1".equals(recommendTypeReponse.code)) {
                    rightAdapter.setNewData(recommendTypeReponse.data);
                } else {
                    // Unparseable JSON or a code other than "1" clears the grid, which brings up
                    // the empty view.
                    rightAdapter.setNewData(null);
                }
            }
        }
    };

    /**
     * Posts only the token; a successful body is parsed to a JSONObject and passed to
     * handler_classify_left, while a body that is not valid JSON is caught here and no message is
     * sent, so the screen stays unchanged.
     */
    public void getClassifyLeft() {
        String token = SysUtils.getToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        String url = "https://203.0.113.10/api.php/type/discount";
        OkHttpUtil.onPost(url, params, this, new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler_classify_left.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_classify_left.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String backJson) throws IOException {
                Log.d("test", "分类子项--->" + backJson);
                try {
                    JSONObject jsonData = JSON.parseObject(backJson);
                    Message msg = new Message();
                    msg.obj = jsonData;
                    handler_classify_left.sendMessage(msg);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    // 正在啟动加载数据块
    public void getSecondClassify(String curTag) {
        // Same endpoint as getClassifyLeft with p_id set to curTag to ask for that category's
        // children; the raw body string goes to handleType, which does the parsing, so a bad body
        // clears the grid instead of being dropped here.
        String token = SysUtils.getToken();
        Map<String, String> params = new HashMap<>();
        params.put("p_id", curTag);
        params.put("token", token);
        String url = "https://203.0.113.10/api.php/type/discount";
        OkHttpUtil.onPost(url, params, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handleType.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handleType.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String backJson) throws IOException {
                Log.d("test", "商品类型为--->" + backJson);
                Message msg = new Message();
                msg.obj = backJson;
                handleType.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the progress popup built in initData if it is showing when a message arrives.
            if (popupWindowFactory != null && popupWindowFactory.ifShow()) {
                popupWindowFactory.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for "WEBSOCKET_ACTION" broadcasts from the time the fragment starts; removed in
        // onDestroy.
        IntentFilter itFilter = new IntentFilter("WEBSOCKET_ACTION");
        getActivity().registerReceiver(imReceiver, itFilter);
    }

    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            // Only intents with this action and a non-empty "chat" extra are parsed; text that is
            // not JSON is caught and ignored.
            if ("WEBSOCKET_ACTION".equals(actionName)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String chatString = bundle.getString("chat");
                    if (!TextUtils.isEmpty(chatString)) {
                        try {
                            JSONObject.parseObject(chatString).getJSONObject("message");
                        } catch (JSONException exception) {
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from initData and the receiver registration from
        // onStart.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(imReceiver);
    }
}
