/*
 * Shows an update prompt built from an EntityUpdateVersionInfo that newInstance passes through the
 * fragment arguments. onCreate reads the entity back and creates an AppDownloadManager whose
 * progress listener drives pbDownload. Tapping update checks that a source URL exists, then
 * requests any storage permissions not yet granted. The download starts either at once or from
 * onRequestPermissionsResult, and it swaps the button row for the progress bar. Resume and pause
 * are forwarded to the download manager, and a forced update disables the cancel button.
 */
package com.alnera.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnera.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the entity and onCreate reads it back.
     */
    public static final String SELECT_VERSION_INFO = "select_version_info";

    LinearLayout llDownloadContent;
    ProgressBar pbDownload;
    AppDownloadManager appDownloadManager;

    EntityUpdateVersionInfo updateVersionInfo;

    /**
     * Storage permissions checked before downloading; only the ones still missing are requested,
     * together in one request.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code that onRequestPermissionsResult matches so that it reacts only to this dialog's
     * own permission request.
     */
    private final int PERMISSION_FILE_CODE = 1;

    /**
     * The entity goes into the arguments bundle rather than a field, so it is available again when
     * the framework recreates the fragment.
     */
    public static UpdateVersionDialog newInstance(EntityUpdateVersionInfo infoEntity) {

        UpdateVersionDialog dialog = new UpdateVersionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECT_VERSION_INFO, infoEntity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            updateVersionInfo = (EntityUpdateVersionInfo) getArguments().getSerializable(SELECT_VERSION_INFO);
        }
        // The listener is attached here, before any download can start, so every progress update
        // reaches pbDownload.
        appDownloadManager = new AppDownloadManager(getActivity(), "cc_mall.apk");
        appDownloadManager.setUpdateListener(iUpdateListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // 该语句实现去掉dialog的title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own background show
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final View contentView = inflater.inflate(R.layout.dialog_version_update, container, false);
        // Runs after the first layout pass and sets the width to 75% of the screen, e.g. 1080 px
        // wide gives 810 px. It removes itself afterwards so later layout passes don't reset the
        // size. The getDialog check skips the resize if the dialog is already gone.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(getDialog() != null){
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                    // 弹框宽度为屏幕宽度的 75%，高度自适应
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Kept as fields because startDownload and the progress listener change them after this
        // method returns.
        llDownloadContent = contentView.findViewById(R.id.ll_download_content);
        pbDownload = contentView.findViewById(R.id.pb_download);

        TextView tvTitle = contentView.findViewById(R.id.tv_dialog_title);
        TextView tvDesc = contentView.findViewById(R.id.tv_desc);

        TextView tvCancel = contentView.findViewById(R.id.tv_dialog_cancel);
        TextView tvUpdate = contentView.findViewById(R.id.tv_dialog_update);

        tvTitle.setText(updateVersionInfo.getTitle());
        tvDesc.setText(updateVersionInfo.getDesc());

        // On a forced update the cancel button is disabled and gets no click listener, so it
        // cannot dismiss the dialog.
        if(updateVersionInfo.isForce()){
            tvCancel.setEnabled(false);
        } else {
            tvCancel.setEnabled(true);
            tvCancel.setOnClickListener(this);
        }

        tvUpdate.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        appDownloadManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        appDownloadManager.onPause();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_dialog_cancel:
                dismiss();
                break;
            case R.id.tv_dialog_update:
                downloadApk();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the maximum before the progress on every call, so the bar follows the latest total. For
     * example, progress 512 of total 2048 fills a quarter.
     */
    private AppDownloadManager.IUpdateListener iUpdateListener = new AppDownloadManager.IUpdateListener() {

        @Override
        public void update(int progress, int total) {
            pbDownload.setMax(total);
            pbDownload.setProgress(progress);
        }
    };

    private void downloadApk(){
        // With no entity or an empty source URL, the tap does nothing.
        if(updateVersionInfo == null || TextUtils.isEmpty(updateVersionInfo.getSource())){
            return;
        }

        checkPermission();
    }

    private void checkPermission() {
        // 筛选出尚未授予的权限
        List<String> waitPermission = getWaitedPermission(getContext(), PERMISSIONS);
        // If every permission is already granted, the download starts immediately without a system
        // prompt.
        if (waitPermission != null && !waitPermission.isEmpty()) {
            // 权限未获得
            String[] tempArrays = new String[waitPermission.size()];
            waitPermission.toArray(tempArrays);
            requestPermissions(tempArrays, PERMISSION_FILE_CODE);
        } else {
            startDownload();
        }
    }

    /**
     * Returns the permissions not yet granted, in input order; the list is empty, never null, when
     * all are granted.
     */
    private List<String> getWaitedPermission(Context context, String[] requestPermissions) {
        List<String> waitPermissionList = new ArrayList<>();
        for (String permission : requestPermissions) {
            if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                waitPermissionList.add(permission);
            }
        }
        return waitPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_FILE_CODE) {
            // Only the first result decides, so the download starts when the first requested
            // permission is granted. On refusal nothing happens until update is tapped again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            }
        }
    }

    /**
     * Hands the download manager the source URL, the app name and a fixed in-progress label.
     * INVISIBLE hides the button row but keeps its space, so the dialog does not shrink when the
     * bar appears.
     */
    private void startDownload() {
        appDownloadManager.downloadApk(updateVersionInfo.getSource(),
                getString(R.string.app_name),
                "下载中");
        llDownloadContent.setVisibility(View.INVISIBLE);
        pbDownload.setVisibility(View.VISIBLE);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 忽略 onSaveInstanceState 之后 show 抛出的 IllegalStateException
        try {
            // When the exception is swallowed, the dialog simply does not appear and the caller
            // gets no signal.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

}
