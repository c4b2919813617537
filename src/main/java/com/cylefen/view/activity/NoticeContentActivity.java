/*
 * Screen that only shows a fixed notice content layout; it loads no data and registers no
 * listeners.
 */
package com.cylefen.view.activity;

import com.alnera.R;

public class NoticeContentActivity extends BaseCompatActivity {

    @Override
    public int getLayout() {
        return R.layout.new_notice_content_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
