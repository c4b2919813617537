package com.alnera.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.alnera.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the com.alnera screens: inflates getContentView() (which may set the flags below),
 * binds the views, then runs initView() and setOnClick().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    /** Colours the status bar like the title bar. */
    protected boolean ifNeedStatus;
    /** Whether the screen may be swiped away. */
    protected boolean ifSliding = true;

    private Unbinder unbinder;
    private ProgressDialog loadView;

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void setOnClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        if (ifNeedStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        unbinder = ButterKnife.bind(this);
        initView();
        setOnClick();
    }

    public void loadingView(boolean show) {
        if (show) {
            if (loadView == null) {
                loadView = new ProgressDialog(this);
                loadView.setMessage("加载中...");
            }
            loadView.show();
        } else if (loadView != null && loadView.isShowing()) {
            loadView.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        loadingView(false);
        unbinder.unbind();
        super.onDestroy();
    }
}
