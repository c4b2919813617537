/*
 * Screen that only inflates id_prove_activity, with empty initData and initListener.
 */
package com.cylefen.view.activity;

import com.alnera.R;

public class IdProveActivity extends BaseCompatActivity {

    @Override
    public int getLayout() {
        return R.layout.id_prove_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
