/*
 * Lets a row slide left to reveal the views after its first child, by scrolling the row's own
 * contents. onInterceptTouchEvent() picks the row under the finger and claims clearly horizontal
 * drags. onTouchEvent() then moves that row and, on release, starts a Scroller snap that
 * computeScroll() applies each frame. openRow and scrollingRow outlive a gesture, so the next
 * touch can close the open row or stop its animation.
 */
package com.alnera.adapter.slidingmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可侧滑出菜单的 RecyclerView。行布局的根是横向布局：第一个子控件铺满一行，其后的子控件（收藏、删除）
 * 在屏幕右侧之外；左滑一行把它们滑出来，松手时滑过一半就展开，否则收回。同时只展开一行。
 */
public class SlideRecyclerView extends RecyclerView {

    private int touchSlop;
    private Scroller scroller;
    /**
     * The row under the finger at ACTION_DOWN; it is null when there is no row there or the row is
     * not a ViewGroup.
     */
    private ViewGroup touchRow;
    private ViewGroup openRow;
    private ViewGroup scrollingRow;
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                sliding = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                View child = findChildViewUnder(x, y);
                touchRow = child instanceof ViewGroup ? (ViewGroup) child : null;
                menuWidth = getMenuWidth(touchRow);
                // A touch on a different row snaps the open row shut at once. A touch on the open
                // row leaves it open, so it can be dragged closed.
                if (openRow != null && openRow != touchRow) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                // Claims the gesture only when the row has a menu and the finger has moved past
                // touchSlop, more across than down. With a slop of 16, dx -30 and dy 10 slides the
                // row, while dy 40 leaves the list to scroll. Returning true sends the rest of the
                // gesture to onTouchEvent().
                if (touchRow != null && menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
                    sliding = true;
                    lastX = x;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || touchRow == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving left raises scrollX. With scrollX 50, lastX 300 and x 280, the new offset
                // is 70, which is then clamped to the range 0 to menuWidth.
                int scroll = (int) (touchRow.getScrollX() + lastX - e.getX());
                touchRow.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row snaps open past the halfway point: with menuWidth 240, a release at 130
                // opens to 240, and one at 100 closes to 0.
                int target = touchRow.getScrollX() > menuWidth / 2 ? menuWidth : 0;
                openRow = target > 0 ? touchRow : null;
                scrollingRow = touchRow;
                scroller.startScroll(touchRow.getScrollX(), 0, target - touchRow.getScrollX(), 0, 200);
                invalidate();
                sliding = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scrollingRow != null && scroller.computeScrollOffset()) {
            scrollingRow.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * 收回展开的菜单
     */
    public void closeMenu() {
        if (openRow != null) {
            // Stops a running snap on this row; otherwise computeScroll() would keep moving it
            // after the jump to 0.
            if (scrollingRow == openRow && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    private int getMenuWidth(ViewGroup row) {
        int width = 0;
        if (row != null) {
            // Starts at index 1 because child 0 is the row's content. The widths are laid-out
            // values, so two 120-pixel buttons give 240.
            for (int i = 1; i < row.getChildCount(); i++) {
                width += row.getChildAt(i).getWidth();
            }
        }
        return width;
    }
}
