/*
 * Static helpers for the token, money text and arithmetic, the keyboard, the clipboard, screen
 * sizes, asset text, phone and ID checks, the version name and time stamps. Most are independent;
 * getToken reads through AuthPreferences.
 */
package com.alnera.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SysUtils {

    /**
     * The server's token. Login saves the whole login data as the token, so its "token" field is taken.
     */
    public static String getToken() {
        String saved = AuthPreferences.getUserToken();
        // A saved value starting with { is parsed as JSON; any other value, including an empty
        // one, is returned as it is.
        if (saved.startsWith("{")) {
            JSONObject data = JSON.parseObject(saved);
            String token = data.getString("token");
            return token == null ? "" : token;
        }
        return saved;
    }

    /** Money text with two decimals. */
    public static String getFloat(float value) {
        // E.g. 2.5f gives 2.50.
        return new DecimalFormat("0.00").format(value);
    }

    public static double mul(double a, double b) {
        // Going through Double.toString keeps the short decimal form, e.g. mul(0.1, 3) gives 0.3
        // instead of the 0.30000000000000004 of plain multiplication.
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getWidth(context);
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values, e.g. 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The text of a file in assets. */
    public static String readAssert(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the file in 4096-byte chunks until read returns no more bytes; any
            // IOException, including a missing file, gives an empty string.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** A mainland mobile number. */
    public static boolean isTel(String phone) {
        // matches needs the whole string to fit: eleven digits, the first a 1 and the second 3 to
        // 9.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** A resident ID number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdCardNum(String num) {
        // Only the digit pattern is checked, not the check digit.
        return num != null && num.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A time stamp in seconds or milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatDateTime_timeStamp(String timeStamp) {
        // Null or anything that is not all digits is returned unchanged.
        if (timeStamp == null || !timeStamp.matches("\\d+")) {
            return timeStamp;
        }
        long time = Long.parseLong(timeStamp);
        // Up to ten digits is taken as seconds and scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000; longer values are used as they are.
        if (timeStamp.length() <= 10) {
            time *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
