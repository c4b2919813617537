/*
 * Stand-in for FlycoTabLayout's tab listener (see CommonTabLayout beside it).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
