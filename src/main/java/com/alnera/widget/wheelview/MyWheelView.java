/*
 * Keeps a window of rows centred on currentItem and rebuilds it from the adapter whenever the
 * index changes. Taps and drags both end in setCurrentItem, which clamps the index, rebuilds the
 * children, then calls each listener with the old and new index. The two touch methods share
 * lastY, so a drag is measured from the touch-down point.
 */
package com.alnera.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel: shows the current item in the middle with its neighbours above and below.
 * Dragging up or down moves it one item per row height; tapping a neighbour selects it.
 */
public class MyWheelView extends LinearLayout {

    /**
     * Rows shown; VISIBLE_ITEMS / 2 = 2 rows sit on each side of the current one.
     */
    private static final int VISIBLE_ITEMS = 5;

    private MyWheelViewAdapter viewAdapter;
    private int currentItem;
    private List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();

    private float lastY;
    /**
     * Device-scaled pixel distance a finger must move before a drag is taken from the rows; it
     * also seeds the fallback row height.
     */
    private int touchSlop;

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(MyWheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The new adapter starts at index 0 without notifying listeners.
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamps into [0, count - 1]: with 10 items, 12 becomes 9 and -3 becomes 0. An unchanged
        // index causes no rebuild and no callbacks.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (MyOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Positions outside the adapter's range get an empty item so the selected row stays in the
        // middle; with no adapter nothing is added.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            final int index = i;
            View item;
            if (i >= 0 && i < count) {
                item = viewAdapter.getItem(i, null, this);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(index);
                    }
                });
            } else if (viewAdapter != null) {
                item = viewAdapter.getEmptyItem(null, this);
            } else {
                continue;
            }
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(Color.parseColor(i == currentItem ? "#333333" : "#999999"));
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int rowHeight() {
        // Falls back to touchSlop * 4 + 1 before layout gives the first row a height; the + 1
        // keeps the divisor above zero.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : touchSlop * 4 + 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > touchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the down keeps later moves coming here even when no row consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                int height = rowHeight();
                // Truncates toward zero and moves lastY only by whole rows, so leftover distance
                // carries over: with height 40, lastY 200 and y 110, rows is 2 and lastY becomes
                // 120. Moving the finger up gives a positive count and a higher index.
                int rows = (int) ((lastY - event.getY()) / height);
                if (rows != 0) {
                    lastY -= rows * height;
                    setCurrentItem(currentItem + rows);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
