package com.alnera.pay;

/**
 * QUICK_PAY_TYPE_BANK equals QUICK_PAY (3), so compare it only against quick pay type values.
 */
public class PayConstant {
    // support pay type
    public static final int ALIPAY = 1;
    public static final int WECHAT_PAY = 2;
    public static final int QUICK_PAY = 3;
    public static final int QUICK_CONVERGE_PAY = 4;// 快汇聚
    public static final int QUICK_YI_BAO_PAY = 5; // 易宝支付

    // quick pay type paramName
    public static final int QUICK_PAY_TYPE_BANK = 3;
    public static final String QUICK_CONVERGE_PAY_ALIPAY = "A";
}
