/*
 * Shows one shop order fetched by its code, lists its line items, and offers actions that depend
 * on the order status. initView reads the order code from the intent and calls getOrderDetail,
 * whose reply reaches handler_getOrder on the main thread; that handler fills the views and
 * rewires the two bottom buttons for the current status. Button actions send confirm, cancel,
 * delete or payment requests, and each reply goes through its own Handler; confirm and cancel
 * reload the details, delete closes the screen, and both post RefreshOrderEvent. A PaySucceedEvent
 * also triggers a reload, so the EventBus registration in initView must be matched by the
 * unregister in onDestroy.
 */
package com.alnera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.bean.ItemOrder;
import com.alnera.bean.ItemOrderBean;
import com.alnera.bean.event.PaySucceedEvent;
import com.alnera.bean.event.RefreshOrderEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.pay.PayConstant;
import com.alnera.util.ImageUtil;
import com.alnera.util.LogUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.BAlertDialog;
import com.alnera.widget.ForbidRecycleViewScroll;
import com.alnera.widget.HeadView;
import com.alnera.widget.PopWindowPay;
import com.alnera.widget.ToastUtil;
import com.belnelor.fusedpay.entity.FusedPayRequest;
import com.belnelor.fusedpay.sdk.FusedPayApiFactory;
import com.belnelor.fusedpay.sdk.IFusedPayApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HOrderDetailActivity extends BaseActivity {

    /**
     * The two bottom action buttons; their text, visibility and click listeners are all reset on
     * every detail load according to the order status.
     */
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.head)
    HeadView headView;
    @BindView(R.id.iamgeview_status)
    ImageView iamgeviewStatus;
    @BindView(R.id.textview_status)
    TextView textviewStatus;
    @BindView(R.id.textview_name)
    TextView textviewName;
    @BindView(R.id.textview_tel)
    TextView textviewTel;
    @BindView(R.id.textview_pos)
    TextView textviewPos;
    @BindView(R.id.textview_addr)
    TextView textviewAddr;
    @BindView(R.id.textview_realprice)
    TextView textviewRealprice;
    @BindView(R.id.textview_top)
    TextView textviewTop;
    @BindView(R.id.textview_order_num)
    TextView textviewOrderNum;
    @BindView(R.id.tv_create_time)
    TextView createTimeTv;
    @BindView(R.id.tv_pay)
    TextView payTv;
    @BindView(R.id.textview_jine)
    TextView textviewJine;
    @BindView(R.id.rl_have_addr)
    RelativeLayout rlHaveAddr;
    @BindView(R.id.recyclerView__)
    RecyclerView recyclerView;
    @BindView(R.id.rlout)
    RelativeLayout rlout;
    @BindView(R.id.ccm_count)
    TextView ccmValue;
    /**
     * Copy button; it copies whatever order number is currently shown in textviewOrderNum.
     */
    @BindView(R.id.tv_copy)
    TextView tvCopy;

    /**
     * Line items of the last loaded order, parsed from data.detail and handed to the adapter.
     */
    private List<ItemOrderBean> itemOrder_beanList;
    private QuickAdapter quickAdapter;
    /**
     * Order code for every request: "code" for detail, confirm, cancel and delete, "order_id" for
     * aliPay and "order_code" for quickPay.
     */
    private String orderId = "";
    private final static String TAG = "订单详情";
    /**
     * Payment popup, created anew on each pay click; onClickListener reads its chosen pay way and
     * dismisses it, which works because only this popup is given that listener.
     */
    private PopWindowPay popWindowPay;

    @Override
    protected int getContentView() {
        // Layout resource for this screen.
        return R.layout.activity_orderdetail;
    }

    @Override
    protected void initView() {
        // Registering here lets paySucceed receive events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        headView.setTitle("订单详情");
        MyLogUtil.d("test","HOrderDetailActivity");

        // If the "orderId" extra is missing, orderId becomes null and replaces the empty default.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        quickAdapter = new QuickAdapter();

        // The item list gets a layout manager with setScrollEnabled(false), and the adapter stays
        // empty until handler_getOrder calls setNewData.
        ForbidRecycleViewScroll forbidRecycleViewScroll = new ForbidRecycleViewScroll(this);
        forbidRecycleViewScroll.setScrollEnabled(false);

        recyclerView.setLayoutManager(forbidRecycleViewScroll);
        recyclerView.setAdapter(quickAdapter);

        // Copies the order number text on screen, so a tap before the first reply arrives copies
        // the layout's initial text.
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.copyToClipBoard(HOrderDetailActivity.this,textviewOrderNum.getText().toString());
            }
        });

        // Initial load; the reply fills the views and sets up the buttons.
        getOrderDetail();
    }

    @Override
    protected void setOnClick() {

    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch views; reloading after a
     * successful payment brings the status and buttons up to date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySucceed(PaySucceedEvent paySucceedEvent) {
        getOrderDetail();
    }

    /**
     * Binds each ItemOrderBean to one row of the item_order_detail_act layout.
     */
    public class QuickAdapter extends BaseQuickAdapter<ItemOrderBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.item_order_detail_act);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ItemOrderBean itemOrderBean) {
            // The cover image falls back to img_placeholder; count and price get a prefix, so
            // amount 3 shows "X3" and an actual unit price of 12.50 shows "￥12.50".
            ImageUtil.loadImage(baseViewHolder.getView(R.id.imageview_left), itemOrderBean.getCover(),R.mipmap.img_placeholder);
            baseViewHolder.setText(R.id.textview_shangp_name, itemOrderBean.getName());
            baseViewHolder.setText(R.id.textview_count, "X" + itemOrderBean.getAmount() );
            baseViewHolder.setText(R.id.textview_price, "￥" + itemOrderBean.getActual_unit_price());
        }
    }

    /**
     * Receives the detail reply. It is a field initializer that runs while the activity is
     * constructed on the main thread, so the no-argument Handler binds to the main looper and
     * handleMessage can update views whichever thread the network callback used.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler_getOrder = new Handler() {
        @Override
        @SuppressLint("ResourceType")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The failure and error paths post an empty Message, so loading is still turned off; a
            // null obj then skips every view update and leaves the screen as it was.
            loadingView(false);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null) {
                // Only code "0" counts as success for this endpoint; any other code leaves the
                // screen unchanged and shows nothing.
                if (jsonObject.getString("code").equals("0")) {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    // The detail array is serialized back to a string and parsed again into
                    // ItemOrderBean objects, which then replace the adapter's data.
                    JSONArray jsonArray = jsonObjectData.getJSONArray("detail");
                    String itemHomeListsString = JSONArray.toJSONString(jsonArray);
                    itemOrder_beanList = JSONObject.parseArray(itemHomeListsString, ItemOrderBean.class);

                    quickAdapter.setNewData(itemOrder_beanList);

                    // The status string drives the text and icon through ItemOrder, and also the
                    // button setup below.
                    String status = jsonObjectData.getString("status");
                    textviewStatus.setText(ItemOrder.getStatusString(status));
                    iamgeviewStatus.setImageResource(ItemOrder.getStatusResource(status));

                    //地址信息
                    textviewName.setText(jsonObjectData.getString("contact_name"));
                    // Contact name and phone are shown exactly as returned.
                    textviewTel.setText(jsonObjectData.getString("contact_phone"));

                    //详细地址处理
                    String province = jsonObjectData.getString("province");
                    String city = jsonObjectData.getString("city");
                    String county = jsonObjectData.getString("county");
                    String address = jsonObjectData.getString("address");

                    String detailAddress;

                    // When province and city are equal, the city is not repeated: province "A",
                    // city "A", county "B", address "C5" gives "ABC5", while city "D" gives
                    // "ADBC5".
                    if (province.equals(city)){
                        detailAddress = province + county + address;
                    }else{
                        detailAddress = province + city + county + address;
                    }

                    //ADDRESS
                    textviewAddr.setText(detailAddress);

                    //POSTAGE
                    textviewPos.setText("￥" + jsonObjectData.getString("logistics_amount"));
                    // Amounts are shown as returned with a "￥" prefix, so a total_amount of
                    // "58.00" shows "￥58.00".
                    textviewRealprice.setText("￥" + jsonObjectData.getString("total_amount"));
                    // The order number shown here, and later copied by tvCopy, is data.code, not
                    // the orderId extra.
                    textviewOrderNum.setText(jsonObjectData.getString("code"));
                    createTimeTv.setText("下单时间：" + jsonObjectData.getString("created_at"));

                    // The amount to pay; the status "10" pay button passes the same field to the
                    // popup.
                    payTv.setText("￥" + jsonObjectData.getString("payment_amount"));
                    // The reward line wraps ccm_rewards in fixed text, so 5 shows "可获得5CCM".
                    ccmValue.setText("可获得" + jsonObjectData.getString("ccm_rewards") +"CCM");

                    // Declared final so that the logistics listeners for statuses 30, 40 and 90
                    // can capture it.
                    final String logisticsUrl = jsonObjectData.getString("logistics_url");

                    // Both buttons are made visible first because a previous load may have hidden
                    // one; each case then hides what it doesn't use. A status that matches no case
                    // keeps both buttons visible with their earlier text and listeners.
                    btnLeft.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.VISIBLE);
                    switch (status) {
                        // Status "1" offers no actions, so both buttons are hidden.
                        case "1":
                            btnLeft.setVisibility(View.GONE);
                            btnRight.setVisibility(View.GONE);
                            break;
                        // The left button cancels after a confirm dialog; the right one opens the
                        // payment popup.
                        case "10"://待支付
                            btnLeft.setText("取消订单");
                            btnRight.setText("立即付款");

                            btnLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // In BAlertDialog the positive button is labelled "取消"
                                    // (cancel) and only dismisses, while the negative button "确定"
                                    // (confirm) performs the action; every confirm dialog below
                                    // uses the same arrangement.
                                    final BAlertDialog bAlertDialog = new BAlertDialog(HOrderDetailActivity.this, false, 0, 0);
                                    bAlertDialog.setTitle("提示").setMessage("确认取消订单？").setPositiveButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bAlertDialog.dismiss();
                                        }
                                    }).setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelOrder(orderId);
                                            bAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            });

                            btnRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The popup is built with this screen's onClickListener and
                                    // the payment_amount from the reply that set up this listener.
                                    popWindowPay = new PopWindowPay(HOrderDetailActivity.this, onClickListener, jsonObjectData.getString("payment_amount"));
                                    popWindowPay.showAtLocation(rlout, Gravity.CENTER, 0, 0);
                                }
                            });
                            break;
                        // Only the right button is used; it shows a one-button notice dialog that
                        // dismisses when confirmed.
                        case "20"://待发货
                            btnLeft.setVisibility(View.GONE);
                            btnRight.setText("提醒发货");

                            btnRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BAlertDialog bAlertDialog = new BAlertDialog(HOrderDetailActivity.this, false, 0, 0);
                                    bAlertDialog.setTitle("提示").setMessage("已提醒发货").setSimpleButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            });

                            break;
                        // The left button opens the logistics page; the right one calls
                        // confirmOrder after a confirm dialog.
                        case "30"://待收货
                            btnLeft.setText("查看物流");
                            btnRight.setText("确认收货");

                            btnLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkWuLiu(logisticsUrl);
                                }
                            });
                            btnRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final BAlertDialog bAlertDialog = new BAlertDialog(HOrderDetailActivity.this, false, 0, 0);
                                    bAlertDialog.setTitle("提示").setMessage("确定确认收货？").setPositiveButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bAlertDialog.dismiss();
                                        }
                                    }).setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmOrder(orderId);
                                            bAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            });
                            break;
                        // Statuses "40" and "90" share the logistics view and order deletion.
                        case "40":
                        case "90":
                            btnLeft.setText("查看物流");
                            btnRight.setText("删除订单");

                            btnLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkWuLiu(logisticsUrl);
                                }
                            });

                            btnRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final BAlertDialog bAlertDialog = new BAlertDialog(HOrderDetailActivity.this, false, 0, 0);
                                    bAlertDialog.setTitle("提示").setMessage("确认删除订单？").setPositiveButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bAlertDialog.dismiss();
                                        }
                                    }).setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteOrder(orderId);
                                            bAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            });
                            break;
                        // Statuses "70" and "74" only offer deletion, so the left button is
                        // hidden.
                        case "70":
                        case "74":
                            btnLeft.setVisibility(View.GONE);
                            btnRight.setText("删除订单");
                            btnRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final BAlertDialog bAlertDialog = new BAlertDialog(HOrderDetailActivity.this, false, 0, 0);
                                    bAlertDialog.setTitle("提示").setMessage("确认删除订单？").setPositiveButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bAlertDialog.dismiss();
                                        }
                                    }).setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteOrder(orderId);
                                            bAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            });
                            break;
                    }
                }
            }
        }
    };

    /**
     * Handles clicks inside the payment popup. The popup is dismissed on any click, and only
     * btn_confirm_pay starts a payment, chosen by getPayWay; a pay way other than ALIPAY or
     * QUICK_PAY does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popWindowPay.dismiss();
            switch (v.getId()) {
                case R.id.btn_confirm_pay://立即支付
                    switch (popWindowPay.getPayWay()) {
                        case PayConstant.ALIPAY://支付宝支付
                            aliPay();
                            break;
                        case PayConstant.QUICK_PAY://易宝支付
                            quickPay();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Requests payment parameters for this order with pay_type QUICK_CONVERGE_PAY, object "order",
     * the order id, fused_pay_type QUICK_CONVERGE_PAY_ALIPAY and the login token; every reply is
     * routed to handle_aliPay.
     */
    private void aliPay() {
        loadingView(true);
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("pay_type", String.valueOf(PayConstant.QUICK_CONVERGE_PAY));
        data.put("object","order");
        data.put("order_id",orderId);
        data.put("fused_pay_type", PayConstant.QUICK_CONVERGE_PAY_ALIPAY);
        data.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/pay/god_pay", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // The empty message lets the handler turn off loading and do nothing else.
                handle_aliPay.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handle_aliPay.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.e("request快钱支付宝支付接口", "onResponse------>" + response);
                Message message = new Message();
                // A body that is not JSON returns without posting a message.
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    message.obj = jsonObject;
                } catch (JSONException e) {
                    return;
                }
                handle_aliPay.sendMessage(message);
            }
        });
    }

    /**
     * Turns the payment parameter reply into a FusedPayRequest on the main thread.
     */
    private Handler handle_aliPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject object = (JSONObject) msg.obj;
            if (object != null) {
                // This endpoint reports success with code "1", unlike the order endpoints, which
                // use "0"; any other code shows the server's msg as a toast.
                if (object.getString("code").equals("1")) {
                    String data = object.getString("data");
                    // data arrives as a string and is parsed again; its mpayInfo, merchantId and
                    // idBiz fill the request handed to the payment SDK.
                    JSONObject dataObj = JSONObject.parseObject(data);
                    FusedPayRequest payRequest = new FusedPayRequest();
                    payRequest.setPlatform("2");
                    payRequest.setMpayInfo(dataObj.getString("mpayInfo"));
                    LogUtil.e(TAG, "mpayInfo is " + payRequest.getMpayInfo());
                    payRequest.setMerchantId(dataObj.getString("merchantId"));
                    payRequest.setIdBiz(dataObj.getString("idBiz"));
                    LogUtil.e(TAG, "payRequest is " + new Gson().toJson(payRequest));
                    IFusedPayApi payApi = FusedPayApiFactory.createPayApi(HOrderDetailActivity.this);
                    payApi.pay(payRequest);
                    // This screen closes as soon as the request is handed to the SDK.
                    finish();
                } else {
                    ToastUtil.showToast(HOrderDetailActivity.this, object.getString("msg"));
                }
            }
        }
    };

    /**
     * Applies for payment with the second pay way, sending payment QUICK_YI_BAO_PAY, the token and
     * the order code; every reply is routed to handle_quickPay.
     */
    private void quickPay() {
        loadingView(true);
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("payment", String.valueOf(PayConstant.QUICK_YI_BAO_PAY));
        data.put("token", token);
        data.put("order_code", orderId);
        String url = "https://payment.shop.example/pay/v2/apply";
        OkHttpUtil.onPost(url, data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handle_quickPay.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handle_quickPay.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i("request支付宝支付接口", "onResponse------>" + response);
                Message message = new Message();
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    message.obj = jsonObject;
                } catch (JSONException e) {
                    return;
                }
                handle_quickPay.sendMessage(message);
            }
        });
    }

    /**
     * Opens the payment web page named in the reply.
     */
    public Handler handle_quickPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject object = (JSONObject) msg.obj;
            // The else pairs with the code check, because the null check has no braces: a null
            // object does nothing, and a code other than "0" shows msg.
            if (object != null)
                if (object.getString("code").equals("0")) {
                    JSONObject objectData = object.getJSONObject("data");
                    String url = objectData.getString("third");
                    // A non-empty data.third is opened in BaseH5WebActivity with a fixed title and
                    // the order code as select_order_id; an empty value opens nothing.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.putExtra("title", "易宝支付");
                        intent.setClass(HOrderDetailActivity.this, BaseH5WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("select_order_id", orderId);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast(HOrderDetailActivity.this, object.getString("msg"));
                }

        }
    };

    /**
     * 获取订单详情
     */
    public void getOrderDetail() {
        // The GET request carries the token and order code in its query string; the reply goes to
        // handler_getOrder, and so do the empty messages on failure or error.
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("code", orderId);
        Log.i(TAG, "订单详情参数" + JSONObject.toJSONString(data));
        loadingView(true);
        String url = "https://api.shop.example/order/detail?token=" + token + "&code=" + orderId;
        OkHttpUtil.onGet(url, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler_getOrder.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_getOrder.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "订单详情--->" + response);
                // A reply that is not JSON is dropped without posting a message.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_getOrder.sendMessage(message);
                } catch (JSONException e) {
                    return;
                }
            }
        });
    }

    /**
     * 确认收货
     *
     * @param code
     */
    public void confirmOrder(String code) {
        // Marks the order received with a PUT carrying the token and code; the result goes to
        // operatorOrderHandler, so on success the details reload and other subscribers are told to
        // refresh.
        String token = SysUtils.getToken();
        loadingView(true);
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("code", code);
        OkHttpUtil.onPut("https://api.shop.example/order/confirm", data, this, new BaseCallback() {
            @Override
            protected void onSuccess(String response) throws IOException {
                JSONObject jsonObject = JSONObject.parseObject(response);
                Message message = new Message();
                message.obj = jsonObject;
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

    /**
     * 取消订单
     *
     * @param code
     */
    public void cancelOrder(String code) {
        // Cancels the order with the same PUT shape and the same handler as confirmOrder, so both
        // reload the screen on success.
        String token = SysUtils.getToken();
        loadingView(true);
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("code", code);
        OkHttpUtil.onPut("https://api.shop.example/order/cancel", data, this, new BaseCallback() {
            @Override
            protected void onSuccess(String response) throws IOException {
                JSONObject jsonObject = JSONObject.parseObject(response);
                Message message = new Message();
                message.obj = jsonObject;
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

    /**
     * 删除订单
     *
     * @param id
     */
    public void deleteOrder(String id) {
        // Deletes the order with a DELETE carrying the token and code; handler_delete closes this
        // screen on success instead of reloading it.
        String token = SysUtils.getToken();
        loadingView(true);
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("code", id);
        OkHttpUtil.onDelete("https://api.shop.example/order", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "请求失败");
                super.onFailure(call, e);
                handler_delete.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_delete.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "订单数据为--->" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_delete.sendMessage(message);
                } catch (JSONException e) {
                    return;
                }
            }
        });
    }

    /**
     * Shared by confirm and cancel. On code "0" it reloads this screen and posts
     * RefreshOrderEvent; any other code or a failure only hides loading, with no message.
     */
    private Handler operatorOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null) {
                if (jsonObject.getString("code").equals("0")) {
                    getOrderDetail();
                    EventBus.getDefault().post(new RefreshOrderEvent());
                }
            }
        }
    };

    /**
     * On code "0" it posts RefreshOrderEvent and finishes, since a deleted order has no details
     * left to show; other codes show the server's msg as a toast.
     */
    public Handler handler_delete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null) {
                if (jsonObject.getString("code").equals("0")) {
                    EventBus.getDefault().post(new RefreshOrderEvent());
                    finish();
                } else {
                    ToastUtil.showToast(HOrderDetailActivity.this, jsonObject.getString("msg"));
                }
            }
        }
    };

    /**
     * 查看物流
     */
    public void checkWuLiu(String url) {
        // Opens the logistics URL from the last detail reply in WebViewActivity under a fixed
        // title.
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "查看物流");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initView; without it EventBus would keep a reference to this
        // destroyed activity and still deliver PaySucceedEvent to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
