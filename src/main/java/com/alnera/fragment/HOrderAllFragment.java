/*
 * Shows one paged list of orders, filtered by the "status" argument, with pull-to-refresh and
 * load-more both calling getData. Network callbacks hand their results to Handlers as Messages, so
 * the adapter and refresh layout are only touched inside handleMessage. Taps on an item's child
 * buttons are routed by the item's status code and by which button (tv_left or tv_right) was hit.
 * Depending on that, the tap opens a confirm dialog that calls cancelOrder, confirmOrder or
 * deleteOrder, opens a logistics web page, or shows the pay popup. A successful cancel, confirm or
 * delete posts a RefreshOrderEvent, and a PaySucceedEvent has the same effect: the subscribers
 * here auto-refresh the list from page 1. The pay popup's confirm button calls aliPay or quickPay,
 * which both read the orderId stored when the popup was opened.
 */
package com.alnera.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.activity.BaseH5WebActivity;
import com.alnera.activity.HOrderDetailActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.adapter.OrderAdapter;
import com.alnera.bean.OrderBean;
import com.alnera.bean.event.PaySucceedEvent;
import com.alnera.bean.event.RefreshOrderEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.pay.PayConstant;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.LogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.BAlertDialog;
import com.alnera.widget.PopWindowPay;
import com.alnera.widget.ToastUtil;
import com.belnelor.fusedpay.entity.FusedPayRequest;
import com.belnelor.fusedpay.sdk.FusedPayApiFactory;
import com.belnelor.fusedpay.sdk.IFusedPayApi;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class HOrderAllFragment extends BaseFragment {

    @BindView(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;
    @BindView(R.id.rlout)
    RelativeLayout rlout;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private OrderAdapter orderAdapter;
    public Unbinder unbinder;
    private String TAG = "HOrderAllFragment";
    /**
     * Current 1-based page. Refresh resets it to 1 and load-more increments it before the request.
     * A failed or rejected load-more decrements it again, so the next load-more asks for the same
     * page.
     */
    private int page = 1;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Query filter read from the fragment arguments. getData turns "0" into an empty string and
     * writes that back here, so every later request also sends the empty value.
     */
    private String status = "";
    /**
     * Created anew on each pay-button tap. onClickListener and handle_aliPay dereference it, so
     * they depend on a pay tap having happened first.
     */
    private PopWindowPay popWindowPay;
    /**
     * Code of the order chosen for payment. It is set just before the pay popup opens and is read
     * by aliPay, quickPay and handle_quickPay.
     */
    private String orderId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ifNeedStatus = false;
        View view = inflater.inflate(R.layout.fr_simple_card, null);
        // Kept so onDestroyView can release the views bound here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the fragment to have been given an arguments Bundle before its view is created.
        status = getArguments().getString("status");
        // initView ends with autoRefresh, which starts the first page-1 request.
        initView();
        //广播注册
        EventBus.getDefault().register(this);
    }

    //初始化View
    public void initView() {
        // The cast assumes the refresh header configured for this layout is a ClassicsHeader.
        mClassicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square)); //修改文字颜色
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Replaces the format set on the line above; the last setTimeFormat call is the one the
        // header keeps.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        orderAdapter = new OrderAdapter(R.layout.view_rv_item_order);
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewComment.setAdapter(orderAdapter);
        // Shown whenever the adapter holds no items, for example after a page-1 reply with an
        // empty list.
        orderAdapter.setEmptyView(R.layout.view_order_empty, recyclerViewComment);

        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean.DataBean.ItemBean itemBean = (OrderBean.DataBean.ItemBean) adapter.getItem(position);
                Intent intent = new Intent();
                // The item's code is the identifier used for every order operation in this class,
                // including the detail screen.
                intent.putExtra("orderId", itemBean.getCode());
                intent.setClass(getActivity(), HOrderDetailActivity.class);
                startActivity(intent);
            }
        });
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean.DataBean.ItemBean itemBean = (OrderBean.DataBean.ItemBean) adapter.getItem(position);

                // Branches first on the item's status code, then on the tapped view. For example,
                // status 10 with tv_left opens the cancel dialog, and status 10 with tv_right
                // opens the pay popup. Codes not listed here do nothing.
                switch (itemBean.getStatus()) {
                    case 10:        // 未支付
                        if (R.id.tv_left == view.getId()) {
                            final BAlertDialog bAlertDialog = new BAlertDialog(getActivity(), false, 0f, 0f);
                            // The button passed as positive only dismisses; the action sits on the
                            // negative button. The same pattern is used in each dialog below.
                            bAlertDialog.setTitle("提示").setMessage("确认取消订单？").setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bAlertDialog.dismiss();
                                }
                            }).setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Only sends the request; the list reloads later through
                                    // RefreshOrderEvent if the server reports success.
                                    cancelOrder(itemBean.getCode());
                                    bAlertDialog.dismiss();
                                }
                            }).show();

                        } else if (R.id.tv_right == view.getId()) {
                            // Stored before the popup opens so the payment requests started from
                            // it use this order's code.
                            orderId = itemBean.getCode();
                            popWindowPay = new PopWindowPay(getActivity(), onClickListener, itemBean.getPayment_amount());
                            popWindowPay.showAtLocation(rlout, Gravity.CENTER, 0, 0);
                        }
                        break;

                    case 20:        // 已支付
                        // For status 20, either child button shows only this local dialog; no
                        // request is sent.
                        BAlertDialog bAlertDialog = new BAlertDialog(getActivity(), false, 0f, 0f);
                        bAlertDialog.setMessage("已提醒发货")
                                .setSimpleButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bAlertDialog.dismiss();
                                    }
                                }).show();
                        break;

                    case 30:        // 已发货未收货
                        if (R.id.tv_left == view.getId()) {
                            Intent intent = new Intent();
                            intent.putExtra("title", "查看物流");
                            intent.setClass(getActivity(), WebViewActivity.class);
                            // The item's own logistics URL is loaded in a web view titled for
                            // tracking.
                            intent.putExtra("url", itemBean.getLogistics_url());
                            startActivity(intent);

                        } else if (R.id.tv_right == view.getId()) {
                            final BAlertDialog alertDialog = new BAlertDialog(getActivity(), false, 0f, 0f);
                            alertDialog.setTitle("提示").setMessage("确定确认收货？").setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            }).setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    confirmOrder(itemBean.getCode());
                                    alertDialog.dismiss();
                                }
                            }).show();
                        }
                        break;

                    // Falls through to 90, so both codes share the same buttons: tv_left deletes
                    // after confirmation and tv_right opens the logistics page.
                    case 40:

                    case 90:
                        if (R.id.tv_left == view.getId()) {
                            final BAlertDialog deleteDialog1 = new BAlertDialog(getActivity(), false, 0f, 0f);
                            deleteDialog1.setTitle("提示").setMessage("确认删除订单？").setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog1.dismiss();
                                }
                            }).setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    deleteOrder(itemBean.getCode());
                                    deleteDialog1.dismiss();
                                }
                            }).show();
                        } else if (R.id.tv_right == view.getId()) {
                            Intent intent = new Intent();
                            intent.putExtra("title", "查看物流");
                            intent.setClass(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", itemBean.getLogistics_url());
                            startActivity(intent);
                        }
                        break;

                    // Codes 70 and 74 offer delete for any child view tapped, with no check on
                    // which button it was.
                    case 70:
                    case 74:
                        final BAlertDialog deleteDialog = new BAlertDialog(getActivity(), false, 0f, 0f);
                        deleteDialog.setTitle("提示").setMessage("确认删除订单？").setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        }).setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                deleteOrder(itemBean.getCode());
                                deleteDialog.dismiss();
                            }
                        }).show();
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Posted to the layout's queue so the page reset and request run after the refresh
                // callback has returned.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes handlerOrder treat the reply as a first page, so
                        // the list is replaced and not appended to.
                        page = 1;
                        getData(page);
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载下一页
                page++;
                // page has already been advanced. For example, with page 2 loaded, load-more sets
                // 3 and requests it; if that fails, handlerOrder brings page back to 2.
                getData(page);
            }
        });
        // Starts the first load by triggering onRefresh, just as a pull would.
        refreshLayout.autoRefresh();
    }

    //============================ 获取数据
    private Handler handlerOrder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 holds the page the request was made for, captured when getData was called, not
            // the field's current value.
            int currentPage = msg.arg1;
            String response = (String) msg.obj;
            // Failure and error callbacks send a message with no obj, so they arrive here together
            // with empty success bodies.
            if (TextUtils.isEmpty(response)) {
                if (1 == currentPage) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // Undoes the increment done in onLoadMore.
                    page--;
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }

            } else {
                OrderBean orderBean = new Gson().fromJson(response, OrderBean.class);
                // This endpoint signals success with the string code "0". Any other code takes the
                // same rollback path as an empty reply.
                if (orderBean != null && orderBean.getCode().equals("0")) {
                    OrderBean.DataBean dataBean = orderBean.getData();
                    if (dataBean != null) {
                        if (currentPage == 1) {
                            // Page 1 replaces the list. Load-more is then enabled only if the
                            // server reported more pages.
                            orderAdapter.setNewData(dataBean.getList());
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.setEnableLoadMore(dataBean.isHas_more());
                            }
                        } else {
                            // Later pages are appended. When has_more is false the footer is put
                            // in its no-more-data state, which stops further load-more calls.
                            orderAdapter.addData(dataBean.getList());
                            if (refreshLayout != null) {
                                if (dataBean.isHas_more()) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    }
                } else {
                    if (refreshLayout != null) {
                        if (1 == currentPage) {
                            refreshLayout.finishRefresh();
                        } else {
                            // The failed page is rolled back, as in the empty-response branch.
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            }
        }
    };

    /**
     * The parameter shadows the page field. It is final so each callback can tag its message with
     * the page this request is for.
     */
    public void getData(final int page) {
        Log.i(TAG, "getData(int page)-->" + page);
        String token = SysUtils.getToken();   //获取用户token
        if ("0".equals(status)) {
            status = "";
        }
        // Fixed at 15 orders per page; the token and the current status are sent as query
        // parameters.
        String url = "https://api.shop.example/order" + "?token=" + token + "&per_page=15&page=" + page + "&status=" + status; // 请求地址

        // The callbacks may run off the main thread. They only build a Message for handlerOrder,
        // which runs on the main thread because its no-argument Handler was created when the
        // fragment was constructed.
        OkHttpUtil.onGet(url, getActivity(), new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Sent without obj so handlerOrder takes its empty-response path for this page.
                Message message = Message.obtain();
                message.arg1 = page;
                handlerOrder.sendMessage(message);
            }

            @Override
            public void onError(Response response) {
                Message message = Message.obtain();
                message.arg1 = page;
                handlerOrder.sendMessage(message);
            }

            @Override
            protected void onSuccess(String response) {
                Message message = Message.obtain();
                message.arg1 = page;
                message.obj = response;
                handlerOrder.sendMessage(message);
            }
        });
    }

    /**
     * Shared by confirmOrder and cancelOrder. Every reply path, including failures, closes the
     * loading indicator opened by those methods.
     */
    private Handler operatorOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            JSONObject json = (JSONObject) msg.obj;
            // Only a code of "0" counts as success; anything else closes the loading indicator
            // without further feedback.
            if (json != null && json.getString("code").equals("0")) {
                // Received by refreshOrderList on the main thread, and by any other registered
                // subscriber of this event.
                EventBus.getDefault().post(new RefreshOrderEvent());
            }
        }
    };

    //============================ 确认收货
    public void confirmOrder(String code) {
        String token = SysUtils.getToken();
        // Paired with dismissLoading in operatorOrderHandler, which runs on the success, error and
        // failure paths.
        showLoading();
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("code", code);

        String url = "https://api.shop.example/order/confirm";
        // Sent as a PUT carrying token and order code; the reply is routed to
        // operatorOrderHandler.
        OkHttpUtil.onPut(url, data, getActivity(), new BaseCallback() {

            @Override
            protected void onSuccess(String response) {
                // Parsing happens on the callback thread, so the handler receives a ready
                // JSONObject.
                JSONObject json = JSONObject.parseObject(response);

                Message message = new Message();
                message.obj = json;
                operatorOrderHandler.sendMessage(message);
            }

            @Override
            protected void onError(Response response) {
                operatorOrderHandler.sendMessage(Message.obtain());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                operatorOrderHandler.sendMessage(Message.obtain());
            }
        });
    }

    //取消订单
    public void cancelOrder(String code) {
        String token = SysUtils.getToken();
        showLoading();
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("code", code);

        String url = "https://api.shop.example/order/cancel";
        // Same request shape and reply handling as confirmOrder, sent to the cancel endpoint.
        OkHttpUtil.onPut(url, data, getActivity(), new BaseCallback() {

            @Override
            protected void onSuccess(String response) {
                JSONObject json = JSONObject.parseObject(response);

                Message message = new Message();
                message.obj = json;
                operatorOrderHandler.sendMessage(message);
            }

            @Override
            protected void onError(Response response) {
                operatorOrderHandler.sendMessage(Message.obtain());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                operatorOrderHandler.sendMessage(Message.obtain());
            }
        });
    }

    //对取消和确认收货监听
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void refreshOrderList(RefreshOrderEvent event) {
        // autoRefresh runs onRefresh, which reloads from page 1 so the changed order's state is
        // shown.
        refreshLayout.autoRefresh();
    }

    //对支付成功监听
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void paySucceed(PaySucceedEvent event) {
        refreshLayout.autoRefresh();
    }

    /**
     * Handles clicks from the pay popup. It dismisses the popup first, then acts only on the
     * confirm-pay button, dispatching on the pay way the popup reports. Pay ways other than the
     * two listed do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            popWindowPay.dismiss();
            switch (v.getId()) {
                case R.id.btn_confirm_pay:
                    // The popup object still holds the chosen pay way after being dismissed.
                    switch (popWindowPay.getPayWay()) {
                        case PayConstant.ALIPAY:
                            aliPay();
                            break;

                        case PayConstant.QUICK_PAY:
                            quickPay();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Title:aliPay
     * Description: 快钱支付宝支付
     */
    private Handler handle_aliPay = new Handler() {
        // Unlike the order endpoints, this reply treats code "1" as success. A message with no
        // obj, from a failure or error, only closes the loading indicator.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null) {
                if (jsonObject.getString("code").equals("1")) {
                    // data is read as text and parsed again, so it may arrive either as a nested
                    // object or as JSON text.
                    String dataString = jsonObject.getString("data");
                    JSONObject dataObj = JSONObject.parseObject(dataString);

                    FusedPayRequest fusedPayRequest = new FusedPayRequest();
                    fusedPayRequest.setPlatform("2");
                    fusedPayRequest.setMpayInfo(dataObj.getString("mpayInfo"));
                    LogUtil.e(TAG, "mpayInfo is " + fusedPayRequest.getMpayInfo());
                    fusedPayRequest.setMerchantId(dataObj.getString("merchantId"));
                    fusedPayRequest.setIdBiz(dataObj.getString("idBiz"));
                    LogUtil.e(TAG, "payRequest is " + new Gson().toJson(fusedPayRequest));
                    //发起支付
                    IFusedPayApi fusedPayApi = FusedPayApiFactory.createPayApi(getContext());
                    fusedPayApi.pay(fusedPayRequest);

                    // 取消弹出框
                    popWindowPay.dismiss();
                } else {
                    // Shown for any code other than "1" in a parsed reply.
                    Toast.makeText(getActivity(), "获取支付参数失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void aliPay() {
        showLoading();
        String token = SysUtils.getToken();
        Map<String, String> mapData = new HashMap<>();
        // Identifies the payment channel and the kind of object being paid for; order_id carries
        // the code stored when the popup opened.
        mapData.put("pay_type", String.valueOf(PayConstant.QUICK_CONVERGE_PAY));
        mapData.put("object", "order");
        mapData.put("order_id", orderId); //订单code
        mapData.put("fused_pay_type", PayConstant.QUICK_CONVERGE_PAY_ALIPAY);
        mapData.put("token", token);//商城会员唯一身份

        OkHttpUtil.onPost("https://203.0.113.10/api.php/pay/god_pay", mapData, getActivity(), new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handle_aliPay.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                handle_aliPay.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Log.e("request快钱支付宝支付接口", "onResponse------>" +response);

                Message message = new Message();
                JSONObject jsonObject = null;
                try {
                    // If the body can't be parsed, onSuccess returns without sending a message, so
                    // handle_aliPay never runs for that reply.
                    jsonObject = JSON.parseObject(response);
                    message.obj = jsonObject;

                } catch (JSONException e) {
                    return;
                }
                handle_aliPay.sendMessage(message);
            }
        });
    }

    /**
     * Title:quickPay
     * Description: 快捷支付
     */
    public Handler handle_quickPay = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null) {
                // This endpoint reports success with code "0" and puts the payment page URL in
                // data.third.
                if (jsonObject.getString("code").equals("0")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String quickPayUrl = dataObj.getString("third");

                    // With no URL in the reply, the loading indicator closes and nothing is
                    // opened.
                    if (!TextUtils.isEmpty(quickPayUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra("title", "易宝支付");
                        intent.setClass(getActivity(), BaseH5WebActivity.class);
                        intent.putExtra("url", quickPayUrl);
                        // The order code goes along so the web page can tell which order it is
                        // paying for.
                        intent.putExtra("select_order_id", orderId);

                        startActivity(intent);
                    }

                } else {
                    // On a non-success code, the server's own msg text is shown to the user.
                    ToastUtil.showToast(getContext(), jsonObject.getString("msg"));
                }
            }
        }
    };

    private void quickPay() {
        showLoading();
        String token = SysUtils.getToken();
        Map<String, String> mapData = new HashMap<>();
        // Selects the payment channel for this apply request; order_code is the code stored when
        // the popup opened.
        mapData.put("payment", String.valueOf(PayConstant.QUICK_YI_BAO_PAY));
        mapData.put("token", token);
        mapData.put("order_code", orderId);     //订单code

        String url = "https://payment.shop.example/pay/v2/apply";    //请求地址
        OkHttpUtil.onPost(url, mapData, getActivity(), new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handle_quickPay.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                handle_quickPay.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Log.i("request支付宝支付接口", "onResponse------>" + response);
                Message message = new Message();
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(response);
                    message.obj = jsonObject;

                } catch (JSONException e) {
                    // A body that can't be parsed sends no message, so handle_quickPay never runs
                    // for that reply.
                    return;
                }
                handle_quickPay.sendMessage(message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. Unregistering afterwards matches the register
        // call in onViewCreated, so events stop reaching this fragment once its views are gone.
        unbinder.unbind();

        //广播解注册
        EventBus.getDefault().unregister(this);
    }

    /*===================================================================================*/
    public Handler handler_delete = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles the reply to deleteOrder in the same way operatorOrderHandler does: it
            // always closes the loading indicator and refreshes only on code "0".
            dismissLoading();
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null) {
                if (jsonObject.getString("code").equals("0")) {
                    EventBus.getDefault().post(new RefreshOrderEvent());
                }
            }
        }
    };

    public void deleteOrder(String id) {
        String token = SysUtils.getToken();
        showLoading();
        Map<String, String> mapData = new HashMap<>();
        mapData.put("token", token);
        mapData.put("code", id);

        String url = "https://api.shop.example/order";   // 请求地址
        // Sent as a DELETE carrying token and order code, to the same path the list is read from.
        OkHttpUtil.onDelete(url, mapData, getActivity(), new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler_delete.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                handler_delete.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "订单数据为--->" + response);
                // A parse error is caught and ignored, and then no message reaches handler_delete.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);

                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_delete.sendMessage(message);

                } catch (JSONException e) {
                }
            }
        });
    }

}
