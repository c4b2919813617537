/*
 * Collects the first page of a real-name certification form and passes it to
 * BankCertificationSecondActivity. The form holds name, ID number, the logged-in user's phone, an
 * optional email, a province/city/district and a detail address. Region data comes from the
 * AuthPreferences cache if present; otherwise it is fetched with the session token, and the
 * network callback posts to addressHandler. initAddressList then turns provinceList into three
 * index-aligned option lists, and initOptions builds the picker whose selection fills the mer*
 * fields that submit reads. When the second step returns RESULT_OK for request 100, this screen
 * finishes too.
 */
package com.cylefen.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.alnera.R;
import com.alnera.bean.ProvinceBean;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.AuthPreferences;
import com.alnera.util.KeyBoardUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;
import com.alnera.widget.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BankCertificationFirstActivity extends BaseCompatActivity {

    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.et_name)
    EditText nameEt;
    @BindView(R.id.et_identity_num)
    EditText identityNumEt;
    @BindView(R.id.tv_mobile)
    TextView mobileTv;
    @BindView(R.id.et_email)
    EditText emailEt;
    @BindView(R.id.tv_address)
    TextView addressTv;
    @BindView(R.id.et_detail_address)
    EditText detailAddressEt;
    /**
     * Stays null until initOptions runs; a null picker makes a tap on the address row trigger
     * another load instead of showing it.
     */
    private OptionsPickerView pvOptions;
    private List<ProvinceBean> provinceList;
    /**
     * Parallel lists for the picker: options1Items[i] is province i, options2Items.get(i).get(j)
     * its city j, and options3Items.get(i).get(j) that city's district names. These lists are only
     * appended to.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String address;
    /**
     * These six fields are written only by the picker's select listener and sent unchanged by
     * submit.
     */
    private String merProvince;
    private String merProvinceCode;
    private String merCity;
    private String merCityCode;
    private String merDistrict;
    private String merDistrictCode;

    @Override
    public int getLayout() {
        return R.layout.activity_bank_certification_first;
    }

    @Override
    public void initData() {
        head.setTitle("实名认证");
        // Without stored user info the user is sent to login, and this activity is not finished
        // here.
        String userInfo = AuthPreferences.getUserInfo();
        if (TextUtils.isEmpty(userInfo)){
            ActivitySkipUtil.skipToLoginActivity(this);
        }else {
            // The phone comes from the stored user JSON and is shown in a TextView, so the user
            // cannot edit it.
            String phone = JSON.parseObject(userInfo).getString("phone");
            mobileTv.setText(phone);
            // Region data is loaded at start so the picker is usually ready before the first tap.
            getAddress();

        }


    }

    @Override
    public void initListener() {

    }


    @OnClick({R.id.ll_address, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                // The keyboard is closed first so it does not cover the picker.
                KeyBoardUtil.closeKeyboard(this, nameEt);
                if (pvOptions != null) {
                    pvOptions.show();
                } else {
                    // When the picker is not built yet, this tap only starts loading; the user has
                    // to tap again after the data arrives.
                    getAddress();
                }

                break;
            case R.id.tv_next:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in order and stops at the first empty one with a toast. Email is the only
     * optional field. TextUtils.isEmpty accepts whitespace-only text as filled.
     */
    private void submit() {
        String name = nameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请填写店主姓名");

            return;
        }

        String identityNum = identityNumEt.getText().toString();
        if (TextUtils.isEmpty(identityNum)) {
            ToastUtil.showToast(this, "请填写身份证号");

            return;
        }


        String mobile = mobileTv.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(this, "请填写联系手机");

            return;
        }

        String email = emailEt.getText().toString();


        // The region is checked through the displayed text, which only the picker's select
        // listener sets in this code.
        address = addressTv.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(this, "请选择所在省市区");

            return;
        }

        String detailAddress = detailAddressEt.getText().toString();
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtil.showToast(this, "请填写经营详细地址");

            return;
        }

        // Everything goes in one Bundle under the "info" extra, and request code 100 must match
        // the check in onActivityResult.
        Intent intent = new Intent(this, BankCertificationSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("identityNum", identityNum);
        bundle.putString("mobile", mobile);
        bundle.putString("email", email);
        bundle.putString("merProvince", merProvince);
        bundle.putString("merProvinceCode", merProvinceCode);
        bundle.putString("merCity", merCity);
        bundle.putString("merCityCode", merCityCode);
        bundle.putString("merDistrict", merDistrict);
        bundle.putString("merDistrictCode", merDistrictCode);
        bundle.putString("detailAddress", detailAddress);
        intent.putExtra("info",bundle);
        startActivityForResult(intent,100);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful second step closes this form; if the user cancels or goes back, the
        // entries stay.
        if (requestCode==100&&resultCode==RESULT_OK){
            finish();
        }

    }

    /**
     * Uses the cached region JSON when present and builds the picker synchronously. Otherwise it
     * fetches the data and builds the picker later in addressHandler.
     */
    private void getAddress() {
        String addressJson = AuthPreferences.getAddress();
        if (TextUtils.isEmpty(addressJson)) {
            String token = SysUtils.getToken();
            showLoadView();
            OkHttpUtil.onGet("https://api.shop.example/yop/address?token=" + token, this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);

                    // An empty message carries a null obj, so the handler only hides the loading
                    // view.
                    addressHandler.sendMessage(Message.obtain());
                }

                @Override
                public void onError(Response response) {
                    addressHandler.sendMessage(Message.obtain());
                }

                @Override
                protected void onSuccess(String response) {

                    Message message = Message.obtain();
                    message.obj = response;
                    addressHandler.sendMessage(message);
                }
            });
        } else {
            provinceList = JSONArray.parseArray(addressJson, ProvinceBean.class);
            initAddressList();
            initOptions();
        }
    }

    /**
     * Created in a field initializer, this Handler binds to the looper of the thread that
     * constructs the activity, so the view updates below run there. Every message hides the
     * loading view. Only code "0" parses the "data" array; any other code shows the server's
     * "msg".
     */
    private Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadView();
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = JSONObject.parseObject(result);
                if (object != null) {
                    if ("0".equals(object.getString("code"))) {
                        provinceList = JSONArray.parseArray(object.getString("data"), ProvinceBean.class);
                        initAddressList();
                        initOptions();
                    } else {
                        ToastUtil.showToast(BankCertificationFirstActivity.this, object.getString("msg"));
                    }
                }
            }
        }
    };

    /**
     * For each non-null province it appends one name, one city list and one list of district
     * lists, so all three lists grow together. For example, cities A (districts x, y) and B (no
     * districts) give cityList [A, B] and provinceAreaList [[x, y], []].
     */
    private void initAddressList() {
        if (provinceList == null || provinceList.size() == 0) {
            return;
        }

        for (ProvinceBean provinceBean : provinceList) {
            if (provinceBean != null) {
                options1Items.add(provinceBean.getName());
                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
                List<ProvinceBean.CityBean> cities = provinceBean.getChildren();
                if (cities != null && cities.size() > 0) {
                    for (int j = 0; j < cities.size(); j++) {
                        String cityName = cities.get(j).getName();
                        cityList.add(cityName);


                        ArrayList<String> cityAreaList = new ArrayList<>();

                        if (cities.get(j) != null && cities.get(j).getChildren() != null) {
                            for (int k = 0; k < cities.get(j).getChildren().size(); k++) {
                                String areaName = cities.get(j).getChildren().get(k).getName();

                                cityAreaList.add(areaName);
                            }
                        }
                        provinceAreaList.add(cityAreaList);
                    }
                } else {
                    // A province without cities gets one blank city and an empty district list, so
                    // the picker still has an entry at index 0.
                    cityList.add("");
                    ArrayList<String> cityAreaList = new ArrayList<>();
                    provinceAreaList.add(cityAreaList);
                }

                options2Items.add(cityList);
                options3Items.add(provinceAreaList);
            }

        }
    }

    private void initOptions() {
        // Builds the picker attached to the activity's content view; tapping outside it does not
        // dismiss it. The listener turns the three wheel indexes into names and codes.
        pvOptions = new OptionsPickerBuilder(BankCertificationFirstActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                merProvince = options1Items.get(options1);
                // The indexes from the picker come straight from the aligned option lists built in
                // initAddressList. An empty district list gives index 0 and no district.
                merCity = options2Items.get(options1).get(options2);
                merDistrict = options3 < options3Items.get(options1).get(options2).size() ? options3Items.get(options1).get(options2).get(options3) : "";
                // The codes are looked up in provinceList by the same indexes. Each level is set
                // only when its node exists, and is cleared otherwise.
                merCityCode = null;
                merDistrictCode = null;
                // The province code is read by the same index options1 as the name list, which
                // assumes provinceList and options1Items line up.
                if (provinceList != null && provinceList.get(options1) != null) {
                    merProvinceCode = provinceList.get(options1).getId();
                    if (provinceList.get(options1).getChildren() != null && options2 < provinceList.get(options1).getChildren().size() && provinceList.get(options1).getChildren().get(options2) != null) {
                        merCityCode = provinceList.get(options1).getChildren().get(options2).getId();
                        if (provinceList.get(options1).getChildren().get(options2).getChildren() != null && options3 < provinceList.get(options1).getChildren().get(options2).getChildren().size() && provinceList.get(options1).getChildren().get(options2).getChildren().get(options3) != null) {
                            merDistrictCode = provinceList.get(options1).getChildren().get(options2).getChildren().get(options3).getId();
                        }
                    }
                }

                // Names are joined with no separator; province P, city C and no district give
                // "PC". A province without cities shows just its name.
                addressTv.setText(merProvince + merCity + merDistrict);
            }
        })

                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("")//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleBgColor(getResColor(R.color.color_eeeeee))//标题背景色
                .setBgColor(getResColor(R.color.white))//滚轮背景颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResColor(R.color.blue))//确定按钮文字颜色
                .setCancelColor(getResColor(R.color.c7))//取消按钮文字颜色
                .setContentTextSize(16)//滚轮文字大小
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环滚动
                .setOutSideCancelable(false)//点击外部是否关闭
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .setDecorView((ViewGroup) findViewById(android.R.id.content))
                .build();

        // The three lists must stay index-aligned as initAddressList built them, because the
        // picker looks up the second and third levels by the indexes chosen above.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }
}
