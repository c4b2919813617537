/*
 * Shows the comments of one news item in a paged, pull-to-refresh list and lets the user post a
 * new comment from a bottom popup. Refresh and load-more trigger initDataBounse, which posts the
 * page request and hands the parsed JSON, or a null object on failure, to handler_found together
 * with the page number. handler_found then replaces the list (page 1) or appends to it (later
 * pages) and ends the matching refresh state. Posting goes from the popup's submit button through
 * initDataPinlun to handler_pinglun, which adds a local entry and starts a fresh page-1 load. The
 * counter pageOutter is shared by both paging listeners and the failure path, which steps it back.
 */
package com.alnera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.CommentDetailBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.AuthPreferences;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 评论详情
 */
public class JCommentDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton comment_detail_back;
    private String news_id;
    private TextView comment_count_tv;
    private String comment_count;
    private LinearLayout linearlayout_nodata;
    private RecyclerView recycleview_comment;
    private List<CommentDetailBean> itemLeiDas = new ArrayList<>();
    private Drawable mDrawableProgress;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private QuickAdapter mAdapter;
    private LinearLayout linearlayout_status;
    private PopupWindow popupWindow;
    private TextView btn_submit;
    private EditText inputComment;
    private String TAG = "评论详情";
    private RelativeLayout et_content_rellayout;
    private String comment1;
    private LinearLayout line_out;

    @Override
    protected int getContentView() {
        // The base class flag is set here, before the layout id is returned, so it is in place
        // when the base activity uses the layout.
        ifNeedStatus = true;
        return R.layout._activity_commment_detaile;
    }

    @Override
    protected void initView() {

        MyLogUtil.d("test","JCommentDetailActivity" );

        comment_detail_back = findViewById(R.id.comment_detail_back);
        comment_count_tv = findViewById(R.id.comment_count_tv);
        et_content_rellayout = findViewById(R.id.et_content_rellayout);
        line_out = findViewById(R.id.line_out);
        Intent intent = getIntent();
        // news_id is read once here and sent with every list request and every new comment, so it
        // must be in the launching intent.
        news_id = intent.getStringExtra("news_id");
        comment_count = intent.getStringExtra("comment_count");
        // The count string from the intent is shown as given, followed by the "comments" suffix;
        // it is not updated after posting.
        comment_count_tv.setText(comment_count + "条评论");
        linearlayout_nodata = findViewById(R.id.linearlayout_nodata);
        recycleview_comment = findViewById(R.id.recycleview_comment);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        // The cast assumes the layout's refresh header is a ClassicsHeader.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        //设置 Header 为 自定义的
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mAdapter = new QuickAdapter();
        recycleview_comment.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        recycleview_comment.addItemDecoration(new DividerItemDecoration(this));
        recycleview_comment.setAdapter(mAdapter);

        //开始自动刷新
        mRefreshLayout.autoRefresh();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Posting to the layout's queue runs the reload after the refresh callback
                // returns; pageOutter is reset so later load-more steps count up from 1 again.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye", "onRefresh");
                        pageOutter = 1;
                        initDataBounse(1);
                    }
                });
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.i("fenye", "onLoadmore");
                // The page is advanced before the request. If it fails, handler_found steps it
                // back, so the next load-more asks for the same page again.
                pageOutter = pageOutter + 1;
                initDataBounse(pageOutter);
            }
        });
    }

    @Override
    protected void setOnClick() {
        comment_detail_back.setOnClickListener(this);
        et_content_rellayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_detail_back:
                finish();
                break;
            case R.id.et_content_rellayout:
                showPopupCommnet();
                // The keyboard toggle waits 200 ms so the popup window exists first; cancelling
                // the timer inside run() ends its thread after the single task.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        timer.cancel();
                    }
                },200);
                break;
        }
    }

    /**
     * Builds a new popup and input field on each open, so inputComment and btn_submit always point
     * at the latest popup.
     */
    @SuppressLint("WrongConstant")
    private void showPopupCommnet() {
        View view = LayoutInflater.from(this).inflate(R.layout.comment_popupwindow, null);
        inputComment = view.findViewById(R.id.et_content);
        btn_submit = view.findViewById(R.id.tv_confirm);
        // 彈出显示键盘
        inputComment.setFocusableInTouchMode(true);
        inputComment.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) inputComment.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputComment, 0);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        // ACTION_OUTSIDE touches dismiss the popup; returning false leaves the event to normal
        // handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        // 设置点击窗体外侧消失
        popupWindow.setOutsideTouchable(true);
        // 解决悬浮窗口遮盖住输入框的问题
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // A second setSoftInputMode call replaces the first, so the window resizes for the
        // keyboard rather than keeping the unchanged state.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 实例化一个透明的ColorDrawable
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(cd);
        // 设置窗口显示的位置。
        popupWindow.showAtLocation(line_out, Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();

        // 监听悬浮框退出
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // The text is trimmed first, so input made only of spaces counts as empty and only shows a
        // toast. Non-empty text is stored in comment1, which initDataPinlun and handler_pinglun
        // both read later.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment1 = inputComment.getText().toString().trim();
                Log.i("comment1--------", comment1);
                if (comment1 != null && !"".equals(comment1)) {
                    initDataPinlun();
                } else {
                    Toast.makeText(JCommentDetailActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }


    /**
     * Current page for list requests, starting at 1; pages hold numOutter items, 8 by default.
     */
    private int pageOutter = 1;
    private int numOutter = 8;

    /**
     * The request body takes its page from pageOutter, not from the page argument. page only
     * travels back to handler_found as arg1, where 1 means a refresh and anything larger means
     * load-more. All three outcomes send exactly one message, so the refresh or load state is
     * always handed to the handler.
     */
    public void initDataBounse(final int page) {
        String token = SysUtils.getToken();


        Map<String, String> data = new HashMap<>();
        data.put("page", String.valueOf(pageOutter));
        data.put("page_num", String.valueOf(numOutter));
        data.put("token", token);
        data.put("news_id", news_id);

        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/get_comment", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // obtainMessage(0, page, 0) leaves obj null, which handler_found reads as a failed
                // request.
                handler_found.sendMessage(handler_found.obtainMessage(0, page, 0));
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_found.sendMessage(handler_found.obtainMessage(0, page, 0));
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "评论详情界面返回的数据为--->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    message.arg1 = page;
                    handler_found.sendMessage(message);
                } catch (JSONException e) {
                    handler_found.sendMessage(handler_found.obtainMessage(0, page, 0));
                }
            }
        });
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that constructs the activity, so
     * list and refresh-layout updates run on that thread, not in the network callback.
     */
    public Handler handler_found = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            // On failure only the refresh state ends. For a load-more, pageOutter is also stepped
            // back, for example from 3 to 2, so the failed page is requested again next time.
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
            if (jsonObject.getString("code").equals("1")) {
                linearlayout_nodata.setVisibility(View.GONE);
                // The "data" array is turned back into a JSON string and parsed as
                // CommentDetailBean objects; itemLeiDas then holds only the page just received.
                JSONArray array = jsonObject.getJSONArray("data");
                String itemHomeListsString = JSONArray.toJSONString(array);
                itemLeiDas = JSONObject.parseArray(itemHomeListsString, CommentDetailBean.class);
                if (msg.arg1 == 1) {
                    mAdapter.replaceData(itemLeiDas);
                    //完成刷新
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1 > 1) {
                    mAdapter.addData(itemLeiDas);
                    mRefreshLayout.finishLoadMore();
                }
                mAdapter.notifyDataSetChanged();

            } else if (jsonObject.getString("code").equals("0")) {
                if (msg.arg1 == 1) {
                    linearlayout_nodata.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(new ArrayList<CommentDetailBean>());
                    mRefreshLayout.finishRefresh();
                }
                if (msg.arg1 > 1) {
                    mRefreshLayout.finishLoadMore();
                }
            }
        }
    };

    private void initDataPinlun() {
        String token = SysUtils.getToken();

        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        // p_id is sent as the constant "0" for every comment posted from this screen.
        data.put("p_id", "0");
        data.put("info", comment1);
        data.put("news_id", news_id);

        // 日志中不输出 token
        Map<String, String> logData = new HashMap<>(data);
        logData.remove("token");
        Log.i(TAG, "封装的数据--->" + logData.toString());
        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/add_comment", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "添加评论接口返回的数据--->" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    // Only a parsed response reaches handler_pinglun. A parse failure, onError or
                    // onFailure sends no message, so the popup and its text stay as they were.
                    handler_pinglun.sendMessage(message);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * On code "1" the message from the server is shown and a local CommentDetailBean is appended.
     * It is built from comment1, the current time in milliseconds as a string, and the stored user
     * name and avatar. The autoRefresh that follows reloads page 1, which replaces that local
     * entry with the server's list.
     */
    public Handler handler_pinglun = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getString("code").equals("1")) {
                Toast.makeText(JCommentDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                mAdapter.addData(new CommentDetailBean(comment1, String.valueOf(new Date().getTime()), getUserName(), getHeadimag()));
                mAdapter.notifyItemChanged(0);
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.autoRefresh();
                inputComment.setText("");
                hintKeyboard();
            }
        }
    };

    public String getUserName() {
        // Reads the stored user info as a JSON object and returns its "user_name" field;
        // getHeadimag below does the same for "headimage".
        String userInfo = AuthPreferences.getUserInfo();
        JSONObject jsonObject = JSON.parseObject(userInfo);
        String user_name = jsonObject.getString("user_name");
        return user_name;
    }

    public String getHeadimag() {
        String userInfo = AuthPreferences.getUserInfo();
        JSONObject jsonObject = JSON.parseObject(userInfo);
        String headimage = jsonObject.getString("headimage");
        return headimage;
    }

    // 隐藏软键盘
    private void hintKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Binds each CommentDetailBean to one row of item_comment_detail: user name, create_time
     * passed through SysUtils.formatDateTime_timeStamp, comment text, and the avatar loaded as a
     * circle into comment_headimag.
     */
    public class QuickAdapter extends BaseQuickAdapter<CommentDetailBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.item_comment_detail);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, CommentDetailBean item) {
            viewHolder.setText(R.id.comment_nikename, item.getUser_name()).
                    setText(R.id.comment_creattime, SysUtils.formatDateTime_timeStamp(item.getCreate_time())).
                    setText(R.id.comment_desc, item.getInfo());
            ImageView imageView = viewHolder.getView(R.id.comment_headimag);
            ImageUtil.loadCircleImage(imageView, item.getHeadimage());
        }
    }
}
