/*
 * getItemOffsets reserves height pixels under every item, including the last, and onDraw fills
 * that strip across the list's padded width.
 */
package com.alnera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnera.R;

/**
 * 列表分隔线：每行下面一条细线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int height;

    public DividerItemDecoration(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.cart_divider));
        // Half the density, rounded, and at least one pixel: density 3 gives round(1.5) = 2, and
        // density 0.75 gives 0, which is raised to 1.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts below the child's bottom margin, where the offset from
            // getItemOffsets was added.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
