/*
 * Launches Android screens from a given activity or context. The startActivity overloads open a
 * screen with CLEAR_TOP, and one of them can also finish the caller. skipToLoginActivity opens the
 * login screen in a fresh task.
 */
package com.alnera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cylefen.view.activity.LoginActivity;

public class ActivitySkipUtil {
    public static void startActivity(Activity act, Class<? extends Activity> clazz, boolean finshCurAct) {
        startActivity(act, clazz);
        if (finshCurAct) {
            // Runs after the launch request, so the caller closes only once the next screen is
            // requested.
            act.finish();
        }
    }

    public static void startActivity(Activity act, Class<? extends Activity> clazz) {
        Intent intent = new Intent(act, clazz);
        // CLEAR_TOP reuses an instance of the target already in the back stack and closes the
        // screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(intent);
    }

    public static void skipToLoginActivity(Context activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // CLEAR_TASK works only with NEW_TASK: without it the old screens stay under login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }
}
