/*
 * Splits runtime permissions into granted and not granted, and reports one of three outcomes
 * through a callback. denied keeps those not yet granted. checkMorePermissions reports all
 * granted, some denied where the platform would show a rationale, or denied otherwise.
 * requestMorePermissions asks only for the missing ones, and onRequestMorePermissionsResult runs
 * the same check again.
 */
package com.alnera.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests several runtime permissions at once.
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        String[] denied = denied(context, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
        } else if (shouldExplain(context, denied)) {
            callBack.onUserHasAlreadyTurnedDown(denied);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
        }
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        String[] denied = denied(activity, permissions);
        // When nothing is missing no request is made, so no result callback follows.
        if (denied.length > 0) {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }
    }

    /** Checks again after the request came back. */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        // The grant results the system passes back are not read; the current state is checked
        // instead.
        checkMorePermissions(context, permissions, callBack);
    }

    private static String[] denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    private static boolean shouldExplain(Context context, String[] permissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }
}
