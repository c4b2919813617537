/*
 * Screen that only inflates ccm_detail_activity; initData and initListener do nothing.
 */
package com.cylefen.view.activity;

import com.alnera.R;

public class CreateChainDetailActivity extends BaseCompatActivity {

    @Override
    public int getLayout() {
        return R.layout.ccm_detail_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
