// Stand-in for the device-info helper of the FeiFan payment SDK (com.belnelor.feifanpay, payment SDK,
// not served here): the device fields FeiFanPayRequest.init sends, read from the platform. Wi-Fi name
// and MAC need permissions the app does not hold, so they stay empty.
package com.belnelor.feifanpay.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.TimeZone;

public class b {

    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    /** Device id (ANDROID_ID). */
    public String a() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Current network: "wifi", "mobile", another type name, or "none". */
    public String e() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName();
        } catch (Exception e) {
            return "none";
        }
    }

    /** OS version. */
    public String f() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Platform: maker and model. */
    public String i() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Time zone offset, e.g. GMT+08:00. */
    public String j() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** Screen size in pixels, width*height. */
    public String k() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** Wi-Fi name: not readable without location permission. */
    public String l() {
        return "";
    }

    /** Wi-Fi MAC: not readable by apps. */
    public String m() {
        return "";
    }
}
