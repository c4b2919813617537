/*
 * Step one of changing the bank card: it collects the account number, the bank, the province and
 * city, and the branch, then hands them to step two. Province and city data come from a cached
 * JSON string, or from a network request whose reply reaches addressHandler. initAddressList turns
 * that data into the picker's nested lists. Choosing a bank or a city can clear the branch already
 * chosen, because the branch search depends on both. When step two finishes with RESULT_OK, this
 * screen returns RESULT_OK and closes.
 */
package com.cylefen.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.alnera.R;
import com.alnera.bean.BankBean;
import com.alnera.bean.BranchBankBean;
import com.alnera.bean.ProvinceBean;
import com.alnera.network.callback.BaseCallback;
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

public class ModifyBankStepOneActivity extends BaseCompatActivity {

    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.tv_bank)
    TextView bankTv;
    @BindView(R.id.et_bank_account)
    EditText bankAccountEt;
    @BindView(R.id.tv_province)
    TextView provinceTv;
    @BindView(R.id.tv_branch_bank)
    TextView branchBankTv;

    /**
     * Lists that run in parallel: options1Items holds province names, and options2Items and
     * options3Items hold one list per province, at the same index, for its cities and for each
     * city's areas.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private Bundle bundle;
    private List<ProvinceBean> provinceList;
    private String bankProvince;
    private String bankCity;
    private String bankProvinceCode;
    private String bankCityCode;
    private BankBean bankBean;
    private BranchBankBean branchBankBean;
    private String mobile;
    /**
     * Request codes that let onActivityResult tell the bank picker's reply from the branch
     * picker's; step two uses the literal 101.
     */
    private static int BANK_REQUEST_CODE = 1000;
    private static int BRANCH_BANK_REQUEST_CODE = 1001;

    @Override
    public int getLayout() {
        return R.layout.activity_modify_bank_step_one;
    }

    @Override
    public void initData() {
        head.setTitle("修改银行卡");
        // The mobile number passed in by the caller; it is only forwarded to step two in the
        // bundle.
        mobile = getIntent().getStringExtra("mobile");
        getAddress();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 101 is the code skip uses to start step two, so a successful step two closes this
            // screen as well.
            if (requestCode == 101) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (requestCode == BANK_REQUEST_CODE) {
                // Keeps the previous bank code before bankBean is replaced. If it was "A" and the
                // new bank is "B", or the new bank is null, the branch is cleared; if the new bank
                // is "A" again, the branch stays.
                String bankCode = bankBean == null ? null : bankBean.getBank_code();
                bankBean = data.getParcelableExtra("bank");
                if (bankBean == null) {
                    bankTv.setText("");
                } else {
                    bankTv.setText(bankBean.getBank_name());
                }
                // A branch belongs to one bank, so it is dropped whenever the bank changes.
                if (bankBean == null || !TextUtils.equals(bankCode, bankBean.getBank_code())) {
                    branchBankBean = null;
                    branchBankTv.setText("");
                }
            } else if (requestCode == BRANCH_BANK_REQUEST_CODE) {
                branchBankBean = data.getParcelableExtra("branchBank");
                if (branchBankBean == null) {
                    branchBankTv.setText("");
                } else {
                    branchBankTv.setText(branchBankBean.getName());
                }
            }
        }
    }

    @OnClick({R.id.tv_next, R.id.ll_branch_bank, R.id.ll_bank, R.id.ll_bank_address})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_next:
                skip();
                break;
            case R.id.ll_bank:
                intent = new Intent(this, BankActivity.class);
                startActivityForResult(intent, BANK_REQUEST_CODE);
                break;
            case R.id.ll_bank_address:
                // Hides the soft keyboard from the account field so it does not cover the picker.
                KeyBoardUtil.closeKeyboard(this, bankAccountEt);
                // pvOptions exists only after the address data has loaded; if it has not loaded
                // yet, a tap starts the load again instead of showing a picker.
                if (pvOptions != null) {
                    pvOptions.show();
                } else {
                    getAddress();
                }
                break;
            case R.id.ll_branch_bank:
                // Branch lookup needs the bank code and both the province and city codes as
                // extras, so each must be chosen first.
                if (bankBean == null) {
                    ToastUtil.showToast(this, "请先选择开户银行");
                    return;
                } else if (TextUtils.isEmpty(bankProvinceCode) || TextUtils.isEmpty(bankCityCode)) {
                    ToastUtil.showToast(this, "请先选择开户省市");
                    return;
                }
                intent = new Intent(this, BranchBankActivity.class);
                intent.putExtra("headBankCode", bankBean.getBank_code());
                intent.putExtra("bankProvinceCode", bankProvinceCode);
                intent.putExtra("bankCityCode", bankCityCode);
                startActivityForResult(intent, BRANCH_BANK_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    private void skip() {
        // Checks run in a fixed order: account, bank, province and city text, then branch. Only
        // the first missing item is reported.
        String bankAccount = bankAccountEt.getText().toString();
        if (TextUtils.isEmpty(bankAccount)) {
            ToastUtil.showToast(this, "请填写银行账户");
        } else if (bankBean == null) {
            ToastUtil.showToast(this, "请填写开户银行");
        } else {
            String bankAddress = provinceTv.getText().toString();
            if (TextUtils.isEmpty(bankAddress)) {
                ToastUtil.showToast(this, "请填写开户省市");
            } else if (branchBankBean == null) {
                ToastUtil.showToast(this, "请填写开户支行");
            } else {
                // Collects everything step two needs into one bundle under the "info" extra. Step
                // two is started with 101 so that its result comes back to onActivityResult.
                bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putString("bankAccount", bankAccount);
                bundle.putString("bankName", bankBean.getBank_name());
                bundle.putString("bankCode", bankBean.getBank_code());
                bundle.putString("bankBranchName", branchBankBean.getName());
                bundle.putString("bankBranchCode", branchBankBean.getCode());
                bundle.putString("bankAddress", bankAddress);
                bundle.putString("bankProvince", bankProvince);
                bundle.putString("bankProvinceCode", bankProvinceCode);
                bundle.putString("bankCity", bankCity);
                bundle.putString("bankCityCode", bankCityCode);
                Intent intent = new Intent(this, ModifyBankStepTwoActivity.class);
                intent.putExtra("info", bundle);
                startActivityForResult(intent,101);
            }
        }
    }

    /**
     * Receives the address reply. Failures arrive with a null obj, so the loading view is
     * dismissed and nothing else happens.
     */
    private Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadView();
            String json = (String) msg.obj;
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSONObject.parseObject(json);
                if (object != null) {
                    // A code of "0" means success. Then "data" holds the province array, which
                    // builds the lists and the picker; any other code shows the server's msg.
                    if ("0".equals(object.getString("code"))) {
                        provinceList = JSONArray.parseArray(object.getString("data"), ProvinceBean.class);
                        initAddressList();
                        initOptions();
                    } else {
                        ToastUtil.showToast(ModifyBankStepOneActivity.this, object.getString("msg"));
                    }
                }
            }
        }
    };

    /**
     * Uses the address JSON cached in AuthPreferences when there is one. Otherwise it fetches the
     * data with the session token and shows a loading view until addressHandler runs.
     */
    private void getAddress() {
        String addressJson = AuthPreferences.getAddress();
        if (TextUtils.isEmpty(addressJson)) {
            String token = SysUtils.getToken();
            showLoadView();
            OkHttpUtil.onGet("https://api.shop.example/yop/address?token="+token, this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // Failure and error replies send an empty message so the handler still
                    // dismisses the loading view.
                    addressHandler.sendMessage(Message.obtain());
                }

                @Override
                protected void onError(Response response) {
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
     * 初始化地址列表数据
     */
    private void initAddressList() {
        // Entries are appended, not replaced, so each call adds to whatever the lists already
        // hold.
        if (provinceList == null || provinceList.size() == 0) {
            return;
        } else {
            for (ProvinceBean provinceBean : provinceList) {
                if (provinceBean != null) {
                    options1Items.add(provinceBean.getName());//省
                    ArrayList<String> cityList = new ArrayList<>();
                    ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
                    List<ProvinceBean.CityBean> cities = provinceBean.getChildren();
                    if (cities != null && cities.size() > 0) {
                        for (int j = 0; j < cities.size(); j++) {
                            String cityName = cities.get(j).getName();
                            cityList.add(cityName);//城市
                            ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                            if (cities.get(j) != null && cities.get(j).getChildren() != null) {
                                // Collects the names of every area under this city, so that
                                // options3Items stays in step with the city index.
                                for (int k = 0; k < cities.get(j).getChildren().size(); k++) {
                                    String areaName = cities.get(j).getChildren().get(k).getName();
                                    cityAreaList.add(areaName);//该城市对应地区所有数据
                                }
                            }
                            // Each city adds one area list, even an empty one, so provinceAreaList
                            // has the same length as cityList.
                            provinceAreaList.add(cityAreaList);
                        }
                    } else {
                        // A province with no cities gets one empty city name and one empty area
                        // list. Its picker column then has a single blank row, and bankCity
                        // becomes "".
                        cityList.add("");
                        ArrayList<String> cityAreaList = new ArrayList<>();
                        provinceAreaList.add(cityAreaList);
                    }
                    options2Items.add(cityList);
                    options3Items.add(provinceAreaList);
                }
            }
        }
    }

    /**
     * 初始化地址选择
     */
    private void initOptions() {
        // options1 and options2 are the chosen province and city indexes. Both codes are read back
        // from provinceList by these indexes.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                bankProvince = options1Items.get(options1);
                // Keeps the old city code, then resets it to null. If the chosen province has no
                // city at options2, the city code stays null and the branch check on the next tap
                // asks for province and city again.
                String cityCode = bankCityCode;
                bankCityCode = null;
                if (provinceList != null && provinceList.get(options1) != null) {
                    bankProvinceCode = provinceList.get(options1).getId();
                    if (provinceList.get(options1).getChildren() != null && options2 < provinceList.get(options1).getChildren().size() && provinceList.get(options1).getChildren().get(options2) != null) {
                        bankCityCode = provinceList.get(options1).getChildren().get(options2).getId();
                    }
                }
                // Clears the branch when the city code changes. Moving from city code X to Y drops
                // the branch; choosing X again keeps it.
                if (!TextUtils.equals(cityCode, bankCityCode)) {
                    branchBankBean = null;
                    branchBankTv.setText("");
                }
                bankCity = options2Items.get(options1).get(options2);
                // The province and city names are joined with no separator. For a province without
                // cities, only the province name shows.
                provinceTv.setText(bankProvince + bankCity);
            }
        }).setSubmitText("确定").setCancelText("取消").setTitleText("").setSubCalSize(16).setTitleSize(18)
                .setTitleBgColor((getResColor(R.color.color_eeeeee))).setBgColor(getResColor(R.color.white))
                .setTitleColor(Color.BLACK).setSubmitColor(getResColor(R.color.blue))
                .setCancelColor(getResColor(R.color.c7)).setContentTextSize(16).isCenterLabel(false)
                .setCyclic(false, false, false).setOutSideCancelable(false).isDialog(false).isRestoreItem(true)
                .setDecorView((ViewGroup) findViewById(Window.ID_ANDROID_CONTENT)).build();
        // Only two columns are set, province and city, so the listener's third index is not read.
        pvOptions.setPicker(options1Items, options2Items);
    }
}
