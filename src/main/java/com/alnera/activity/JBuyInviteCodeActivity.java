/*
 * Screen for buying invite codes: the user picks a quantity from 1 to 10 and one of three payment
 * channels, then pays. On resume it fetches the user's real name and ID card number; while setting
 * up views it shows a fallback unit price, then asks the server for the real one. Pressing pay
 * checks the identity fields and posts the quantity to create an order. The order reply's handler
 * stores order_id and dispatches on selectPayType to the WeChat, fused-pay or H5 checkout request.
 * Each network callback parses JSON and posts it to its own Handler, so fields and views are
 * updated on the thread that created the activity.
 */
package com.alnera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.network.callback.BaseCallback;
import com.alnera.pay.PayConstant;
import com.alnera.util.LogUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.NumFormatUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.ToastUtil;
import com.belnelor.fusedpay.entity.FusedPayRequest;
import com.belnelor.fusedpay.sdk.FusedPayApiFactory;
import com.belnelor.fusedpay.sdk.IFusedPayApi;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles clicks on the back button, the three channel rows and the pay button, and touches on the
 * minus and plus buttons.
 */
public class JBuyInviteCodeActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private ImageButton image_btn_back; // 返回按钮
	private LinearLayout jian_btn, add_btn;
	private RelativeLayout weixin_rellayout, zhifubao_rellayout, quick_pay_rellayout;
	private Button to_zhifu_btn;// 去支付按钮
	private TextView data_buy_tv;// 编辑邀请码数量
	private ImageView weixin_select_status,zhifubao_select_status,quick_pay_select_status;
	/**
	 * Current quantity, kept in step with data_buy_tv by onTouch and by the text watcher, which
	 * sets it to 0 when the text is empty.
	 */
	private int data = 1;// 编辑邀请码数量

	private String real_name;
	private String id_card;
	/**
	 * Unit price as text; the watcher parses it with Double.parseDouble, so it must hold a numeric
	 * string. It is "13.14" until handler_vipprice stores the server value.
	 */
	private String vip_price;// VIP升级价格
	/**
	 * Set by handler_buyCode and read by WeixinPay, aliPay and quickPay, so those requests only
	 * carry an order id after an order reply with code "1".
	 */
	private String order_id;
	private String dataAlipay;
	private String real_price;
	private int total_data;

	/**
	 * 1 means Belnelor Alipay (the default, matching the preselected Alipay icon), 2 means WeChat
	 * and 3 means Belnelor.
	 */
	private int selectPayType = PayConstant.ALIPAY; //默认快钱支付宝支付 1 代表快钱支付宝 2代表微信 3代表快钱
	/**
	 * Created in onCreate and used by startVXInPay to hand the payment request to WeChat.
	 */
	private IWXAPI api; // 微信支付接口实例
	private static final int SDK_PAY_FLAG = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here means that after returning from JRealNameActivity, real_name and id_card
		// are reloaded before the next pay attempt checks them.
		getUserInfo();
	}

	@Override
	protected int getContentView() {
		ifNeedStatus = true;
		return R.layout._activity_buy_invitecode;
	}

	@Override
	protected void initView() {
		MyLogUtil.d("test","JBuyInviteCodeActivity");
		// 返回按钮
		image_btn_back = findViewById(R.id.image_btn_back);
		jian_btn = findViewById(R.id.jian_btn);
		add_btn = findViewById(R.id.add_btn);
		weixin_rellayout = findViewById(R.id.weixin_rellayout);
		zhifubao_rellayout = findViewById(R.id.zhifubao_rellayout);
		quick_pay_rellayout = findViewById(R.id.quick_pay_rellayout);
		to_zhifu_btn = findViewById(R.id.to_zhifu_btn);
		data_buy_tv = findViewById(R.id.data_buy_tv);
		weixin_select_status = findViewById(R.id.weixin_select_status);
		zhifubao_select_status = findViewById(R.id.zhifubao_select_status);
		quick_pay_select_status = findViewById(R.id.quick_pay_select_status);

		// 初始购买数量
		data = Integer.valueOf(data_buy_tv.getText().toString().trim());
		// From here on, every setText from onTouch runs the watcher, which recomputes data and the
		// amount on the pay button.
		data_buy_tv.addTextChangedListener(textWatcher);
		
		vip_price = "13.14";
		to_zhifu_btn.setText("需支付" + vip_price + "元");
		// The price request is asynchronous, so totals are computed from the fallback price until
		// its reply arrives.
		getVip_price();

		// Preselects the Alipay icon to match the default value of selectPayType.
		zhifubao_select_status.setSelected(true);
	}

	@Override
	protected void setOnClick() {
		image_btn_back.setOnClickListener(this);
		weixin_rellayout.setOnClickListener(this);
		zhifubao_rellayout.setOnClickListener(this);
		quick_pay_rellayout.setOnClickListener(this);
		to_zhifu_btn.setOnClickListener(this);
		jian_btn.setOnTouchListener(this);
		add_btn.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each channel row marks its own icon as selected, clears the other two and sets
		// selectPayType. The value is only read later, when the order reply arrives.
		switch (v.getId()) {
		case R.id.image_btn_back:
			finish();
			break;
		case R.id.weixin_rellayout:
			weixin_select_status.setSelected(true);
			zhifubao_select_status.setSelected(false);
			quick_pay_select_status.setSelected(false);
			selectPayType = PayConstant.WECHAT_PAY;
			break;
		case R.id.zhifubao_rellayout:
			LogUtil.e(TAG,"选择支付宝支付");
			weixin_select_status.setSelected(false);
			zhifubao_select_status.setSelected(true);
			quick_pay_select_status.setSelected(false);
			selectPayType = PayConstant.ALIPAY;
			break;
		case R.id.quick_pay_rellayout://点击快钱支付
			weixin_select_status.setSelected(false);
			zhifubao_select_status.setSelected(false);
			quick_pay_select_status.setSelected(true);
			selectPayType = PayConstant.QUICK_PAY;
			break;
		case R.id.to_zhifu_btn:
			buyInvitedCode();
			break;
		default:
			break;
		}
	}

	/**
	 * +和-的响应事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The event's action is not checked, so every MotionEvent delivered for these views runs
		// this switch.
		switch (v.getId()) {
		case R.id.jian_btn:
			// 点击-号
			data--;
			if (data > 1) {
				data_buy_tv.setText(String.valueOf(data));
			} else {
				data_buy_tv.setText(String.valueOf(1));
			}
			Log.i("点击减号时候数字data_buy_tv----", data_buy_tv.getText().toString());
			break;
		case R.id.add_btn:
			// 点击+号
			if (data >= 10) {
				ToastUtil.showToast(this,"一次最多购买10个邀请码");
			}else{
				data += 1;
				data_buy_tv.setText(String.valueOf(data));
				Log.i("点击加号时候数字data_buy_tv----", data_buy_tv.getText().toString());
		    }
			break;
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	/**
	 * 文本框监听器
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (TextUtils.isEmpty(data_buy_tv.getText().toString().trim())) {
				data = 0;
				to_zhifu_btn.setText("需支付" + data + "元");
			} else {
				data = Integer.valueOf(data_buy_tv.getText().toString().trim());
				Log.i(TAG, "订单的总数量为" + Double.valueOf(data_buy_tv.getText().toString().trim()));
				String money = NumFormatUtil.keepTwoDecimal(SysUtils.mul(Double.parseDouble(vip_price), Double.valueOf(data_buy_tv.getText().toString().trim())));

				to_zhifu_btn.setText("需支付" + money + "元");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Before the change the view still holds the old text, so this result is overwritten
			// by onTextChanged and afterTextChanged for the same edit.
			if (TextUtils.isEmpty(data_buy_tv.getText().toString().trim())) {
				data = 0;
				to_zhifu_btn.setText("需支付" + data + "元");
			} else {
				data = Integer.valueOf(data_buy_tv.getText().toString().trim());
				Log.i(TAG, "订单的总数量为" + Double.valueOf(data_buy_tv.getText().toString().trim()));
				String money = NumFormatUtil.keepTwoDecimal(SysUtils.mul(Double.parseDouble(vip_price), Double.valueOf(data_buy_tv.getText().toString().trim())));

				to_zhifu_btn.setText("需支付" + money + "元");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(data_buy_tv.getText().toString().trim())) {
				data = 0;
				to_zhifu_btn.setText("需支付" + data + "元");
			} else {
				data = Integer.valueOf(data_buy_tv.getText().toString().trim());
				Log.i(TAG, "订单的总数量为" + Double.valueOf(data_buy_tv.getText().toString().trim()));
				String money = NumFormatUtil.keepTwoDecimal(SysUtils.mul(Double.parseDouble(vip_price), Double.valueOf(data_buy_tv.getText().toString().trim())));

				to_zhifu_btn.setText("需支付" + money + "元");
			}
			// total_data takes the quantity only here, after the edit is complete.
			total_data = data;
		}
	};

	/**
	 * 获取个人信息
	 */
	public void getUserInfo() {
		// Posts the token. A successful reply is parsed and handed to handler_userInfo; failures,
		// errors and unparsable bodies leave real_name and id_card as they were.
		String token = SysUtils.getToken();
		Map<String, String> data = new HashMap<String, String>();
		data.put("token", token);
		String url = "https://api.shop.example/user/information";
		OkHttpUtil.onPost(url, data, JBuyInviteCodeActivity.this, new BaseCallback() {

			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
			}

			@Override
			protected void onSuccess(String response) {
				Log.i(TAG, "个人信息接口返回的数据为--->" + response);

				try {
					JSONObject jsonObject = JSON.parseObject(response);
					// The parsed object travels in a Message so that the fields are written on the
					// handler's thread, not the callback's.
					Message message = new Message();
					message.obj = jsonObject;
					handler_userInfo.sendMessage(message);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response arg0) {
			}
		});
	}

	/**
	 * 用来获取姓名和身份证号
	 */
	public Handler handler_userInfo = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonObject = (JSONObject) msg.obj;
			// Only code "1" updates the fields, taken from the true_name and card_id keys of
			// "data".
			if (jsonObject.getString("code").equals("1")) {
				JSONObject data = jsonObject.getJSONObject("data");
				real_name = data.getString("true_name");
				id_card = data.getString("card_id");
			}
		}
	};

	/**
	 * 获取VIP升级价格
	 */
	private void getVip_price() {
		// Same request pattern as getUserInfo; a successful reply goes to handler_vipprice.
		String token = SysUtils.getToken();
		Map<String, String> data = new HashMap<String, String>();
		data.put("token", token);
		String url = "https://203.0.113.10/api.php/index/get_vip_price";
		OkHttpUtil.onPost(url, data, JBuyInviteCodeActivity.this,
				new BaseCallback() {

					@Override
					public void onFailure(Call call, IOException e) {
						super.onFailure(call, e);
					}

					@Override
					public void onError(Response arg0) throws IOException {
					}

					@Override
					protected void onSuccess(String response) throws IOException {
						Log.i(TAG, "VIP价格接口返回的数据为--->" + response);

						try {
							JSONObject jsonObject = JSON.parseObject(response);
							Message message = new Message();
							message.obj = jsonObject;
							handler_vipprice.sendMessage(message);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 用来获取VIP升级价格
	 */
	public Handler handler_vipprice = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonObject = (JSONObject) msg.obj;
			if (jsonObject.getString("code").equals("1")) {
				JSONObject data = jsonObject.getJSONObject("data");
				vip_price = data.getString("vip_price");

				// The button is reset to the unit price rather than price times quantity; the next
				// quantity change recomputes the total from the new vip_price.
				to_zhifu_btn.setText("需支付" + vip_price + "元");
			}
		}
	};

	/**
	 * 点击去购买邀请码按钮 获取购买邀请码支付id
	 */
	private void buyInvitedCode() {
		// The real-name screen opens only when both fields are empty. If either one is set, the
		// purchase continues.
		if (TextUtils.isEmpty(real_name) && TextUtils.isEmpty(id_card)) {
			Intent intent = new Intent(this, JRealNameActivity.class);
			startActivity(intent);
			Toast.makeText(this, "您还未实名认证，快去实名认证吧!", Toast.LENGTH_LONG).show();
		} else {
			if (TextUtils.isEmpty(data_buy_tv.getText())) {
				ToastUtil.showToast(this,"请输入购买邀请码数量");
			} else if (Integer.parseInt(data_buy_tv.getText().toString()) > 10) {
				ToastUtil.showToast(this,"一次最多购买10个邀请码");
			} else {
				String token = SysUtils.getToken();
				Map<String, String> data = new HashMap<String, String>();
				// The quantity is sent as the view's raw text, not as the data field.
				data.put("num", data_buy_tv.getText().toString());
				data.put("token", token);
				String url = "https://203.0.113.10/api.php/user/buy_vip_code";
				OkHttpUtil.onPost(url, data, JBuyInviteCodeActivity.this,
						new BaseCallback() {

							@Override
							public void onFailure(Call call, IOException e) {
								super.onFailure(call, e);
							}

							@Override
							public void onError(Response arg0) throws IOException {
							}

							@Override
							protected void onSuccess(String response) throws IOException {
								Log.i(TAG, "购买邀请码接口返回数据为--->" + response);

								try {
									JSONObject jsonObject = JSON.parseObject(response);
									Message message = new Message();
									message.obj = jsonObject;
									handler_buyCode.sendMessage(message);

								} catch (JSONException e) {
								}
							}
						});
			}
		}
	}

	/**
	 * 用来获取购买邀请码支付id
	 */
	public Handler handler_buyCode = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonObject = (JSONObject) msg.obj;
			// On code "1", order_id and real_price are stored before dispatching. A selectPayType
			// that matches none of the three cases does nothing.
			if (jsonObject.getString("code").equals("1")) {
				JSONObject data = jsonObject.getJSONObject("data");
				order_id = data.getString("order_id");
				real_price = data.getString("real_price");
				LogUtil.e(TAG,"selectPayType is "+selectPayType);
				switch (selectPayType){
					case PayConstant.ALIPAY: aliPay(); break; // 支付宝支付
					case PayConstant.WECHAT_PAY: WeixinPay(); break;
					case PayConstant.QUICK_PAY: quickPay(); break;
				}
			}
		}
	};

	/**
	 * 微信请求接口
	 */
	public void WeixinPay() {
		// Sends the token and the stored order_id. If the reply fails to parse, onSuccess returns
		// without posting, so handle_WeChatPay only receives parsed objects.
		String token = SysUtils.getToken();
		Map<String, String> data = new HashMap<String, String>();
		data.put("token", token);
		data.put("order_id", order_id);
		String url = "https://203.0.113.10/api.php/pay/wx_pay";
		OkHttpUtil.onPost(url, data, JBuyInviteCodeActivity.this,
				new BaseCallback() {
					@Override
					public void onFailure(Call call, IOException e) {
						super.onFailure(call, e);

					}

					@Override
					public void onError(Response arg0) throws IOException {
					}

					@Override
					protected void onSuccess(String response) throws IOException {
						Log.i("request微信支付接口", "onResponse------>" + response);

						Message message = new Message();
						try {
							JSONObject jsonObject = JSON.parseObject(response);
							message.obj = jsonObject;

						} catch (JSONException e) {
							return;
						}
						handle_WeChatPay.sendMessage(message);
					}
				});
	}

	/**
	 * 微信支付
	 */
	public Handler handle_WeChatPay = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject object = (JSONObject) msg.obj;
			// Code "1" takes the seven signing fields from "data"; any other code shows a failure
			// toast.
			if (object.getString("code").equals("1")) {
				JSONObject jsonObject = object.getJSONObject("data");

				// 微信支付
				String appid = jsonObject.getString("appid");
				String noncestr = jsonObject.getString("noncestr");
				String package1 = jsonObject.getString("package");
				String partnerid = jsonObject.getString("partnerid");
				String prepayid = jsonObject.getString("prepayid");
				String timestamp = jsonObject.getString("timestamp");
				String sign = jsonObject.getString("sign");
				// Argument order matters: partnerid is passed as mch_id, and the package field is
				// passed as trade_type.
				startVXInPay(appid, partnerid, noncestr, sign, prepayid, package1, timestamp);
			} else {
				Toast.makeText(JBuyInviteCodeActivity.this, "获取支付参数失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 微信支付 向微信发起支付请求
	 *
	 * @param appid
	 *            应用ID
	 * @param mch_id
	 *            商户号
	 * @param nonce_str
	 *            随机字符串
	 * @param sign
	 *            签名
	 * @param prepay_id
	 *            预支付交易会话ID
	 * @param trade_type
	 *            扩展字段（未使用，固定为 Sign=WXPay）
	 * @param time
	 *            时间戳
	 */
	private void startVXInPay(String appid, String mch_id, String nonce_str,
							  String sign, String prepay_id, String trade_type, String time) {
		PayReq request = new PayReq();
		request.appId = appid; // 应用ID
		request.partnerId = mch_id; // 商户号
		request.prepayId = prepay_id; // 预支付交易会话ID
		// packageValue is fixed to "Sign=WXPay" instead of using the trade_type argument.
		request.packageValue = "Sign=WXPay";
		request.nonceStr = nonce_str; // 随机字符串
		request.timeStamp = time; // 时间戳
		request.sign = sign; // 签名
		// sendReq passes the request to the WeChat app through the api instance created in
		// onCreate.
		api.sendReq(request);
	}

	/**
	 * 支付宝支付
	 */
	private Handler handle_aliPay = new Handler() {
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
			// The loading view is hidden before anything else, so the empty messages posted on
			// failure or error also dismiss it. Their null obj then skips the rest.
			loadingView(false);
			JSONObject object = (JSONObject) msg.obj;
			if (object != null) {
				if (object.getString("code").equals("1")) {

					// "data" is read as a string and parsed again to get mpayInfo, merchantId and
					// idBiz. The platform is set to "2" in every request this screen builds.
					String data = object.getString("data");
					JSONObject dataObj = JSONObject.parseObject(data);
					FusedPayRequest payRequest = new FusedPayRequest();
					payRequest.setPlatform("2");
					payRequest.setMpayInfo(dataObj.getString("mpayInfo"));
					LogUtil.e(TAG,"mpayInfo is "+payRequest.getMpayInfo());
					payRequest.setMerchantId(dataObj.getString("merchantId"));
					payRequest.setIdBiz(dataObj.getString("idBiz"));
					LogUtil.e(TAG,"payRequest is "+new Gson().toJson(payRequest));
					IFusedPayApi payApi = FusedPayApiFactory.createPayApi(JBuyInviteCodeActivity.this);
					payApi.pay(payRequest);
					// The activity finishes right after pay() is called.
					finish();
				} else {
					Toast.makeText(JBuyInviteCodeActivity.this, "获取支付参数失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * 支付宝接口
	 */
	private void aliPay() {
		// The loading view is shown before the request. onFailure and onError post an empty
		// Message, so handle_aliPay hides it.
		loadingView(true);
		String token = SysUtils.getToken();
		Map<String, String> data = new HashMap<String, String>();
		// Posts to the same god_pay endpoint as quickPay. This request adds fused_pay_type, and
		// pay_type is QUICK_CONVERGE_PAY instead of QUICK_PAY.
		data.put("pay_type", String.valueOf(PayConstant.QUICK_CONVERGE_PAY));
		data.put("object", "invite");
		data.put("order_id", order_id);
		data.put("fused_pay_type", PayConstant.QUICK_CONVERGE_PAY_ALIPAY);
		data.put("token", token);
		String url = "https://203.0.113.10/api.php/pay/god_pay";
		OkHttpUtil.onPost(url, data, JBuyInviteCodeActivity.this,
				new BaseCallback() {
					@Override
					public void onFailure(Call call, IOException e) {
						super.onFailure(call, e);
						handle_aliPay.sendMessage(Message.obtain());
					}

					@Override
					public void onError(Response arg0) throws IOException {
						handle_aliPay.sendMessage(Message.obtain());
					}

					@Override
					protected void onSuccess(String response) throws IOException {
						Log.e("request快钱支付宝支付接口", "onResponse------>" + response);

						Message message = new Message();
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
	 * 快钱支付
	 */
	public Handler handle_quickPay = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingView(false);
			JSONObject object = (JSONObject) msg.obj;
			if (object != null) {
				if (object.getString("code").equals("1")) {
					// On code "1", "data" is a URL. A non-empty one opens in BaseH5WebActivity
					// with title and url extras; an empty one does nothing, and this screen stays
					// open.
					String url = object.getString("data");
					if(!TextUtils.isEmpty(url)){
						Intent intent = new Intent();
						intent.putExtra("title","快钱支付");
						intent.setClass(JBuyInviteCodeActivity.this,BaseH5WebActivity.class);
						intent.putExtra("url",url);
						startActivity(intent);
					}
				} else {
					Toast.makeText(JBuyInviteCodeActivity.this, "获取支付参数失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * 快钱支付接口
	 */
	private void quickPay() {
		// Mirrors aliPay: the loading view is shown first, and the failure and error callbacks
		// post an empty Message so handle_quickPay hides it.
		loadingView(true);
		String token = SysUtils.getToken();
		Map<String, String> data = new HashMap<String, String>();
		// The server is given pay_type QUICK_PAY and no fused_pay_type, which is how this request
		// differs from aliPay on the same endpoint.
		data.put("pay_type", String.valueOf(PayConstant.QUICK_PAY));
		data.put("token", token);
		data.put("order_id",order_id);
		data.put("object", "invite");
		String url = "https://203.0.113.10/api.php/pay/god_pay";
		OkHttpUtil.onPost(url, data, JBuyInviteCodeActivity.this,
				new BaseCallback() {
					@Override
					public void onFailure(Call call, IOException e) {
						super.onFailure(call, e);
						handle_quickPay.sendMessage(Message.obtain());
					}

					@Override
					public void onError(Response arg0) throws IOException {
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
}
