/*
 * Shows one saved delivery address for editing, lets the user change recipient, phone, region and
 * detail and flip its default flag, then either saves or deletes it on the server. initView copies
 * the incoming AddressBean into the widgets and into the id, is_default and region-name fields.
 * initWheel has to run before initData, because initData fills the wheel that initWheel creates.
 * Region picks arrive through onAddressChange, which updates the shown area text and the three
 * names that are sent. Each network reply is parsed to JSON and passed to a Handler, and a code of
 * "1" posts refresh events and closes the screen.
 */
package com.alnera.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alnera.R;
import com.alnera.bean.AddressBean;
import com.alnera.bean.event.RefreshAddressEvent;
import com.alnera.bean.event.RefreshUserEvent;
import com.alnera.bean.wheelbean.AddressDetailsEntity;
import com.alnera.bean.wheelbean.AddressModel;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.JsonUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;
import com.alnera.widget.wheelview.ChooseAddressWheel;
import com.alnera.widget.wheelview.listener.OnAddressChangeListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改收货地址界面
 */
public class JFixAddressActivity extends BaseActivity implements View.OnClickListener,OnAddressChangeListener{
   /**
    * Shows the current is_default value; its drawable is swapped every time that flag is toggled.
    */
   public  ImageView setDefaultImage;
    private EditText fix_shouhuo_name,fix_shouhuo_phone,fix_address_desc;
    private TextView  fix_address_area;
    private RelativeLayout fix_adress_rellayout;
    private TextView fix_baocun_btn;
    /**
     * The three region names start empty, are then taken from the bean and later from the wheel.
     * They are sent as province, city and county, separately from the area text.
     */
    private String cityName = "";
    private String provinceName = "";
    private String districtName = "";
    /**
     * Server id of the address being edited. Both the edit and the delete requests send it.
     */
    private String id;
    /**
     * Only "1" and "0" are acted on. Any other value leaves the icon as it is in the layout, and
     * tapping it changes nothing.
     */
    private String is_default;
    private HeadView headView;
    private AddressBean selectAddress;
    private ChooseAddressWheel chooseAddressWheel = null;
    /**
     * Intent extra key. Callers must put a Serializable AddressBean under it, because initView
     * reads the extra without a null check.
     */
    public static final String SELECT_ADDRESS = "select_address";
    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        ifSliding= false;
        return R.layout._activity_fix_address;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test","JFixAddressActivity");
        headView = findViewById(R.id.head);
        headView.setTitle("修改收货地址");
        headView.setRightContent("删除");
        // The header's right item deletes the address as soon as it is tapped, with no
        // confirmation step.
        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteeAddress();
            }
        });
        fix_shouhuo_name = findViewById(R.id.fix_shouhuo_name);
        fix_shouhuo_phone = findViewById(R.id.fix_shouhuo_phone);
        fix_address_desc = findViewById(R.id.fix_address_desc);
        fix_address_area = findViewById(R.id.fix_address_area);
        fix_adress_rellayout = findViewById(R.id.fix_adress_rellayout);
        fix_baocun_btn = findViewById(R.id.fix_baocun_btn);
        setDefaultImage = findViewById(R.id.set_address_default);

        // Every editable field below, plus id and is_default, is seeded from this bean.
        selectAddress = (AddressBean) getIntent().getSerializableExtra(SELECT_ADDRESS);
        id = selectAddress.getId();
        is_default = selectAddress.getIs_default();
        fix_shouhuo_name.setText(selectAddress.getName());
        fix_shouhuo_phone.setText(selectAddress.getTel());
        // The area text is shown exactly as stored, while the names that are actually saved come
        // from the province, city and county getters below.
        fix_address_area.setText(selectAddress.getArea());
        provinceName = selectAddress.getProvince();
        cityName = selectAddress.getCity();
        districtName = selectAddress.getCounty();
        fix_address_desc.setText(selectAddress.getAddress());
        // Sets the starting icon: filled for "1", empty for "0".
        if ("1".equals(is_default)) {
            setDefaultImage.setImageResource(R.drawable.select_circle_white);
        } else if ("0".equals(is_default)) {
            setDefaultImage.setImageResource(R.drawable.circle_white);
        }
        // initData calls setProvince and defaultValue on the wheel, so the wheel must be created
        // first.
        initWheel();
        initData();
    }

    @Override
    protected void setOnClick() {
        setDefaultImage.setOnClickListener(this);
        fix_adress_rellayout.setOnClickListener(this);
        fix_baocun_btn.setOnClickListener(this);
        setDefaultImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fix_adress_rellayout:
                // Hides the keyboard before opening the wheel anchored to the region row.
                SysUtils.hideKeyBoard(this);//隐藏键盘
                chooseAddressWheel.show(fix_adress_rellayout);
                break;
            case R.id.fix_baocun_btn:
                FixAddress();
                break;
            case R.id.set_address_default:
                // Flips only the local value and the icon, for example "1" becomes "0" with the
                // empty circle. The server sees the change only when save sends is_default.
                if ("1".equals(is_default)) {
                    is_default = "0";
                    setDefaultImage.setImageResource(R.drawable.circle_white);
                } else if ("0".equals(is_default)) {
                    is_default = "1";
                    setDefaultImage.setImageResource(R.drawable.select_circle_white);
                }

                break;
        }
    }

    @Override
    public void onAddressChange(String province, String city, String district) {
        // Joins the three names with no separator, so "A","B","C" displays as "ABC". Save only
        // checks that this text is non-empty and sends the separate names.
        fix_address_area.setText(province+city+district);
        provinceName = province;
        cityName = city;
        districtName = district;
    }


    /**
     *   修改收货地址成功后刷新并关闭界面
     */
    public Handler handler_fixaddress = new Handler() {
        // The handler is built on the activity's thread, so it runs there. A code of "1" posts
        // both refresh events so that user and address data reload, then closes the screen. Any
        // other code leaves the screen open without a message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json = (JSONObject) msg.obj;
            if(json.getString("code").equals("1")){
                EventBus.getDefault().post(new RefreshUserEvent());
                EventBus.getDefault().post(new RefreshAddressEvent());
                finish();
            }
        }
    };
    /**
     * 删除收货地址信息
     */
    public Handler handler_deleaddress = new Handler() {
        // Same flow as the edit handler, but for the delete reply. The screen closes only when the
        // code is "1".
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json = (JSONObject) msg.obj;
            if(json.getString("code").equals("1")){
                EventBus.getDefault().post(new RefreshUserEvent());
                EventBus.getDefault().post(new RefreshAddressEvent());
                finish();
            }
        }
    };
    /**
     * 选择省市区*/
    private void initWheel() {
        // This activity is the wheel's listener, so every region pick comes back through
        // onAddressChange.
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);
    }
    /**
     * Loads the region tree from the asset address.txt into the wheel. The wheel's initial
     * position comes from the asset's own Province, City and Area values, not from the address
     * being edited.
     */
    private void initData() {
        // 解析省市区三级联动的json数据
        String province_data = SysUtils.readAssert(this, "address.txt");
        // If parsing gives null, or a level is missing, the wheel is left without provinces.
        AddressModel addressModel = JsonUtil.parseJson(province_data, AddressModel.class);
        //确保解析得到的数据无误
        if (addressModel != null) {
            //拿到了省市区的数据
            AddressDetailsEntity currentAddress = addressModel.Result;
            //确保获取到部分或者全部的地址数据
            if (currentAddress != null && currentAddress.ProvinceItems != null && currentAddress.ProvinceItems.Province != null) {
                //获取到省级的集合
                chooseAddressWheel.setProvince(currentAddress.ProvinceItems.Province);
                //设置初始默认值
                chooseAddressWheel.defaultValue(currentAddress.Province, currentAddress.City, currentAddress.Area);
            }
        }
    }

    /**
     * 修改收货地址
     */
    private void FixAddress() {

        //进行输入是否为空的判断
        if (TextUtils.isEmpty(fix_shouhuo_name.getText().toString().trim())){
            // Checks run in order and stop at the first failure, which shows a toast and sends
            // nothing. Each field is trimmed first, so input made only of spaces counts as empty.
            Toast.makeText(this,"请输入收货人名称",Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(fix_shouhuo_phone.getText().toString().trim())){
            Toast.makeText(this,"请输入收货人联系电话",Toast.LENGTH_LONG).show();
        }else if (!SysUtils.isTel(fix_shouhuo_phone.getText().toString().trim())){
            // A non-empty phone must also pass SysUtils.isTel.
            Toast.makeText(this,"请输入正确的电话号码",Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(fix_address_area.getText().toString().trim())){
            Toast.makeText(this,"请选择收货人所在省市区",Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(fix_address_desc.getText().toString().trim())){
            Toast.makeText(this,"请输入收货人详细地址",Toast.LENGTH_LONG).show();
        }else{
            // The request carries the session token together with the edited fields.
            String token = SysUtils.getToken();

            Map<String,String> param = new HashMap<>();
            param.put("token",token);
            param.put("id",id);
            param.put("name",fix_shouhuo_name.getText().toString().trim());
            param.put("tel",fix_shouhuo_phone.getText().toString().trim());
            // The region is sent from the three name fields, not parsed back out of the area text.
            param.put("province",provinceName);
            param.put("city",cityName);
            param.put("county",districtName);
            param.put("address",fix_address_desc.getText().toString().trim());
            // Sends the flag as last toggled on this screen.
            param.put("is_default", is_default);
            OkHttpUtil.onPost("https://203.0.113.10/api.php/address/edit",param,JFixAddressActivity.this,new BaseCallback(){
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failure is handled by BaseCallback. An error response does nothing here, so
                    // the screen stays open.
                    super.onFailure(call,e);
                }
                @Override
                public void onError(Response response) throws IOException {

                }
                @Override
                protected void onSuccess(String data) throws IOException {
                    Log.i(TAG, "修改收货地址接口返回的数据--->" + data);
                    try {
                        // Malformed JSON is caught and dropped. No message is sent, so the screen
                        // stays open.
                        JSONObject json = JSON.parseObject(data);
                        Message msg = new Message();
                        msg.obj = json;
                        // Hands the result to handler_fixaddress, which acts on it on the
                        // activity's thread.
                        handler_fixaddress.sendMessage(msg);
                    } catch (JSONException e) {
                    }
                }
            });
        }
    }
    /**
     * 删除收货地址
     */
    private void DeleteeAddress() {
        // Sends only the token and the id of this address.
        String token = SysUtils.getToken();
        Map<String,String> param = new HashMap<>();
        param.put("token",token);
        param.put("id",id);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/address/delete",param,JFixAddressActivity.this,new BaseCallback(){
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call,e);
            }
            @Override
            public void onError(Response response) throws IOException {

            }
            @Override
            protected void onSuccess(String data) throws IOException {
                Log.i(TAG, "删除收货地址接口返回的数据--->" + data);
                try {
                    JSONObject json = JSON.parseObject(data);
                    Message msg = new Message();
                    msg.obj = json;
                    // Hands the reply to handler_deleaddress. A parse failure is swallowed by the
                    // catch below.
                    handler_deleaddress.sendMessage(msg);
                } catch (JSONException e) {
                }
            }
        });
    }

}
