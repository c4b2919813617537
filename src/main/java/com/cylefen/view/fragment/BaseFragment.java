/*
 * Base for fragments that inflate getLayoutId(), bind annotated views with Butter Knife and then
 * call initData(), so initData can already use the bound views. onDestroyView dismisses any
 * progress dialog still showing and then unbinds. Subclasses show and hide the dialog through
 * showLoadView and dismissLoadView.
 */
package com.cylefen.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab fragments: inflates getLayoutId(), binds the views, then runs initData().
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private ProgressDialog loadView;

    public abstract int getLayoutId();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not here.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    public void showLoadView() {
        if (loadView == null) {
            // Created lazily from the host activity on the first call and reused by later calls.
            loadView = new ProgressDialog(getActivity());
            loadView.setMessage("加载中...");
        }
        loadView.show();
    }

    public void dismissLoadView() {
        if (loadView != null && loadView.isShowing()) {
            loadView.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadView();
        // Unbinding before super nulls the bound fields while the view is being torn down.
        unbinder.unbind();
        super.onDestroyView();
    }
}
