/*
 * Stand-in for FlycoTabLayout's tab entity (com.flyco.tablayout): the served 3.0.0 build is made
 * for androidx and cannot host android.support fragments, so this project carries its own
 * (see CommonTabLayout beside it). Tabs show their titles only.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
