/*
 * Collects the bank details for one step of a real-name flow: account number, bank, province and
 * city, and branch. It adds them to the bundle received from the previous screen and opens the
 * next step. The bank and the branch are picked on separate screens started for a result, which
 * come back through onActivityResult. The province and city come from a two-level picker, built
 * from address JSON that is read from AuthPreferences or fetched over HTTP and passed to the main
 * thread through a Handler. The branch screen can only open once a bank and a city code exist, and
 * changing the bank or the city clears the chosen branch.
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

/**
 * 实名认证二
 */
public class BankCertificationSecondActivity extends BaseCompatActivity {

    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.et_bank_account)
    EditText bankAccountEt;
    @BindView(R.id.tv_bank)
    TextView bankTv;
    @BindView(R.id.tv_province)
    TextView provinceTv;
    @BindView(R.id.tv_branch_bank)
    TextView branchBankTv;
    /**
     * Request codes must differ from each other and from the 101 used for the next step, because
     * onActivityResult tells the three results apart only by this value.
     */
    private static int BANK_REQUEST_CODE = 1000;
    private static int BRANCH_BANK_REQUEST_CODE = 1001;
    private BankBean bankBean;
    private BranchBankBean branchBankBean;
    /**
     * Read from the "info" extra and may be null; skip() then checks everything but starts
     * nothing.
     */
    private Bundle bundle;

    /**
     * Stays null until the address data has been parsed, so the address row uses it to decide
     * between showing the picker and fetching again.
     */
    private OptionsPickerView pvOptions;
    private List<ProvinceBean> provinceList;
    /**
     * The three lists are filled in parallel by initAddressList, one entry per province, so index
     * i of each list refers to the same province.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * These four values are set only by the picker's select listener and are later copied into the
     * bundle by skip().
     */
    private String bankProvince;
    private String bankProvinceCode;
    private String bankCity;
    private String bankCityCode;

    @Override
    public int getLayout() {
        return R.layout.activity_bank_certification_second;
    }

    @Override
    public void initData() {
        head.setTitle("实名认证");
        bundle = getIntent().getBundleExtra("info");

        // Loads the address data up front so the picker is usually ready before the user taps the
        // address row.
        getAddress();
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 101 is the next step; when it succeeds, this screen also reports RESULT_OK and
            // closes, so success passes back up the flow.
            if (requestCode == 101) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == BANK_REQUEST_CODE) {
                // With RESULT_OK, the picker screens are expected to return data. A missing extra
                // clears the label instead of keeping a stale choice. A branch belongs to one bank,
                // so another bank (or none) clears the chosen branch too.
                String bankCode = bankBean == null ? null : bankBean.getBank_code();
                bankBean = data.getParcelableExtra("bank");
                if (bankBean == null) {
                    bankTv.setText("");
                } else {
                    bankTv.setText(bankBean.getBank_name());
                }
                // Example: if the old code is "A" and the new one is "A", the branch stays; if the
                // new one is "B", or no bank came back, the branch label is emptied.
                // TextUtils.equals treats two nulls as equal.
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

    @OnClick({R.id.ll_bank_address, R.id.ll_bank, R.id.ll_branch_bank, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bank_address:
                // Hides the keyboard from the account field first, so it does not cover the
                // picker.
                KeyBoardUtil.closeKeyboard(this, bankAccountEt);
                if (pvOptions != null) {
                    pvOptions.show();
                } else {
                    // Only refetches; once the data arrives, the picker is built but not shown, so
                    // the user has to tap again.
                    getAddress();
                }
                break;
            case R.id.ll_bank:
                Intent intent = new Intent(this, BankActivity.class);
                startActivityForResult(intent, BANK_REQUEST_CODE);
                break;
            case R.id.ll_branch_bank:
                // The checks run in order: bank first, then the province and city codes, because
                // the branch list needs all three values.
                if (bankBean == null) {
                    ToastUtil.showToast(this, "请先选择开户银行");
                } else if (TextUtils.isEmpty(bankProvinceCode) || TextUtils.isEmpty(bankCityCode)) {
                    ToastUtil.showToast(this, "请先选择开户省市");
                } else {
                    Intent branchBankIntent = new Intent(this, BranchBankActivity.class);
                    branchBankIntent.putExtra("headBankCode", bankBean.getBank_code());
                    branchBankIntent.putExtra("bankProvinceCode", bankProvinceCode);
                    branchBankIntent.putExtra("bankCityCode", bankCityCode);
                    startActivityForResult(branchBankIntent, BRANCH_BANK_REQUEST_CODE);
                }
                break;
            case R.id.tv_next:
                skip();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast for the first missing field in this order: account, bank, address, branch.
     * Only when all four are present is the bundle filled.
     */
    private void skip() {
        String bankAccount = bankAccountEt.getText().toString();
        if (TextUtils.isEmpty(bankAccount)) {
            ToastUtil.showToast(this, "请填写银行账户");
        } else if (bankBean == null) {
            ToastUtil.showToast(this, "请填写开户银行");
        } else {
            // Checks the label text rather than the codes; the label holds province plus city
            // exactly as the picker wrote it.
            String bankAddress = provinceTv.getText().toString();
            if (TextUtils.isEmpty(bankAddress)) {
                ToastUtil.showToast(this, "请填写开户省市");
            } else if (branchBankBean == null) {
                ToastUtil.showToast(this, "请填写开户支行");
            } else if (bundle != null) {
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

                Intent intent = new Intent(this, BankCertificationThirdActivity.class);
                intent.putExtra("info", bundle);
                // Started with 101 so that success from the next step is handled in
                // onActivityResult.
                startActivityForResult(intent, 101);
            }
        }
    }

    private void getAddress() {
        // When cached JSON exists, it is parsed at once with no network call and no loading view.
        String addressJson = AuthPreferences.getAddress();
        if (TextUtils.isEmpty(addressJson)) {
            String auth = SysUtils.getToken();

            showLoadView();
            // The token is sent as a query parameter. Every callback outcome ends in a message to
            // addressHandler, so the loading view is always dismissed there.
            OkHttpUtil.onGet("https://api.mall.example/yop/address?token=" + auth, this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // An empty message has a null obj, so the handler only dismisses the loading
                    // view and parses nothing.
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
     * Built during activity construction without an explicit Looper, so it binds to the main
     * looper and handleMessage can touch views.
     */
    private Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dismissed before any checks, so failure, an empty body and an error code all clear
            // the loading view.
            dismissLoadView();
            String json = (String) msg.obj;
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSONObject.parseObject(json);
                if (object != null) {
                    //请求成功之后
                    if ("0".equals(object.getString("code"))) {
                        provinceList = JSONArray.parseArray(object.getString("data"), ProvinceBean.class);
                        initAddressList();
                        initOptions();
                    } else {
                        ToastUtil.showToast(BankCertificationSecondActivity.this, object.getString("msg"));
                    }
                }
            }
        }
    };

    /**
     * Returns with the lists untouched when there is no data, which leaves pvOptions null so the
     * address row will fetch again.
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
                        ArrayList<String> cityAreaList = new ArrayList<String>();
                        if (cities.get(j) != null && cities.get(j).getChildren() != null) {
                            for (int k = 0; k < cities.get(j).getChildren().size(); k++) {
                                String areaName = cities.get(j).getChildren().get(k).getName();
                                cityAreaList.add(areaName);
                            }
                        }
                        provinceAreaList.add(cityAreaList);
                    }
                } else {
                    // A province without cities gets one empty city entry, so the second wheel is
                    // never empty and options2Items.get(options1).get(options2) still finds index
                    // 0. Selecting such a province sets bankCity to "", and the label shows only
                    // the province name.
                    cityList.add("");
                    ArrayList<String> cityAreaList = new ArrayList<String>();
                    provinceAreaList.add(cityAreaList);
                }
                // The city list and its nested area list are added together so that both stay
                // aligned with options1Items.
                options2Items.add(cityList);
                options3Items.add(provinceAreaList);
            }
        }
    }

    private void initOptions() {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes options1Items and provinceList together, because both were
                // filled in the same loop order. A province without cities leaves no city code, and
                // another city clears the chosen branch, which belongs to one city.
                bankProvince = options1Items.get(options1);
                // Keeps the previous city code so the code can tell after the lookup whether the
                // city really changed.
                String cityCode = bankCityCode;
                bankCityCode = null;
                if (provinceList != null && provinceList.get(options1) != null) {
                    bankProvinceCode = provinceList.get(options1).getId();
                    // The bounds check covers the placeholder entry: for a province without
                    // children, options2 is 0 but there is no child, so bankCityCode stays null.
                    if (provinceList.get(options1).getChildren() != null && options2 < provinceList.get(options1).getChildren().size() && provinceList.get(options1).getChildren().get(options2) != null) {
                        bankCityCode = provinceList.get(options1).getChildren().get(options2).getId();
                    }
                }
                // Example: picking the same city again keeps the branch. Switching from a city
                // with a code to a province without cities (null) clears it.
                if (!TextUtils.equals(cityCode, bankCityCode)) {
                    branchBankBean = null;
                    branchBankTv.setText("");
                }
                // Read from options2Items rather than from provinceList, so the placeholder "" is
                // used when a province has no cities.
                bankCity = options2Items.get(options1).get(options2);
                provinceTv.setText(bankProvince + bankCity);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("")//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleBgColor(getResColor(R.color.color_eeeeee))//标题背景颜色
                .setBgColor(getResColor(R.color.white))//滚轮背景颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResColor(R.color.blue))//确定按钮文字颜色
                .setCancelColor(getResColor(R.color.c7))//取消按钮文字颜色
                .setContentTextSize(16)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setOutSideCancelable(false)//点击外部是否dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。

                .setDecorView((ViewGroup) this.findViewById(android.R.id.content))// 设置选择器所添加的父控件。
                .build();
        // Only the province and city levels are given to the picker, so the wheel shows two
        // columns.
        pvOptions.setPicker(options1Items, options2Items);
    }
}
