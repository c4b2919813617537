/*
 * Launches external payment activities by explicit component and checks that their apps are
 * installed at a minimum version. The two app launchers turn a FeiFanPayRequest into a signed
 * Bundle with toBundle and send it as intent extras through startComponent. startQuickPay instead
 * wraps the request itself and hands it to FeiFanH5PayActivity.doQuickPay. isAppInstalled scans
 * the installed packages and leaves the version test to isVersionAtLeast, and toList serves
 * callers that need to sort iterator contents.
 */
package com.belnelor.feifanpay.c;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnelor.feifanpay.entity.FeiFanPayRequest;
import com.belnelor.feifanpay.sdk.FeiFanH5PayActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeiFanPayUtils {
    /**
     * A null iterator gives an empty list rather than null, so callers can sort the result
     * directly.
     */
    public static List toList(Iterator iterator) {
        List list = new ArrayList();

        if (null != iterator) {
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        }
        return list;
    }

    public static void startWanhuiPay(Context context, FeiFanPayRequest request) {
        if (context != null && request != null) {
            // Installation is not checked here; if the component is absent, startActivity throws
            // ActivityNotFoundException, and isWanhuiInstalled answers that question beforehand.
            startComponent(context, "com.wanda.app.wanhui", "com.feifan.pay.sub.paysdk.FfpayEntryActivity", request.toBundle());
        }
    }

    public static void startComponent(Context context, String strPackage, String strPath, Bundle payRequestBundle) {
        if (context != null && !TextUtils.isEmpty(strPackage) && !TextUtils.isEmpty(strPath)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(strPackage, strPath));
            intent.setAction(Intent.ACTION_VIEW);
            if (payRequestBundle != null) {
                intent.putExtras(payRequestBundle);
            }
            context.startActivity(intent);
        }
    }

    public static boolean isWanhuiInstalled(Context context) {
        return isAppInstalled(context, "com.wanda.app.wanhui", com.belnelor.feifanpay.a.a.a);
    }

    public static boolean isAppInstalled(Context context, String strPackage, int[] version) {
        boolean flag = false;
        if (context != null && !TextUtils.isEmpty(strPackage)) {
            // A match needs both the package name and a passing version check; the scan stops at
            // the first such package and returns false when none qualifies.
            Iterator iterator = context.getPackageManager().getInstalledPackages(0).iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                PackageInfo packageinfo = (PackageInfo) iterator.next();
                if (strPackage.equals(packageinfo.packageName)
                        && isVersionAtLeast(packageinfo.versionName, version)) {
                    flag = true;
                    break;
                }
            } while (true);
        }
        return flag;
    }

    // Compares the dotted version string part by part with the required minimum version
    private static boolean isVersionAtLeast(String versionName, int[] minVersion) {
        boolean result = false;
        if (TextUtils.isEmpty(versionName)) {
            return result;
        }
        String itemStr[] = versionName.split("\\.");
        int temp = 0;

        if (itemStr.length >= minVersion.length) {
            for (temp = 0; temp < minVersion.length; temp++) {
                // An unparsable part stays -1, so it counts as lower than any non-negative minimum
                // part.
                int part = -1;
                try {
                    part = Integer.parseInt(itemStr[temp]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first differing part decides. With a minimum of {3, 1}: "3.2.1" gives 3=3
                // then 2>1, so true; "3.0.9" gives 0<1, so false; "3.1" matches every part and
                // reaches true below; "3" has fewer parts than the minimum and is false without
                // entering the loop.
                if (part > minVersion[temp]) {
                    return true;
                } else if (part < minVersion[temp]) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    public static void startBelnelorPay(Context context, FeiFanPayRequest payRequest) {
        if ((context == null) || (payRequest == null)) {
            return;
        }
        startComponent(context, "com.bill99.belnelor", "com.bill99.belnelor.sdk.SDKEntryActivity", payRequest.toBundle());
    }

    public static boolean isBelnelorInstalled(Context context) {
        return isAppInstalled(context, "com.bill99.belnelor", com.belnelor.feifanpay.a.a.b);
    }

    public static void startQuickPay(Context context, FeiFanPayRequest payRequest) {
        if ((context == null) || (payRequest == null))
            return;


        // The request is passed to its own toQuickPayBundle, so the bundle carries the whole
        // object as a Parcelable instead of signed string extras.
        Bundle bundle = payRequest.toQuickPayBundle(payRequest);
        FeiFanH5PayActivity.doQuickPay(context, bundle);
    }
}
