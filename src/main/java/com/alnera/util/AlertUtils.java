/*
 * Builds an action sheet whose two entries open GalleryFinal's camera or its single-photo gallery
 * with the caller's config and callback; the caller still has to show the returned view.
 */
package com.alnera.util;

import android.app.Activity;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

public class AlertUtils {

    /**
     * Distinct codes for the two requests, passed to GalleryFinal together with the callback.
     */
    private static final int REQUEST_CODE_CAMERA = 1000;
    private static final int REQUEST_CODE_GALLERY = 1001;

    /** A chooser between taking a photo and picking one; GalleryFinal does the rest. */
    public static AlertView photoPicker(Activity activity, final FunctionConfig config,
                                        final GalleryFinal.OnHanlderResultCallback callback) {
        return new AlertView(null, null, "取消", null, new String[]{"拍照", "从相册中选择"}, activity,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the first entry and 1 the second; any other position opens
                // nothing.
                if (position == 0) {
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, config, callback);
                } else if (position == 1) {
                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, config, callback);
                }
            }
        });
    }
}
