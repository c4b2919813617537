package com.cylefen.view.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.alnera.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the com.cylefen screens: inflates getLayout(), binds the views, then runs
 * initData() and initListener().
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private ProgressDialog loadView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayout();

    public abstract void initData();

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(setStatusBarColor());
        }
        unbinder = ButterKnife.bind(this);
        initData();
        initListener();
    }

    protected int setStatusBarColor() {
        return getResColor(R.color.colorPrimary);
    }

    public int getResColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public void showLoadView() {
        if (loadView == null) {
            loadView = new ProgressDialog(this);
            loadView.setMessage("加载中...");
        }
        loadView.show();
    }

    public void dismissLoadView() {
        if (loadView != null && loadView.isShowing()) {
            loadView.dismiss();
        }
    }

    public void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        dismissLoadView();
        disposables.clear();
        unbinder.unbind();
        super.onDestroy();
    }
}
