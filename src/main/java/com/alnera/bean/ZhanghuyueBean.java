package com.alnera.bean;

/** A row of the balance ledger: the same shape as the CCM ledger's. */
public class ZhanghuyueBean extends MyCCMBean {
}
