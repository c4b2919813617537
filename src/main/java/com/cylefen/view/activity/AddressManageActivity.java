/*
 * Supplies the address management screen's layout and sets the head view's title in initData.
 * onCreate runs the base setup first and then binds the head view, address list and add-address
 * view; initListener does nothing.
 */
package com.cylefen.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class AddressManageActivity extends BaseCompatActivity {


    @BindView(R.id.head)
    HeadView headView;
    @BindView(R.id.address_recycler)
    RecyclerView addressRecycler;
    @BindView(R.id.add_address)
    TextView addAddress;

    @Override
    public int getLayout() {
        return R.layout.address_manage_activity;
    }

    @Override
    public void initData() {
        headView.setTitle("地址管理");

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}
