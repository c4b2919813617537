package com.alnera.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alnera.util.ActivitySkipUtil;

/**
 * Base of the com.alnera fragments. Each one inflates its own view in onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    /** Whether the page pads for the status bar. */
    protected boolean ifNeedStatus;

    private ProgressDialog loading;

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public void baseToLogin() {
        ActivitySkipUtil.skipToLoginActivity(getActivity());
    }

    /** Opens this app's page in the system settings. */
    public void toSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("加载中...");
        }
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
