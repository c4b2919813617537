/*
 * Displays a fixed layout, logs a debug line when initView runs, and closes when its back image
 * button is pressed; it loads no data and registers no listeners in setOnClick.
 */
package com.alnera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnera.R;
import com.alnera.util.MyLogUtil;

public class HModelActivity extends BaseActivity {
    @BindView(R.id.imagebtn_back)
    ImageButton imagebtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getContentView() {
        ifNeedStatus = true;
        return R.layout.activity_model;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test", "HModelActivity");
    }

    @Override
    protected void setOnClick() {

    }


    /**
     * The bound button is the only view routed here, so its case is the one that does anything.
     */
    @OnClick(R.id.imagebtn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imagebtn_back:
                finish();
                break;
        }
    }
}
