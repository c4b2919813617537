/*
 * Reuses the edit-address screen to add an address. It seeds the intent with a blank AddressBean,
 * then retitles the header and removes its right-hand action.
 */
package com.alnera.activity;

import android.os.Bundle;
import android.view.View;

import com.alnera.R;
import com.alnera.bean.AddressBean;
import com.alnera.widget.HeadView;

/**
 * 添加收货地址：修改收货地址的同一个表单，没有给定的地址（没有 id，address/edit 按新增保存）
 */
public class JAddAddressActivity extends JFixAddressActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AddressBean address = new AddressBean();
        address.setIs_default("0");
        // This must come before super.onCreate(), because BaseActivity.onCreate() already runs
        // initView(), so the extra has to be in the intent by then.
        getIntent().putExtra(SELECT_ADDRESS, address);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        HeadView headView = findViewById(R.id.head);
        headView.setTitle("添加收货地址");
        headView.getRightTextView().setVisibility(View.GONE);
        headView.setRightClickListener(null);
    }
}
