/*
 * Receives either a Bitmap result or the exception that ended the work.
 */
package com.alnera.wxapi;

import android.graphics.Bitmap;

public interface HttpCallBackListener {
    void onFinish(Bitmap result);
    void onError(Exception e);
}
