/*
 * Shows the notice detail layout; this screen loads no data and registers no listeners.
 */
package com.cylefen.view.activity;

import com.alnera.R;
import com.alnera.util.ScreenUtils;

public class NoticeDetailActivity extends BaseCompatActivity {

    @Override
    public int getLayout() {
        // The screen adaptation runs inside getLayout, so it happens whenever the base class asks
        // for the layout.
        ScreenUtils.adaptScreen4VerticalSlide(this, 360);
        return R.layout.new_notice_detail_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
