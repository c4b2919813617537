/*
 * Changes the activity's resource metrics object directly, so sizes converted from dp after the
 * call use the new density.
 */
package com.alnera.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** Scales the activity's density so that the screen is designWidthInDp wide. */
    public static void adaptScreen4VerticalSlide(Activity activity, int designWidthInDp) {
        DisplayMetrics app = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // E.g. a screen 1080 pixels wide with a 360 dp design gives density 3.0 and densityDpi
        // 480; scaledDensity keeps the user's font scale ratio.
        metrics.density = (float) app.widthPixels / designWidthInDp;
        metrics.scaledDensity = metrics.density * (app.scaledDensity / app.density);
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * metrics.density);
    }
}
