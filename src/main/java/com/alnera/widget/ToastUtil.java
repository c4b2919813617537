/*
 * Shows a short toast, keeping the last one in a static field so each new call cancels it first;
 * null or empty text shows nothing.
 */
package com.alnera.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 自定义的Toast
 */

public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            //如果toast不为空的话，先取消它
            if (toast != null) {
                //为了不使其叠加
                toast.cancel();
            }
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
