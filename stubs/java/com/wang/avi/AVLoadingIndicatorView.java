// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served here): the app only shows and hides it
// (setVisibility). Own code: it draws three dots, the middle one strongest, as a still "loading" mark
// (no endless animation, so a test's looper can run dry).
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 10f, getHeight() / 4f);
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == 1 ? 255 : 120);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * 3 * radius, cy, radius, paint);
        }
    }
}
