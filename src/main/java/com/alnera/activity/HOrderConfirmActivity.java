/*
 * Runs the order confirmation screen. It loads a priced order preview, either for a direct
 * product/SKU purchase (isRp, when commodityCode or commoditySkuCode is passed) or for the cart
 * items named in the "data" extra. Each request goes through OkHttpUtil, and its parsed JSON (or
 * an empty Message on failure) is handed to a main-thread Handler. That Handler hides the loading
 * view, fills the header/footer views and shared fields such as addressBean, cart_ids and the
 * price strings, and may start the next request. Submitting runs getPreToken, then generateOrder
 * with the returned token, then either the pending-payment order list (split order) or the pay
 * popup, whose choice calls aliPay or quickPay. EventBus pay events close the screen; it is
 * registered in initView and unregistered in onDestroy.
 */
package com.alnera.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.adapter.ConfirmOrderAdapter;
import com.alnera.bean.AddressBean;
import com.alnera.bean.ItemOrderConfirm;
import com.alnera.bean.event.PayFailedEvent;
import com.alnera.bean.event.PaySucceedEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.pay.PayConstant;
import com.alnera.util.LogUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.NumFormatUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.BAlertDialog;
import com.alnera.widget.HeadView;
import com.alnera.widget.PopWindowPay;
import com.alnera.widget.ToastUtil;
import com.belnelor.fusedpay.entity.FusedPayRequest;
import com.belnelor.fusedpay.sdk.FusedPayApiFactory;
import com.belnelor.fusedpay.sdk.IFusedPayApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function: 确定订单
 */

public class HOrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "确认订单";
    @BindView(R.id.head)
    HeadView headView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Holds one row per goods item; initView attaches the address header and the price-summary
     * footer around those rows.
     */
    private ConfirmOrderAdapter mAdapter;
    /**
     * These views live in the header layout inflated in initView, not in the activity layout, so
     * they are looked up by hand rather than bound.
     */
    private TextView nameTv;
    private TextView addressTv;
    private TextView telTv;
    private TextView addressDefaultTv;
    private RelativeLayout haveAddressRl;
    private RelativeLayout noAddressRl;
    private ImageView locationIv;
    /**
     * Footer rows whose visibility depends on isRp: coupon row and line for cart mode, gift
     * description and divider for direct purchase.
     */
    View lineView;
    RelativeLayout couponRl;
    View dividerView;
    LinearLayout giftDescLl;
    /**
     * Footer text views filled from the preview response's data object.
     */
    private TextView ccmTv;
    private TextView cbTv;
    private TextView postTv;
    private TextView allPriceTv;
    /**
     * Null means there is no delivery address; getPreToken then shows a dialog instead of
     * submitting. Set from the preview's address object or from the address picker result.
     */
    private AddressBean addressBean;
    /**
     * Becomes true once an unsplit order is created and the pay popup is shown.
     */
    private boolean ifGetOrder = false;
    private String orderId = "";//预下单成功后返回的ID,订单号
    private String real_price = "";//这个就是实际支付的金额
    @BindView(R.id.tv_real_pay)
    TextView realPayTv;
    @BindView(R.id.ll_out)
    RelativeLayout llOut;
    /**
     * Created in handler_getOrder; onClickListener dereferences it, so its clicks can only come
     * from that popup.
     */
    private PopWindowPay popWindowPay;
    /**
     * Cart item IDs taken from the "data" extra; sent only by the cart-mode preview request.
     */
    private String ids = "";
    /**
     * These price strings, along with cb, ccm and postage, are copied as-is from the preview's
     * data object and sent back unchanged by getPreToken.
     */
    private String old_price = "";
    private String goods_price = "";
    /**
     * JSON array text holding one cart id per goods row, in list order; built after each
     * successful preview.
     */
    private String cart_ids = "";

    private String cb;
    private String ccm;
    private String postage;
    /**
     * Request code for the address picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * True when either commodity code extra is non-empty. It selects the preview endpoint, the
     * footer rows and the "chan" value sent on submit.
     */
    private boolean isRp;
    private String commodityCode;
    private String commoditySkuCode;
    /**
     * Reset to an empty list on every preview response before the goods are parsed.
     */
    private List<ItemOrderConfirm> itemOrderConfirms;

    @Override
    protected int getContentView() {
        return R.layout.activity_orderconfirm;
    }

    @Override
    protected void initView() {
        // Registered first so payFailed and paySucceed receive events for as long as the screen
        // exists; onDestroy undoes it.
        EventBus.getDefault().register(this);
        headView.setTitle("确认订单");
        MyLogUtil.d("test", "HOrderConfirmActivity");

        //获取购物车列表项ID：
        ids = getIntent().getStringExtra("data");
        commodityCode = getIntent().getStringExtra("commodityCode");
        commoditySkuCode = getIntent().getStringExtra("commoditySkuCode");
        // Example: commodityCode "A1" with no sku gives true (direct purchase); both extras
        // missing or empty gives false (cart mode).
        if (TextUtils.isEmpty(commodityCode) && TextUtils.isEmpty(commoditySkuCode))
            isRp = false;
        else
            isRp = true;

        // The two-argument inflate attaches the layout to the new FrameLayout and returns that
        // wrapper, so headerView is the wrapper; findViewById still reaches the children inside
        // it.
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.view_rv_item_confirm_order_head, new FrameLayout(this));
        nameTv = headerView.findViewById(R.id.tv_name);
        addressTv = headerView.findViewById(R.id.tv_address);
        telTv = headerView.findViewById(R.id.tv_tel);
        addressDefaultTv = headerView.findViewById(R.id.tv_address_default);
        haveAddressRl = headerView.findViewById(R.id.rl_have_address);
        noAddressRl = headerView.findViewById(R.id.rl_no_address);
        // Both address rows route to onClick, which opens the address manager for a result.
        haveAddressRl.setOnClickListener(this);
        noAddressRl.setOnClickListener(this);

        locationIv = headerView.findViewById(R.id.iv_location);

        // As with the header, footerView is the LinearLayout wrapper holding the inflated footer
        // layout.
        View footerView = LayoutInflater.from(this)
                .inflate(R.layout.view_rv_item_confirm_order_bottom, new LinearLayout(this));
        lineView = footerView.findViewById(R.id.v_line);
        dividerView = footerView.findViewById(R.id.v_divider);
        couponRl = footerView.findViewById(R.id.rl_coupon);
        giftDescLl = footerView.findViewById(R.id.ll_gift_desc);
        ccmTv = footerView.findViewById(R.id.tv_ccm);
        cbTv = footerView.findViewById(R.id.tv_cb);
        postTv = footerView.findViewById(R.id.tv_post);
        allPriceTv = footerView.findViewById(R.id.tv_all_price);

        mAdapter = new ConfirmOrderAdapter(R.layout.item_order_confirm);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
        // Header and footer stay fixed; setNewData later fills the goods rows between them.
        mAdapter.setHeaderView(headerView);
        mAdapter.setFooterView(footerView);

        // Direct purchase hides the coupon row and its line and shows the gift description and
        // divider; cart mode does the reverse.
        couponRl.setVisibility(isRp ? View.GONE : View.VISIBLE);
        lineView.setVisibility(isRp ? View.GONE : View.VISIBLE);

        giftDescLl.setVisibility(isRp ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(isRp ? View.VISIBLE : View.GONE);

        // Starts the matching preview request; its handler turns the loading view off again.
        if (isRp) {
            getRpOrderInfo();
        } else {
            getOrderInfo();
        }
    }

    /**
     * Direct-purchase preview: posts the token plus both commodity codes. The reply goes to
     * rPOrderHandler, and network failure or error send an empty Message, which that handler only
     * uses to hide the loading view.
     */
    public void getRpOrderInfo() {
        //我的token
        String token = SysUtils.getToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("commodity_sku_code", commoditySkuCode);
        map.put("commodity_code", commodityCode);
        loadingView(true);
        OkHttpUtil.onPost("https://api.shop.example/order/review-rp-order", map, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Message.obtain() carries no obj, so the handler sees null and returns early.
                rPOrderHandler.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                rPOrderHandler.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "订单信息--->" + response);
                // A malformed body throws JSONException here; it is only printed and no message is
                // sent.
                try {
                    JSONObject object = JSONObject.parseObject(response);
                    Message message = new Message();
                    message.obj = object;
                    rPOrderHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取订单的信息
    public void getOrderInfo() {
        //我的token
        String token = SysUtils.getToken();
        // Cart-mode preview: posts the token and the cart item ids, with the same callback pattern
        // as getRpOrderInfo, into handler_orderinfo.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        //购物车列表项ID
        map.put("ids", ids);
        loadingView(true);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/user/go_jiesuan", map, this, new BaseCallback() {
            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "订单信息--->" + response);
                try {
                    JSONObject object = JSONObject.parseObject(response);
                    Message message = new Message();
                    message.obj = object;
                    handler_orderinfo.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler_orderinfo.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) {
                handler_orderinfo.sendMessage(Message.obtain());
            }
        });
    }

    @Override
    protected void setOnClick() {

    }

    /**
     * Applies the direct-purchase preview on the main thread. Success is code "0"; any other code
     * toasts msg and closes the screen.
     */
    public Handler rPOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject object = (JSONObject) msg.obj;
            // A null obj stands for a network failure or HTTP error from the callback.
            if (object == null)
                return;//如果为空则直接退出 防止空指针
            //拿到返回的code码
            String codeString = object.getString("code");
            itemOrderConfirms = new ArrayList<>();
            if (codeString.equals("0")) {
                JSONObject data = object.getJSONObject("data");
                // The goods array is turned back into JSON text so fastjson can parse it into
                // typed ItemOrderConfirm objects.
                JSONArray jsonArray = data.getJSONArray("goods");
                String goods = JSONArray.toJSONString(jsonArray);
                itemOrderConfirms = JSONObject.parseArray(goods, ItemOrderConfirm.class);
                mAdapter.setNewData(itemOrderConfirms);
                JSONObject addressObj = data.getJSONObject("address");

                // A missing or empty address object counts as no address: the add-address row is
                // shown and addressBean is cleared so submit shows the dialog.
                if (addressObj == null || addressObj.size() == 0) {
                    addressBean = null;
                    haveAddressRl.setVisibility(View.GONE);
                    noAddressRl.setVisibility(View.VISIBLE);
                } else {
                    String addressStr = JSONObject.toJSONString(addressObj);
                    addressBean = JSON.parseObject(addressStr, AddressBean.class);
                    haveAddressRl.setVisibility(View.VISIBLE);
                    noAddressRl.setVisibility(View.GONE);
                    // An is_default value of "1" hides the location icon and shows the default
                    // label; any other value does the reverse.
                    locationIv.setVisibility("1".equals(addressBean.getIs_default()) ? View.GONE : View.VISIBLE);
                    addressDefaultTv.setVisibility("1".equals(addressBean.getIs_default()) ? View.VISIBLE : View.GONE);
                    nameTv.setText(addressBean.getContact_name());
                    telTv.setText(addressBean.getContact_phone());
                    // Parts are joined without separators: province, city, county, then street
                    // address.
                    addressTv.setText(addressBean.getProvince() +
                            addressBean.getCity() +
                            addressBean.getCounty() +
                            addressBean.getAddress());
                }

                goods_price = data.getString("goods_price");
                // An empty goods_price shows "￥0.00"; otherwise the text goes through
                // NumFormatUtil.keepTwoDecimal.
                allPriceTv.setText("￥" + (TextUtils.isEmpty(goods_price) ? "0.00" : NumFormatUtil.keepTwoDecimal(goods_price)));

                // Kept as raw strings so getPreToken can send them back exactly as received.
                cb = data.getString("cb");
                real_price = data.getString("real_price");
                ccm = data.getString("ccm");
                postage = data.getString("postage");
                old_price = data.getString("old_price");

                // cb is shown as a deduction with a leading minus, and ccm inside the reward text,
                // both unformatted.
                cbTv.setText("-" + (data.getString("cb")));
                ccmTv.setText("下单可得" + (data.getString("ccm")) + "CCM");

                String postString = data.getString("postage");
                postTv.setText("￥" + (TextUtils.isEmpty(postString) ? "0.00" : NumFormatUtil.keepTwoDecimal(postString)));

                // The paid amount is updated only when real_price is present; Float.parseFloat
                // throws NumberFormatException on non-numeric text.
                if (!TextUtils.isEmpty(data.getString("real_price")))
                    realPayTv.setText("￥" + SysUtils.getFloat(Float.parseFloat(data.getString("real_price"))));


                // Collects cart ids in row order for the cart_ids field of the pre-process
                // request.
                JSONArray array = new JSONArray();
                for (int i = 0; i < itemOrderConfirms.size(); i++) {
                    ItemOrderConfirm item = itemOrderConfirms.get(i);
                    array.add(item.getCart_id());
                }
                cart_ids = JSONArray.toJSONString(array);
            } else {
                ToastUtil.showToast(HOrderConfirmActivity.this, object.getString("msg"));
                finish();
            }
        }
    };

    /**
     * Applies the cart-mode preview. Success is code "1" here, and on any other code it only
     * toasts msg and keeps the screen open.
     */
    public Handler handler_orderinfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject object = (JSONObject) msg.obj;
            if (object == null)
                return;//如果为空则直接退出 防止空指针
            //拿到返回的code码
            String codeString = object.getString("code");
            // Same parsing and view updates as rPOrderHandler, with the cart-mode success code.
            itemOrderConfirms = new ArrayList<>();
            if (codeString.equals("1")) {
                JSONObject data = object.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("goods");
                String goods = JSONArray.toJSONString(jsonArray);
                itemOrderConfirms = JSONObject.parseArray(goods, ItemOrderConfirm.class);
                mAdapter.setNewData(itemOrderConfirms);

                JSONObject addressObj = data.getJSONObject("address");

                // The same no-address rule as in direct-purchase mode: addressBean cleared and the
                // add-address row shown.
                if (addressObj == null || addressObj.size() == 0) {
                    addressBean = null;
                    haveAddressRl.setVisibility(View.GONE);
                    noAddressRl.setVisibility(View.VISIBLE);
                } else {
                    String addressStr = JSONObject.toJSONString(addressObj);
                    addressBean = JSON.parseObject(addressStr, AddressBean.class);
                    haveAddressRl.setVisibility(View.VISIBLE);
                    noAddressRl.setVisibility(View.GONE);
                    locationIv.setVisibility("1".equals(addressBean.getIs_default()) ? View.GONE : View.VISIBLE);
                    addressDefaultTv.setVisibility("1".equals(addressBean.getIs_default()) ? View.VISIBLE : View.GONE);
                    nameTv.setText(addressBean.getContact_name());
                    telTv.setText(addressBean.getContact_phone());
                    addressTv.setText(addressBean.getProvince() +
                            addressBean.getCity() +
                            addressBean.getCounty() +
                            addressBean.getAddress());
                }

                goods_price = data.getString("goods_price");
                allPriceTv.setText("￥" + (TextUtils.isEmpty(goods_price) ? "0.00" : NumFormatUtil.keepTwoDecimal(goods_price)));

                cb = data.getString("cb");
                real_price = data.getString("real_price");
                ccm = data.getString("ccm");
                postage = data.getString("postage");
                old_price = data.getString("old_price");

                cbTv.setText("-" + (data.getString("cb")));
                ccmTv.setText("下单可得" + (data.getString("ccm")) + "CCM");

                String postString = data.getString("postage");
                postTv.setText("￥" + (TextUtils.isEmpty(postString) ? "0.00" : NumFormatUtil.keepTwoDecimal(postString)));

                if (!TextUtils.isEmpty(data.getString("real_price")))
                    realPayTv.setText("￥" + SysUtils.getFloat(Float.parseFloat(data.getString("real_price"))));

                // Rebuilds cart_ids from the freshly parsed goods list.
                JSONArray array = new JSONArray();
                for (int i = 0; i < itemOrderConfirms.size(); i++) {
                    ItemOrderConfirm item = itemOrderConfirms.get(i);
                    array.add(item.getCart_id());
                }
                cart_ids = JSONArray.toJSONString(array);
            } else
                ToastUtil.showToast(HOrderConfirmActivity.this, object.getString("msg"));
        }
    };

    //预下单返回后，拿token生成订单
    public Handler getOrderToken = new Handler() {
        // Code "0" with a non-empty data.token goes on to generateOrder. Any other code toasts msg
        // and re-enables submit so the user can retry.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject object = (JSONObject) msg.obj;
            if (object == null)
                return;//如果为空则直接退出 防止空指针
            String codeString = object.getString("code");
            if (codeString.equals("0")) {
                JSONObject data = object.getJSONObject("data");
                String token = data.getString("token");
                if (!TextUtils.isEmpty(token)) {
                    generateOrder(token);
                }
            } else {
                ToastUtil.showToast(HOrderConfirmActivity.this, object.getString("msg"));
                btnSubmit.setEnabled(true);
            }
        }
    };

    //获取订单号的网络请求
    public Handler handler_getOrder = new Handler() {
        // Handles the order-creation reply. Code "0" with split true goes to the pending-payment
        // order list and closes this screen; split false opens the pay popup. Any other code
        // toasts and re-enables submit.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject object = (JSONObject) msg.obj;
            if (object == null)
                return;//如果为空则直接退出 防止空指针
            String codeString = object.getString("code");
            if (codeString.equals("0")) {
                JSONObject jsonObjectdata = object.getJSONObject("data");
                boolean split = jsonObjectdata.getBoolean("split");
                if (split) {//true:已拆单，则跳到全部订单中，并显示在待支付列表中
                    goOrderListWaitPay();
                    finish();
                } else {//否则弹出支付窗口
                    // Locks address changes and resubmission once an order exists.
                    noAddressRl.setEnabled(false);
                    haveAddressRl.setEnabled(false);
                    btnSubmit.setEnabled(false);
                    ifGetOrder = true;
                    // orderId and real_price now hold the created order's values; the popup shows
                    // this amount and the pay requests use this id.
                    orderId = jsonObjectdata.getString("order_id");
                    real_price = jsonObjectdata.getString("real_price");
                    popWindowPay = new PopWindowPay(HOrderConfirmActivity.this, onClickListener, real_price);
                    popWindowPay.showAtLocation(llOut, Gravity.CENTER, 0, 0);
                }
            } else {
                ToastUtil.showToast(HOrderConfirmActivity.this, object.getString("msg"));
                btnSubmit.setEnabled(true);
            }
        }
    };
    /**
     * Every click first dismisses the popup. Only btn_confirm_pay starts a payment, using the way
     * chosen in the popup; pay ways other than the two listed do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popWindowPay.dismiss();
            switch (v.getId()) {
                case R.id.btn_confirm_pay:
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
     * Handles the aliPay reply. Success is code "1", whose data field is a JSON string that is
     * parsed again.
     */
    private Handler handle_aliPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject jsonObj = (JSONObject) msg.obj;
            if (jsonObj == null) return;//返回数据不能为空

            String code = jsonObj.getString("code");
            if (code.equals("1")) {
                String data = jsonObj.getString("data");
                JSONObject dataObj = JSONObject.parseObject(data);
                //调用支付，跳转到支付界面
                FusedPayRequest payRequest = new FusedPayRequest();
                payRequest.setPlatform("2");
                payRequest.setMpayInfo(dataObj.getString("mpayInfo"));
                LogUtil.e(TAG, "mpayInfo is " + payRequest.getMpayInfo());
                payRequest.setMerchantId(dataObj.getString("merchantId"));
                payRequest.setIdBiz(dataObj.getString("idBiz"));
                LogUtil.e(TAG, "payRequest is " + new Gson().toJson(payRequest));
                final IFusedPayApi payApi = FusedPayApiFactory.createPayApi(HOrderConfirmActivity.this);
                payApi.pay(payRequest);
                finish();
            } else {
                String msg_error = jsonObj.getString("msg");
                ToastUtil.showToast(HOrderConfirmActivity.this, msg_error);
            }
        }
    };

    /**
     * Handles the quickPay reply. Code "0" with a non-empty data.third opens that URL in
     * BaseH5WebActivity, passing orderId as select_order_id; this screen stays open.
     */
    public Handler handle_quickPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView(false);
            JSONObject jsonObj = (JSONObject) msg.obj;
            if (jsonObj == null) return;//返回数据不能为空

            String code = jsonObj.getString("code");
            if (code.equals("0")) {
                JSONObject dataObj = jsonObj.getJSONObject("data");
                String third = dataObj.getString("third");
                if (!TextUtils.isEmpty(third)) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "易宝支付");
                    intent.setClass(HOrderConfirmActivity.this, BaseH5WebActivity.class);
                    intent.putExtra("url", third);
                    intent.putExtra("select_order_id", orderId);
                    startActivity(intent);
                }
            } else {
                String msg_error = jsonObj.getString("msg");
                ToastUtil.showToast(HOrderConfirmActivity.this, msg_error);
            }
        }
    };

    @Override
    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_no_address:
            case R.id.rl_have_address:
                // isFromConfirm marks the address manager as opened for picking; the choice comes
                // back through onActivityResult with REQUEST_CODE.
                Intent intent = new Intent();
                intent.putExtra("isFromConfirm", true);
                intent.setClass(HOrderConfirmActivity.this, JManageAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_submit:
                getPreToken();
                break;
        }
    }

    /**
     * Step one of submitting. Submit is disabled first to block double taps, and re-enabled when
     * there is no address or when the server rejects the pre-process.
     */
    private void getPreToken() {
        btnSubmit.setEnabled(false);
        if (addressBean == null) {
            btnSubmit.setEnabled(true);
            // "取消" only dismisses; "添加" opens the same address picker as the header rows.
            final BAlertDialog bAlertDialog = new BAlertDialog(this, false, 0.0F, 0.0F);
            bAlertDialog.setTitle("提示")
                    .setMessage("您还没有收货地址,请点击添加")
                    .setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bAlertDialog.dismiss();
                        }
                    })
                    .setNegativeButton("添加", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            intent.putExtra("isFromConfirm", true);
                            intent.setClass(HOrderConfirmActivity.this, JManageAddressActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                            bAlertDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            loadingView(true);
            String token = SysUtils.getToken();
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            // "chan" is "rp" in direct-purchase mode and "old" in cart mode; commodity codes and
            // cart_ids are sent in both modes, whichever one is empty or null.
            map.put("chan", isRp ? "rp" : "old");
            map.put("commodity_code", commodityCode);
            map.put("commodity_sku_code", commoditySkuCode);
            map.put("address_id", addressBean.getId());
            map.put("cart_ids", cart_ids);
            map.put("cb", cb);
            map.put("ccm", ccm);
            map.put("postage", postage);
            map.put("old_price", old_price);
            map.put("real_price", real_price);
            map.put("goods_price", goods_price);
            // The reply is passed to getOrderToken; a JSONException is caught and nothing is sent.
            OkHttpUtil.onPost("https://api.shop.example/order-pre-process", map, this, new BaseCallback() {
                //同一个接口返回的请求
                @Override
                protected void onSuccess(String response) {
                    try {
                        JSONObject object = JSONObject.parseObject(response);
                        Message message = new Message();
                        message.obj = object;
                        getOrderToken.sendMessage(message);
                    } catch (JSONException e) {

                    }
                }

                //同一个接口返回的请求
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getOrderToken.sendMessage(Message.obtain());
                }

                @Override
                protected void onError(Response response) {
                    getOrderToken.sendMessage(Message.obtain());

                }
            });
        }
    }

    /**
     * 调用的是预下单之后的网络请求，生成订单
     *
     * @param preToken 预下单返回的token
     */
    private void generateOrder(String preToken) {
        // Step two of submitting: sends the pre-process token together with the user token, and
        // the reply goes to handler_getOrder.
        loadingView(true);
        String token = SysUtils.getToken();
        Map<String, String> map = new HashMap<>();
        map.put("preprocess_token", preToken);
        map.put("token", token);
        OkHttpUtil.onPost("https://api.shop.example/order", map, this, new BaseCallback() {
            //同一个接口返回的请求
            @Override
            protected void onSuccess(String response) {
                Log.i(TAG, "订单信息--->" + response);
                try {
                    JSONObject object = JSONObject.parseObject(response);
                    Message message = new Message();
                    message.obj = object;
                    handler_getOrder.sendMessage(message);
                } catch (JSONException e) {

                }
            }

            //同一个接口返回的请求
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler_getOrder.sendMessage(Message.obtain());
            }

            @Override
            protected void onError(Response response) {
                handler_getOrder.sendMessage(Message.obtain());
            }
        });
    }

    /**
     * 跳转到订单界面的待支付列表
     */
    public void goOrderListWaitPay() {
        // Passes index "1" as a string extra; paySucceed passes "2" to the same activity.
        Intent intent = new Intent(this, HOrderActivity.class);
        intent.putExtra("index", "1");
        startActivity(intent);
    }

    /**
     * Runs on the main thread and closes the screen on any pay failure event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payFailed(PayFailedEvent event) {
        finish();
    }

    /**
     * Opens the order list with index "2", then closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySucceed(PaySucceedEvent event) {
        Intent intent = new Intent(this, HOrderActivity.class);
        intent.putExtra("index", "2");
        startActivity(intent);
        finish();
    }

    /**
     * Requests payment parameters for orderId from the pay endpoint and hands the reply to
     * handle_aliPay; orderId must already be set by handler_getOrder.
     */
    private void aliPay() {
        loadingView(true);
        //用户的token
        String token = SysUtils.getToken();
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", String.valueOf(PayConstant.QUICK_CONVERGE_PAY));//4支付宝app支付
        params.put("object", "order");
        params.put("order_id", orderId);//生成订单的ID
        params.put("fused_pay_type", PayConstant.QUICK_CONVERGE_PAY_ALIPAY);//|微信：W 支付宝：A'
        params.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/pay/god_pay", params, this, new BaseCallback() {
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
                Log.e("request快钱支付宝支付接口", "onResponse------>" + response);
                Message message = new Message();
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    message.obj = jsonObject;
                } catch (JSONException ex) {
                    // A malformed body returns here, so handle_aliPay never runs for it.
                    return;
                }
                handle_aliPay.sendMessage(message);
            }
        });
    }

    /**
     * Requests a payment page for orderId, sent as order_code, and hands the reply to
     * handle_quickPay.
     */
    private void quickPay() {
        loadingView(true);
        //用户的token
        String token = SysUtils.getToken();
        Map<String, String> params = new HashMap<>();
        params.put("payment", String.valueOf(PayConstant.QUICK_YI_BAO_PAY));
        params.put("token", token);
        params.put("order_code", orderId);
        String requestUrl = "https://payment.shop.example/pay/v2/apply";
        OkHttpUtil.onPost(requestUrl, params, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handle_quickPay.sendMessage(Message.obtain());
            }

            @Override
            protected void onError(Response response) {
                handle_quickPay.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Log.i("request支付宝支付接口", "onResponse------>" + response);
                Message message = new Message();
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    message.obj = jsonObject;
                } catch (JSONException ex) {
                    // As in aliPay, a malformed body sends no message.
                    return;
                }
                handle_quickPay.sendMessage(message);
            }
        });
    }

    /**
     * Only result code 2 is handled, and only for REQUEST_CODE. The picked address comes in the
     * "data" extra; a null address switches the header back to the add-address row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 2)
            return;
        switch (requestCode) {
            case REQUEST_CODE:
                addressBean = (AddressBean) data.getSerializableExtra("data");
                if (addressBean == null) {
                    haveAddressRl.setVisibility(View.GONE);
                    noAddressRl.setVisibility(View.VISIBLE);
                } else {
                    haveAddressRl.setVisibility(View.VISIBLE);
                    noAddressRl.setVisibility(View.GONE);
                    locationIv.setVisibility("1".equals(addressBean.getIs_default()) ? View.GONE : View.VISIBLE);
                    addressDefaultTv.setVisibility("1".equals(addressBean.getIs_default()) ? View.VISIBLE : View.GONE);
                    // The picker result fills name and phone from getName and getTel, while the
                    // preview fills them from the contact_* getters.
                    nameTv.setText(addressBean.getName());
                    addressTv.setText(addressBean.getProvince() +
                            addressBean.getCity() +
                            addressBean.getCounty() +
                            addressBean.getAddress());
                    telTv.setText(addressBean.getTel());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
