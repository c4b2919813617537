package com.alnera.bean;

/** A row of the coupon ledger: the same shape as the CCM ledger's. */
public class CquanBean extends MyCCMBean {
}
