/*
 * Screen that shows the change_data_activity layout with its header titled for changing the
 * nickname; it loads no data and sets no listeners.
 */
package com.cylefen.view.activity;

import butterknife.BindView;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class ChangeDataActivity extends BaseCompatActivity{

    @BindView(R.id.head)
    HeadView headView;
    @Override
    public int getLayout() {
        return R.layout.change_data_activity;
    }

    @Override
    public void initData() {
        headView.setTitle("修改昵称");
    }

    @Override
    public void initListener() {

    }
}
