// Stand-in for a constants class of the FeiFan payment SDK (com.belnelor.feifanpay, payment SDK, not
// served here): the lowest versions of the payment apps that FeiFanPayUtils accepts as installed.
package com.belnelor.feifanpay.a;

public class a {

    /** Lowest version of the wanhui app. */
    public static final int[] a = {1, 0, 0};

    /** Lowest version of the belnelor app. */
    public static final int[] b = {1, 0, 0};
}
