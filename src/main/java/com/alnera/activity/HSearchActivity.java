/*
 * Runs a product search screen: a text field drives a label that either closes the screen or
 * starts a search, and the soft keyboard toggles between a hot-words grid and the result list. A
 * search starts by storing the keyword in key_word and calling autoRefresh, whose refresh listener
 * runs initSearch. Both network calls parse the reply on the callback and pass the JSON object to
 * a Handler, which fills the matching adapter. Hot words are fetched again each time the keyboard
 * appears, and picking one runs the same refresh path as typing a keyword.
 */
package com.alnera.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.Constant;
import com.alnera.bean.ItemHomeData;
import com.alnera.bean.ItemRemen;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.ImageUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SoftKeyBoardListener;
import com.alnera.util.SysUtils;
import com.alnera.widget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen with two lists sharing one keyword: recyclerViewRemen shows hot words, and
 * recyclerViewComment inside refreshLayout shows search results.
 */
public class HSearchActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_search)
    EditText searchEt;
    @BindView(R.id.tv_cancel)
    TextView textviewCancel;
    @BindView(R.id.recyclerView_remen)
    RecyclerView recyclerViewRemen;
    @BindView(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;

    private String TAG = "HSearch";
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private String mTitle;
    private int pageOutter = 1;
    private int numOutter = 15;
    /**
     * Last parsed search results; each handler_search success replaces it.
     */
    private List<ItemHomeData> itemHomeData;
    /**
     * Last parsed hot-word list; each handler_top success replaces it.
     */
    private List<ItemRemen> itemRemens;
    /**
     * Keyword read by initSearch; it must be set before autoRefresh is called, or the request
     * sends the previous word (empty at first).
     */
    private String key_word = "";          //商品词汇
    private InputMethodManager inputMethodManager = null;

    private QuickAdapter_Search quickAdapterSearch;
    private QuickAdapter_Top quickAdapter_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the delayed timer task in initView that toggles the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test", "HSearchActivity");

        // Keeps the right-hand label in step with the field: "取消" while empty, "确定" otherwise, and
        // onViewClicked branches on that exact text.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                Log.i(TAG, "TEXT--->" + text);

                if (TextUtils.isEmpty(text)) {
                    textviewCancel.setText("取消");
                } else {
                    textviewCancel.setText("确定");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        quickAdapter_top = new QuickAdapter_Top();
        // Four vertical spans; QuickAdapter_Top sets each cell to a quarter of the screen width so
        // the cells fill the row.
        recyclerViewRemen.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_search, recyclerViewRemen, false);
        // The header is part of the adapter, so it stays visible even when the hot-word list is
        // empty.
        quickAdapter_top.setHeaderView(headerView);
        recyclerViewRemen.setAdapter(quickAdapter_top);

        quickAdapterSearch = new QuickAdapter_Search();
        mClassicsHeader = ((ClassicsHeader) refreshLayout.getRefreshHeader());
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));//设置强调色
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));//设置最后更新时间
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));//设置时间格式
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//设置为范围更新时间
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(HSearchActivity.this));
        recyclerViewComment.setAdapter(quickAdapterSearch);
        // With replaceData given an empty list, this layout is shown in place of result rows.
        quickAdapterSearch.setEmptyView(R.layout.view_search_empty, recyclerViewComment);

        // Every refresh, whether pulled or started by autoRefresh, reruns the search with the
        // current key_word; posting to the layout runs initSearch after the refresh callback
        // returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        initSearch();
                    }
                });
            }
        });

        // Keyboard shown means the user is editing, so the hot-word grid replaces the results and
        // hot words are reloaded each time; hiding it only brings the results back, leaving the
        // grid as it is.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                recyclerViewRemen.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                initTop();
                Log.i(TAG, "keyBoardShow");
            }

            @Override
            public void keyBoardHide(int height) {
                refreshLayout.setVisibility(View.VISIBLE);
                Log.i(TAG, "keyBoardHide");
            }
        });

        // One-shot task that toggles the soft keyboard 200 ms after setup; it runs on the Timer's
        // thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //开启键盘
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of Enter is acted on, so one press searches once; that event is
        // consumed, and every other key goes to the normal dispatch.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            String text = searchEt.getText().toString().trim();
            // Blank or whitespace-only input shows a toast and leaves key_word unchanged.
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(HSearchActivity.this, "请输入商品关键字");
            } else {
                key_word = text;
                SysUtils.hideKeyBoard(HSearchActivity.this);
                refreshLayout.autoRefresh();
                recyclerViewRemen.setVisibility(View.GONE);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 热门商品
     */
    public void initTop() {
        // Posts the token to the hot-search endpoint; a reply that parses is handed to
        // handler_top, and a reply that fails to parse sends nothing, leaving the grid as it was.
        String token = SysUtils.getToken();

        Map<String, String> data = new HashMap<>();
        data.put("token", token);

        OkHttpUtil.onPost("https://203.0.113.10/api.php/type/hot_search", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) {

            }

            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "热门商品--->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The callback thread hands the object to handler_top, which was created on
                    // the UI thread, so the adapter is updated there.
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_top.sendMessage(message);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 获取搜索到的商品
     */
    public void initSearch() {
        // Posts key_word and token to the search endpoint; every outcome sends handler_search a
        // message except a reply that fails to parse.
        String token = SysUtils.getToken();

        refreshLayout.setVisibility(View.VISIBLE);

        Map<String, String> data = new HashMap<>();
        data.put("word", key_word);
        data.put("token", token);

        Log.i(TAG, "搜索关键字为--->" + key_word);

        OkHttpUtil.onPost("https://203.0.113.10/api.php/type/search_goods", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // An empty Message (obj null) still reaches handler_search so the refresh spinner
                // stops; the result list is left unchanged.
                handler_search.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                handler_search.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "搜索商品--->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_search.sendMessage(message);
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    protected void setOnClick() {

    }

    /**
     * One result row: image, price, CCM reward and name; the whole row and its button open the
     * same product page in WebViewActivity, built from the item's code.
     */
    public class QuickAdapter_Search extends BaseQuickAdapter<ItemHomeData, BaseViewHolder> {

        public QuickAdapter_Search() {
            super(R.layout.item_search);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final ItemHomeData item) {
            ImageUtil.loadImage((ImageView) viewHolder.getView(R.id.imageview_left), item.getFace_img());

            viewHolder.setText(R.id.textview_price, "￥" + item.getActive_price())
                    .setText(R.id.textview_reward, "奖CCM " + item.getCcm())
                    .setText(R.id.textview_title, item.getGoods_name());

            viewHolder.setOnClickListener(R.id.rl_out, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "商品详情");
                    intent.setClass(HSearchActivity.this, WebViewActivity.class);
                    intent.putExtra("url", Constant.getGoodsDetailUrl(item.getCode()));
                    startActivity(intent);
                }
            });

            viewHolder.setOnClickListener(R.id.btn_qiang, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "商品详情");
                    intent.setClass(HSearchActivity.this, WebViewActivity.class);
                    intent.putExtra("url", Constant.getGoodsDetailUrl(item.getCode()));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * One hot-word cell; tapping it searches for that word as if it were typed.
     */
    public class QuickAdapter_Top extends BaseQuickAdapter<ItemRemen, BaseViewHolder> {

        public QuickAdapter_Top() {
            super(R.layout.item_remen);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final ItemRemen item) {
            RelativeLayout relative_out = viewHolder.getView(R.id.ll_out);
            ViewGroup.LayoutParams lp = relative_out.getLayoutParams();
            // Cell width is screen width divided by 4 with integer division, e.g. 1080 px gives
            // 270 px per cell.
            int size = SysUtils.getScreenWidth(HSearchActivity.this) / 4;
            lp.width = size;
            relative_out.setLayoutParams(lp);

            viewHolder.setText(R.id.textview_remen, item.getWord());

            viewHolder.setOnClickListener(R.id.ll_click, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerViewRemen.setVisibility(View.GONE);
                    // Set before autoRefresh so the refresh listener's initSearch sends this word.
                    key_word = item.getWord();
                    refreshLayout.autoRefresh();
                    recyclerViewRemen.setVisibility(View.GONE);
                    SysUtils.hideKeyBoard(HSearchActivity.this);
                }
            });
        }
    }

    /**
     * Same search path as the Enter key when the label reads "确定"; when it reads "取消" the screen
     * closes.
     */
    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        if (textviewCancel.getText().equals("确定")) {
            String text = searchEt.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(HSearchActivity.this, "请输入商品关键字");
            } else {
                key_word = text;
                SysUtils.hideKeyBoard(HSearchActivity.this);
                refreshLayout.autoRefresh();
                recyclerViewRemen.setVisibility(View.GONE);
            }
        } else if (textviewCancel.getText().equals("取消")) {
            finish();
        }
    }

    /**
     * Handles a parsed hot-search reply: code "1" replaces the grid with the "data" array, code
     * "0" empties it, any other code leaves it unchanged.
     */
    public Handler handler_top = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if ("1".equals(jsonObject.getString("code"))) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The array is turned back into a JSON string so fastjson can parse it into typed
                // ItemRemen objects.
                String hotWordsString = JSONArray.toJSONString(jsonArray);
                itemRemens = JSONObject.parseArray(hotWordsString, ItemRemen.class);

                quickAdapter_top.replaceData(itemRemens);
            } else if ("0".equals(jsonObject.getString("code"))) {
                quickAdapter_top.replaceData(new ArrayList<ItemRemen>());
            }
        }
    };

    /**
     * Receives every initSearch outcome; the spinner is stopped first, so a failed or empty
     * request still ends the refresh.
     */
    public Handler handler_search = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }

            JSONObject jsonObject = (JSONObject) msg.obj;
            // A null obj comes from the failure and error paths; the shown results stay as they
            // were.
            if (jsonObject != null) {
                // Code "1" replaces the rows with the "data" array; code "0" clears them and shows
                // the empty view; other codes change nothing.
                if (jsonObject.getString("code").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String itemHomeListsString = JSONArray.toJSONString(jsonArray);
                    itemHomeData = JSONObject.parseArray(itemHomeListsString, ItemHomeData.class);

                    quickAdapterSearch.replaceData(itemHomeData);
                } else if (jsonObject.getString("code").equals("0")) {
                    quickAdapterSearch.replaceData(new ArrayList<ItemHomeData>());
                }
            }
        }
    };
}
