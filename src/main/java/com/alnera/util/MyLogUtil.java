/*
 * Forwards debug messages to Logcat only while the DEBUG flag is true.
 */
package com.alnera.util;

import android.util.Log;

public class MyLogUtil {
    public static final boolean DEBUG = true;

    public static void d(String tag, String text) {
        if (DEBUG) {
            Log.d(tag, text);
        }
    }
}
