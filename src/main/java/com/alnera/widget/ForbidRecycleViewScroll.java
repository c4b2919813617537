/*
 * A LinearLayoutManager whose vertical scrolling can be switched off with a flag, starting
 * enabled.
 */
package com.alnera.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可以禁止竖向滚动的 LinearLayoutManager（列表放在外层滚动视图里时用）
 */
public class ForbidRecycleViewScroll extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public ForbidRecycleViewScroll(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // When the flag is on the superclass decides, so a horizontal layout still returns false.
        return isScrollEnabled && super.canScrollVertically();
    }
}
