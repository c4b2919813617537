/*
 * Shows the notice layout and, after BaseCompatActivity has bound headView, sets its title in
 * initData; it registers no listeners.
 */
package com.cylefen.view.activity;

import butterknife.BindView;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class NoticeActivity extends BaseCompatActivity {
    @BindView(R.id.head)
    HeadView headView;

    @Override
    public int getLayout() {
        return R.layout.notice_activity;
    }

    @Override
    public void initData() {
        headView.setTitle("消息通知");
    }

    @Override
    public void initListener() {

    }
}
