/*
 * Shows the rules screen with a title set in initView and no click handling.
 */
package com.cylefen.view.activity;

import butterknife.BindView;

import com.alnera.R;
import com.alnera.activity.BaseActivity;
import com.alnera.widget.HeadView;

public class RuleActivity extends BaseActivity {
    @BindView(R.id.head)
    HeadView headView;

    @Override
    protected int getContentView() {
        // The base-class flag ifNeedStatus is set before the layout id is returned.
        ifNeedStatus = true;
        return R.layout.rule_activity;
    }

    @Override
    protected void initView() {
        headView.setTitle("CCM规则");
    }

    @Override
    protected void setOnClick() {

    }
}
