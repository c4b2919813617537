/*
 * Shows the user's shopping cart and lets them change quantities, check rows, delete, bookmark and
 * go to order confirmation. A pull-to-refresh or an automatic refresh on resume posts the cart
 * request. Each network callback parses the reply and passes it as a Message to its own Handler,
 * and that Handler updates the views. Normal mode is for checkout and enforces the is_radio rule:
 * a row with is_radio "1" may only be checked alone. Edit mode checks rows freely and turns the
 * bottom button into delete. Every path ends in notifyCount, which rebuilds the total and the
 * button label from the adapter's rows.
 */
package com.alnera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cylefen.view.fragment.BaseFragment;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.activity.HOrderConfirmActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.adapter.slidingmenu.SlideRecyclerView;
import com.alnera.adapter.slidingmenu.SlidingAdapter;
import com.alnera.bean.Constant;
import com.alnera.bean.ItemMyCart;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.LogUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.ToastUtil;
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

import okhttp3.Call;
import okhttp3.Response;

/**
 * HCartFragment：购物车
 */
public class HCartFragment extends BaseFragment {

    /**
     * Log tag used by every Log call in this fragment.
     */
    private String TAG = "购物车";


    /**
     * 编辑
     */
    @BindView(R.id.textview_edit)
    TextView textviewEdit;
    /**
     * 是否全选
     */
    @BindView(R.id.imagebtn_check)
    ImageView imagebtnCheck;
    /**
     * 全选
     */
    @BindView(R.id.textview_all)
    TextView textviewAll;
    /**
     * The swipe-menu list; closeMenu is called on it after a bookmark and after a delete, so an
     * open row menu folds back.
     */
    @BindView(R.id.recyclerView_comment)
    SlideRecyclerView mRecyclerView;

    /**
     * Rebuilt on every load from the list reply and handed to a new adapter; the detail-page click
     * reads goods ids from it by position.
     */
    private List<ItemMyCart> itemMyCarts;//原始数据

    /**
     * Drives the select-all icon; checkAll, getIfCheckAll and unchecking a row in checkout mode
     * update it, and checkAll reads it to choose between clearing and selecting.
     */
    private boolean ifCheckAll = false;
    /**
     * False means checkout mode and true means delete mode; it changes how row checks and
     * select-all behave and what the bottom button does and says.
     */
    private boolean ifEdit = false;

    /**
     * Shown when a limited (is_radio "1") row would be combined with other rows.
     */
    private String tip = "限购商品不能与其他商品同时结算";
    /**
     * Shown when more than one limited row would be checked at once.
     */
    private String tip1 = "限购商品一天只能结算一件";

    /**
     * Replaced on each successful non-empty load; the handlers and click code read rows through
     * it, so they expect a load to have happened first.
     */
    private SlidingAdapter slidingAdapter;

    @BindView(R.id.linearlayout_nodata)
    LinearLayout linearlayout_nodata;
    /**
     * 去结算
     *
     */
    @BindView(R.id.btn_jiesuan)
    Button btnJiesuan;
    /**
     * Bottom bar with the total and the button; hidden whenever the cart shows its empty state.
     */
    @BindView(R.id.rl_deal)
    RelativeLayout rlDeal;
    /**
     * 合计
     *
     */
    @BindView(R.id.textview_jine)
    TextView textviewJine;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    /**
     * Adapter positions sent with the latest delete request; they are set before delete() runs
     * because handler_delete reads them when the reply arrives.
     */
    private List<Integer> deletePositions;
    /**
     * Rows currently checked, used for the is_radio rule and to build the checkout id list;
     * refresh, load, clearing select-all and leaving edit mode replace it with a new empty list.
     */
    private List<ItemMyCart> itemMyCarts_Check;//选中的数据

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart;
    }

    /**
     * Sets up the refresh header, the list layout and the refresh listener; the list itself is
     * only loaded by a refresh, started from onResume.
     */
    @Override
    public void initData() {

        MyLogUtil.d("test", "HCartFragment");

        mClassicsHeader = ((ClassicsHeader) mRefreshLayout.getRefreshHeader());
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA);
        mClassicsHeader.setTimeFormat(sdf);

        // This format is set after the fixed pattern above, so it is the one applied last.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Posted to the layout so the reset and the request run on the UI thread after the
                // refresh callback returns; the selection and select-all icon are cleared before
                // reloading.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "mRefreshLayout refresh");
                        itemMyCarts_Check = new ArrayList<>();
                        imagebtnCheck.setImageResource(R.mipmap.tuoyuan);
                        initLeiDa();
                    }
                });
            }
        });
    }

    /**
     * Auto-refreshes on every resume unless ifRefresh was cleared; the product-detail click clears
     * it, so coming back from the detail page skips one reload, and it is set back to true here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ifRefresh)
            mRefreshLayout.autoRefresh();
        ifRefresh = true;
    }

    /**
     * 购物车雷达
     */
    private void initLeiDa() {

        // Posts the token to load the cart; the reply goes to handler_leida, which also ends the
        // refresh animation.
        String token = SysUtils.getToken();

        Map<String, String> data = new HashMap<>();

        data.put("token", token);

        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/cart_list", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Message.obtain() carries a null obj, which handler_leida treats as the
                // empty-cart case, so a failed request still ends the refresh and shows the
                // no-data view.
                handler_leida.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_leida.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "购物车数据--->" + response);
                // When the reply is not valid JSON, the stack trace is printed and no message is
                // sent.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);

                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_leida.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改购物车商品数量
     */
    private void changeCartCount(String id, final int num, String goods_id, final int position) {
        // Sends the new quantity for one cart row; position and num travel in arg1 and arg2, so
        // handler_cartCount updates only that row and only after the server replies.
        String  token = SysUtils.getToken();

        Map<String, String> data = new HashMap<>();

        data.put("cart_id", id);
        // Quantity is sent as text, e.g. 4 becomes "4".
        data.put("num", num + "");
        data.put("commodity_code", goods_id);
        data.put("token", token);

        OkHttpUtil.onPut("https://api.shop.example/shop/cart-num", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "购物车数量--->" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);

                    Message message = new Message();
                    message.obj = jsonObject;
                    message.arg1 = position;
                    message.arg2 = num;
                    // Example: row 2 holding "3" and a plus click send num 4 here; on a code "0"
                    // reply row 2 shows "4".
                    handler_cartCount.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 收藏
     */
    public void mark(String goods_id) {
        // Bookmarks one goods id; the server's msg is toasted by handler_mark whatever the result.
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();

        data.put("goods_id", goods_id);
        data.put("token", token);

        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/add_collect", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "收藏--->" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);

                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_mark.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除购物车商品
     */
    private void delete(String goods_id) {
        // The argument is a JSON array text of cart ids, e.g. rows with ids "15" and "22" give
        // ["15","22"]; the single-row delete sends a one-element array.
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();

        data.put("ids", goods_id);
        data.put("token", token);

        Log.i(TAG, "删除发送的数据为--->" + goods_id);

        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/delete_cart", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {

            }

            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "删除--->" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);

                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_delete.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cleared by the detail-page click so the next onResume skips its auto-refresh.
     */
    private boolean ifRefresh = true;

    /*
    * 购物车 雷达
    * */
    public Handler handler_leida = new Handler() {
        // Ends the refresh before anything else. A null obj or code "0" shows the empty state.
        // Code "1" with a non-empty data array shows the list, builds a new adapter and attaches
        // every row listener. Code "1" with no rows shows the empty state, and any other code
        // leaves the views as they were. notifyCount runs for every non-null reply.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The views are null-checked because the reply can arrive after the views are no
            // longer bound.
            if (mRefreshLayout != null)
                mRefreshLayout.finishRefresh();
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject == null) {
                if (rlDeal != null)
                    rlDeal.setVisibility(View.GONE);
                if (linearlayout_nodata != null)
                    linearlayout_nodata.setVisibility(View.VISIBLE);
                if (mRecyclerView != null)
                    mRecyclerView.setVisibility(View.GONE);
            } else {
                // Both lists are reset before parsing, so the checked set never carries over from
                // an earlier load.
                itemMyCarts = new ArrayList<>();
                itemMyCarts_Check = new ArrayList<>();
                if (jsonObject.getString("code").equals("1")) {
                    itemMyCarts = JSONObject.parseArray(jsonObject.getString("data"), ItemMyCart.class);
                    if (itemMyCarts != null && itemMyCarts.size() != 0) {

                        if (rlDeal != null)
                            rlDeal.setVisibility(View.VISIBLE);
                        if (linearlayout_nodata != null)
                            linearlayout_nodata.setVisibility(View.GONE);
                        if (mRecyclerView != null)
                            mRecyclerView.setVisibility(View.VISIBLE);

                        // A new adapter is built per load, so the listeners below are bound to
                        // this load's rows and capture this adapter.
                        slidingAdapter = new SlidingAdapter(getActivity(), itemMyCarts);
                        mRecyclerView.setAdapter(slidingAdapter);

                        slidingAdapter.setOnOutClickListener(new SlidingAdapter.OnOutClickClickLister() {
                            @Override
                            public void onOutClickClick(View view, int position) {
                                Log.i(TAG, "onOutClickClick");
                                // Stops the auto-refresh on return from the detail page so the
                                // cart keeps its checked state.
                                ifRefresh = false;

                                Intent intent = new Intent();
                                intent.putExtra("title", "商品详情");
                                intent.setClass(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", Constant.getGoodsDetailUrl(itemMyCarts.get(position).getGoods_id()));
                                startActivity(intent);


                            }
                        });

                        slidingAdapter.setOnDeleteClickListener(new SlidingAdapter.OnDeleteClickLister() {
                            @Override
                            public void onDeleteClick(View view, int position) {
                                // Swipe delete of one row: its position goes into a fresh
                                // deletePositions so handler_delete removes exactly this row.
                                ItemMyCart itemMyCart = slidingAdapter.getData(position);
                                JSONArray jsonArray_id = new JSONArray();
                                jsonArray_id.add(itemMyCart.getId());
                                deletePositions = new ArrayList();
                                deletePositions.add(position);
                                delete(JSONArray.toJSONString(jsonArray_id));
                            }
                        });


                        /*收藏*/
                        slidingAdapter.setOnMarkClickListener(new SlidingAdapter.OnMarkClickLister() {
                            @Override
                            public void onMarkClick(View view, int position) {
                                // The bookmark itself leaves the row in the cart; the menu is
                                // closed at once rather than after the reply.
                                ItemMyCart itemMyCart = slidingAdapter.getData(position);
                                mark(itemMyCart.getGoods_id());

                                mRecyclerView.closeMenu();
                            }
                        });

                        /*购物车数量+*/
                        slidingAdapter.setOnAddClickListener(new SlidingAdapter.OnAddClickLister() {
                            @Override
                            public void onAddClick(View view, int position) {
                                ItemMyCart itemMyCart = slidingAdapter.getData(position);
                                // Quantity text is parsed, e.g. "3" becomes 4; the row shows the
                                // new value only after handler_cartCount confirms it.
                                int count = Integer.parseInt(itemMyCart.getNum()) + 1;
                                changeCartCount(itemMyCart.getId(), count, itemMyCart.getGoods_id(), position);
                            }
                        });


                        /*购物车数量-*/
                        slidingAdapter.setOnMinusClickLister(new SlidingAdapter.OnMinusClickLister() {
                            @Override
                            public void onMinusClick(View view, int position) {
                                ItemMyCart itemMyCart = slidingAdapter.getData(position);
                                // Going below 1 is refused on the device: a row holding "1" gives
                                // 0, so a toast is shown and no request is made.
                                int count = Integer.parseInt(itemMyCart.getNum()) - 1;

                                if (count == 0)
                                    ToastUtil.showToast(getContext(), "数量不能为0");
                                else
                                    changeCartCount(itemMyCart.getId(), count, itemMyCart.getGoods_id(), position);
                            }
                        });

                        slidingAdapter.setOnCheckClickLister(new SlidingAdapter.OnCheckClickLister() {
                            @Override
                            public void onCheckClick(View view, int position) {
                                Log.i(TAG, "onCheckClick--->" + position);
                                ItemMyCart itemMyCart = slidingAdapter.getData(position);
                                Log.i(TAG, "itemMyCart.getIfCheck()-->" + itemMyCart.getIfCheck());
                                // In edit mode any row toggles with no is_radio rule; the delete
                                // button later scans the adapter rows for the "1" flag, and an
                                // empty flag counts as unchecked.
                                if (ifEdit) {
                                    if ((itemMyCart.getIfCheck().equals("0")) || (TextUtils.isEmpty(itemMyCart.getIfCheck()))) {
                                        slidingAdapter.getData(position).setIfCheck("1");
                                        itemMyCarts_Check.add(slidingAdapter.getData(position));
                                    } else
                                        slidingAdapter.getData(position).setIfCheck("0");
                                    slidingAdapter.notifyItemChanged(position);


                                } else {
                                    // In checkout mode a checked row is unchecked at once and
                                    // select-all is cleared, since at least one row is now
                                    // unchecked.
                                    if (!((itemMyCart.getIfCheck().equals("0")) || (TextUtils.isEmpty(itemMyCart.getIfCheck())))) {
                                        Log.i(TAG, "选中状态直接取消选中");
                                        slidingAdapter.notifyItemChanged(position);
                                        itemMyCarts_Check.remove(slidingAdapter.getData(position));
                                        slidingAdapter.getData(position).setIfCheck("0");

                                        imagebtnCheck.setImageResource(R.mipmap.tuoyuan);
                                        ifCheckAll = false;
                                    } else {

                                        // Checking a row in checkout mode: with nothing checked
                                        // yet any row is accepted. Otherwise a limited row is
                                        // refused with tip1 if a limited row is already checked,
                                        // and with tip if not. A normal row is accepted only when
                                        // no limited row is checked. Example: [A is_radio 0]
                                        // checked, clicking B with is_radio 1 shows tip and B
                                        // stays unchecked.
                                        String is_radio = slidingAdapter.getData(position).getIs_radio();

                                        boolean ifHaveCheckData = false;//是否含有选中数据
                                        boolean ifHaveRadio = false;
                                        if ((itemMyCarts_Check != null) && (itemMyCarts_Check.size() > 0)) {
                                            for (int i = 0; i < itemMyCarts_Check.size(); i++) {
                                                if (itemMyCarts_Check.get(i).getIs_radio().equals("1"))
                                                    ifHaveRadio = true;
                                            }
                                            ifHaveCheckData = true;
                                        }

                                        if (ifHaveCheckData) {
                                            Log.i(TAG, "选中的有数据");
                                            if (is_radio.equals("1")) {
                                                if (ifHaveRadio) {
                                                    Log.i(TAG, "选中的有数据1");
                                                    ToastUtil.showToast(getContext(), tip1);
                                                } else {
                                                    ToastUtil.showToast(getContext(), tip);
                                                    Log.i(TAG, "选中的有数据2");
                                                }
                                            } else if (is_radio.equals("0")) {
                                                if (ifHaveRadio) {
                                                    ToastUtil.showToast(getContext(), tip);
                                                    Log.i(TAG, "选中的有数据3");
                                                } else {
                                                    slidingAdapter.getData(position).setIfCheck("1");
                                                    itemMyCarts_Check.add(slidingAdapter.getData(position));
                                                    slidingAdapter.notifyItemChanged(position);
                                                    getIfCheckAll();
                                                    Log.i(TAG, "选中的有数据4");
                                                }

                                            }
                                        } else {
                                            Log.i(TAG, "没有选中商品 不用判断直接设置选中");
                                            slidingAdapter.getData(position).setIfCheck("1");
                                            itemMyCarts_Check.add(slidingAdapter.getData(position));


                                            slidingAdapter.notifyItemChanged(position);
                                            // Recomputes whether every normal row is now checked
                                            // so the select-all icon follows single clicks.
                                            getIfCheckAll();
                                        }

                                    }
                                }


                                // Runs after every check click so the total and the button count
                                // follow the new selection.
                                notifyCount();
                            }
                        });
                    } else {
                        if (rlDeal != null)
                            rlDeal.setVisibility(View.GONE);
                        if (linearlayout_nodata != null)
                            linearlayout_nodata.setVisibility(View.VISIBLE);
                        if (mRecyclerView != null)
                            mRecyclerView.setVisibility(View.GONE);
                    }
                } else if (jsonObject.getString("code").equals("0")) {
                    if (rlDeal != null)
                        rlDeal.setVisibility(View.GONE);
                    if (mRecyclerView != null)
                        mRecyclerView.setVisibility(View.GONE);
                    if (linearlayout_nodata != null)
                        linearlayout_nodata.setVisibility(View.VISIBLE);
                }
                notifyCount();
            }

        }
    };

    /**
     * 删除
     */
    public Handler handler_delete = new Handler() {
        // On code "1", removes the sent positions from the adapter and from the checked list,
        // refreshes the list, closes the swipe menu, then shows the empty state or updates the
        // count. The server msg is toasted for any code.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            Log.i(TAG, "handler_delete---jsonObject" + JSONObject.toJSONString(jsonObject));
            if (jsonObject.getString("code").equals("1")) {
                // Walks from the last position to the first so removing a higher index does not
                // shift the lower ones; positions [1,3] remove 3 and then 1.
                for (int i = deletePositions.size() - 1; i >= 0; i--) {

                    if ((!TextUtils.isEmpty(slidingAdapter.getData(deletePositions.get(i)).getIfCheck()))
                            &&
                            slidingAdapter.getData(deletePositions.get(i)).getIfCheck().equals("1")) {
                        itemMyCarts_Check.remove(slidingAdapter.getData(deletePositions.get(i)));
                    }
                    // intValue() makes this List.remove(int), removing by index rather than
                    // looking for an equal Integer object.
                    slidingAdapter.getDataAll().remove(deletePositions.get(i).intValue());

                    Log.i(TAG, "deletePositions.get(i)-->" + deletePositions.get(i));

                    Log.i(TAG, "slidingAdapter.getDataAll()--->" + JSONObject.toJSONString(slidingAdapter.getDataAll()));
                }
                slidingAdapter.notifyDataSetChanged();

                mRecyclerView.closeMenu();

                if (slidingAdapter.getDataAll() == null
                        || slidingAdapter.getDataAll().size() == 0) {
                    rlDeal.setVisibility(View.GONE);
                    linearlayout_nodata.setVisibility(View.VISIBLE);

                } else
                    notifyCount();
            }

            ToastUtil.showToast(getContext(), jsonObject.getString("msg"));
        }
    };

    /**
     * 收藏
     */
    public Handler handler_mark = new Handler() {
        // Only toasts the server's msg; nothing in the list changes.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            ToastUtil.showToast(getContext(), jsonObject.getString("msg"));

        }
    };

    /**
     * 购物车数量
     */
    public Handler handler_cartCount = new Handler() {
        // Success here is code "0", unlike the list and delete replies, which test "1"; any other
        // code keeps the old quantity and toasts msg.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getString("code").equals("0")) {
                int position = msg.arg1;
                int count = msg.arg2;

                slidingAdapter.getData(position).setNum(count + "");
                slidingAdapter.notifyItemChanged(position);
                notifyCount();

            } else

                ToastUtil.showToast(getContext(), jsonObject.getString("msg"));

        }
    };

    /**
     * The receiver is registered for the "WEBSOCKET_ACTION" broadcast each time the fragment
     * starts and unregistered in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter("WEBSOCKET_ACTION");
        getActivity().registerReceiver(imReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(imReceiver);
    }

    /**
     * Sums the quantities of checked rows and the total price num × active_price. Price is added
     * only for rows with a model, while quantity is counted for every checked row. It also writes
     * the total into textviewJine and returns "" when the quantity is zero. Example: checked rows
     * 2×9.5 and 1×3 show 22.0 and return "3".
     */
    public String getCheckCount() {
        int i = 0;
        if (slidingAdapter != null && slidingAdapter.getDataAll() != null) {

            List<ItemMyCart> itemMyCarts = slidingAdapter.getDataAll();

            Float moneyAll = 0f;

            for (ItemMyCart item : itemMyCarts) {
                if ((!TextUtils.isEmpty(item.getIfCheck())) && (item.getIfCheck().equals("1"))) {
                    if (item.getModel() != null)
                        moneyAll = moneyAll + (Float.parseFloat(item.getNum()) * Float.parseFloat(item.getModel().getActive_price()));
                    i = i + Integer.parseInt(item.getNum());
                }
            }

            // A zero total is written as "0.00"; any other total goes through SysUtils.getFloat.
            textviewJine.setText("合计:￥" + (moneyAll == 0 ? "0.00" : SysUtils.getFloat(moneyAll)));
            Log.i(TAG, "选择的个数为---->" + i);
        }
        return (i == 0 ? "" : i + "");
    }

    //        非编辑状态全选，只选中可同时结算的数据；编辑状态全选，选中所有数据；
    public void checkAll() {
        // A second press clears every row. In edit mode a press checks every row. In checkout
        // mode: mixed rows toast tip, then check all normal rows and uncheck limited ones. Only
        // normal rows: check them all. Only limited rows: check the one limited row if there is
        // exactly one, otherwise toast tip1. An empty cart changes nothing.
        List<ItemMyCart> itemMyCarts = slidingAdapter.getDataAll();
        if (ifCheckAll) {
            for (ItemMyCart item : itemMyCarts) {
                item.setIfCheck("0");
            }
            ifCheckAll = false;
            imagebtnCheck.setImageResource(R.mipmap.tuoyuan);
            itemMyCarts_Check = new ArrayList<>();
        } else {
            if (ifEdit) {
                for (ItemMyCart item : itemMyCarts) {
                    item.setIfCheck("1");
                }
                ifCheckAll = true;
                imagebtnCheck.setImageResource(R.drawable.yellow_select);

            } else {
                /*
                非编辑状态全选，选中所有0的数据，数据中有1的数据不能选中
                * */
                boolean RADIO = false;
                boolean NOT_RADIO = false;

                List<ItemMyCart> itemMyCartAll = slidingAdapter.getDataAll();
                List<ItemMyCart> itemMyCartAll_RADIO = new ArrayList<>();
                List<ItemMyCart> itemMyCartAll_NOT_RADIO = new ArrayList<>();
                // Rows are split by is_radio; a value other than "0" or "1" falls into neither
                // group and is left as it is.
                for (int position = 0; position < itemMyCartAll.size(); position++) {
                    ItemMyCart itemMyCart = itemMyCartAll.get(position);
                    if (itemMyCart.getIs_radio().equals("1")) {

                        itemMyCartAll_RADIO.add(itemMyCart);
                    } else if (itemMyCart.getIs_radio().equals("0"))
                        itemMyCartAll_NOT_RADIO.add(itemMyCart);

                }

                if ((itemMyCartAll_RADIO.size() > 0) && (itemMyCartAll_RADIO != null))
                    RADIO = true;
                if ((itemMyCartAll_NOT_RADIO.size() > 0 && itemMyCartAll_NOT_RADIO != null))
                    NOT_RADIO = true;

                if (NOT_RADIO) {
                    if (RADIO) {
                        ToastUtil.showToast(getContext(), tip);

                        itemMyCarts_Check = new ArrayList<>();
                        for (ItemMyCart item : itemMyCarts) {
                            if (item.getIs_radio().equals("0")) {
                                item.setIfCheck("1");
                                itemMyCarts_Check.add(item);
                            }
                            // In the mixed case a limited row that was already checked is
                            // unchecked and dropped from the checked list, so the selection holds
                            // only normal rows.
                            if (item.getIs_radio().equals("1") && item.getIfCheck().equals("1")) {
                                itemMyCarts_Check.remove(item);
                                item.setIfCheck("0");
                            }
                        }
                        ifCheckAll = true;
                        imagebtnCheck.setImageResource(R.drawable.yellow_select);

                    } else {
                        itemMyCarts_Check = new ArrayList<>();
                        for (ItemMyCart item : itemMyCarts) {
                            if (item.getIs_radio().equals("0")) {
                                item.setIfCheck("1");
                                itemMyCarts_Check.add(item);
                            }
                        }
                        ifCheckAll = true;
                        imagebtnCheck.setImageResource(R.drawable.yellow_select);
                    }
                } else {
                    if (RADIO) {
                        if (itemMyCartAll_RADIO.size() == 1) {
                            itemMyCarts_Check = new ArrayList<>();
                            for (ItemMyCart item : itemMyCarts) {
                                if (item.getIs_radio().equals("1")) {
                                    item.setIfCheck("1");
                                    itemMyCarts_Check.add(item);
                                }
                            }
                            ifCheckAll = true;
                            imagebtnCheck.setImageResource(R.drawable.yellow_select);
                        } else
                            ToastUtil.showToast(getContext(), tip1);
                    }
                }

            }
        }

        // Every branch ends here, so the list redraws and the total and the button label are
        // recomputed.
        slidingAdapter.notifyDataSetChanged();
        notifyCount();

    }

    /**
     * The total text has no action; the icon and the "all" text both toggle select-all.
     */
    @OnClick({R.id.btn_jiesuan, R.id.textview_edit, R.id.imagebtn_check, R.id.textview_all, R.id.textview_jine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textview_jine:
                break;
            case R.id.btn_jiesuan: {
                // Edit mode: checked positions are collected in ascending order with their ids,
                // and handler_delete removes them from last to first. With none checked, a toast
                // is shown and no request is made.
                if (ifEdit) {
                    JSONArray jsonArray_id = new JSONArray();
                    List<ItemMyCart> itemMyCarts = slidingAdapter.getDataAll();
                    deletePositions = new ArrayList<>();
                    for (int i = 0; i < itemMyCarts.size(); i++) {
                        ItemMyCart item = itemMyCarts.get(i);
                        if ((!TextUtils.isEmpty(item.getIfCheck())) && (item.getIfCheck().equals("1"))) {
                            deletePositions.add(i);
                            jsonArray_id.add(item.getId());
                        }
                    }

                    if (jsonArray_id.size() > 0)
                        delete(JSONArray.toJSONString(jsonArray_id));
                    else
                        ToastUtil.showToast(getContext(), "请选择商品删除");
                } else {
                    // Checkout needs a non-zero checked quantity. A lone limited row with is_buy
                    // "0" is refused. Otherwise the checked cart ids go to the order confirmation
                    // screen as a JSON array under "data".
                    if (TextUtils.isEmpty(getCheckCount()))
                        ToastUtil.showToast(getContext(), "请至少选择一个商品");
                    else {
                        Gson gson = new Gson();
                        LogUtil.e(TAG, "itemMyCarts_Check is " + gson.toJson(itemMyCarts_Check));
                        if (itemMyCarts_Check.size() == 1 && itemMyCarts_Check.get(0).getIs_radio().equals("1")
                                && itemMyCarts_Check.get(0).getIs_buy().equals("0")) {
                            ToastUtil.showToast(getContext(), "邮费区商品每日限购一件");
                        } else {
                            Intent intent = new Intent();
                            JSONArray jsonArray = new JSONArray();
                            for (ItemMyCart item : itemMyCarts_Check) {
                                jsonArray.add(item.getId());
                            }
                            intent.putExtra("data", JSONArray.toJSONString(jsonArray));
                            Log.i(TAG, "选中的商品为" + JSONObject.toJSONString(JSONArray.toJSONString(jsonArray)));
                            intent.setClass(getActivity(), HOrderConfirmActivity.class);
                            startActivity(intent);
                        }

                    }
                }
            }
            break;
            case R.id.imagebtn_check:
                checkAll();
                break;
            case R.id.textview_all:
                checkAll();
                break;
            case R.id.textview_edit:

                // Leaving edit mode unchecks every row and clears the selection, so checkout mode
                // starts with nothing checked.
                if (ifEdit) {
                    ifEdit = false;
                    List<ItemMyCart> itemMyCarts = slidingAdapter.getDataAll();
                    for (ItemMyCart item : itemMyCarts) {
                        item.setIfCheck("0");
                    }
                    slidingAdapter.notifyDataSetChanged();
                    textviewEdit.setText("编辑");
                    textviewAll.setVisibility(View.VISIBLE);
                    imagebtnCheck.setVisibility(View.VISIBLE);
                    imagebtnCheck.setImageResource(R.mipmap.tuoyuan);
                    itemMyCarts_Check = new ArrayList<>();
                } else {
                    // Entering edit mode needs at least one checked row. If select-all was on,
                    // every row, limited ones included, becomes checked, so a delete covers the
                    // whole cart.
                    if (TextUtils.isEmpty(getCheckCount()))
                        ToastUtil.showToast(getContext(), "请至少选中一个商品");
                    else {

                        if (ifCheckAll) {
                            List<ItemMyCart> itemMyCarts = slidingAdapter.getDataAll();
                            itemMyCarts_Check = new ArrayList<>();
                            for (ItemMyCart item : itemMyCarts) {
                                item.setIfCheck("1");
                                itemMyCarts_Check.add(item);
                            }
                            slidingAdapter.notifyDataSetChanged();
                            notifyCount();
                        }
                        ifEdit = true;
                        textviewEdit.setText("完成");
                        textviewAll.setVisibility(View.VISIBLE);
                        imagebtnCheck.setVisibility(View.VISIBLE);

                    }

                }
                // Relabels the button as delete or checkout to match the mode just set.
                notifyCount();
                break;
        }
    }

    /**
     * Handles the broadcast registered in onStart: reads the "chat" extra as JSON and takes its
     * message object; malformed text is caught and ignored.
     */
    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("WEBSOCKET_ACTION".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String msg = bundle.getString("chat");
                    if (!TextUtils.isEmpty(msg)) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(msg);
                            jsonObject = jsonObject.getJSONObject("message");
                        } catch (JSONException e) {
                        }
                    }
                }

            }
        }
    };

    /*
    设置去结算按钮的数量
     */
    public void notifyCount() {
        // Labels the button "删除" in edit mode and "去结算" otherwise, adding the count in brackets
        // when non-zero, e.g. "去结算(3)"; each getCheckCount call also rewrites the total text.
        if (btnJiesuan != null)
            if (ifEdit) {
                btnJiesuan.setText("删除" + (TextUtils.isEmpty(getCheckCount()) ? "" : ("(" + getCheckCount() + ")")));
            } else {
                btnJiesuan.setText("去结算" + (TextUtils.isEmpty(getCheckCount()) ? "" : ("(" + getCheckCount() + ")")));
            }
    }

    /*
    获取是否全选状态
     */
    public void getIfCheckAll() {
        // Select-all counts as on when every normal (is_radio "0") row is checked; limited rows
        // are ignored. A cart with only limited rows, or with no rows, therefore shows the icon as
        // selected. The constant-first equals also accepts null flags, which count as unchecked.
        boolean ifCheck = true;

        List<ItemMyCart> itemMyCarts = slidingAdapter.getDataAll();

        for (ItemMyCart itemMyChart : itemMyCarts) {
            if ("0".equals(itemMyChart.getIs_radio())) {
                if ("0".equals(itemMyChart.getIfCheck()) || TextUtils.isEmpty(itemMyChart.getIfCheck())) {
                    ifCheck = false;
                }
            }
        }

        if (ifCheck) {
            imagebtnCheck.setImageResource(R.drawable.yellow_select);
            ifCheckAll = true;
        } else {
            imagebtnCheck.setImageResource(R.mipmap.tuoyuan);
            ifCheckAll = false;
        }
    }
}
