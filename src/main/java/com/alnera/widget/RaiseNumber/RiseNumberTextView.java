/*
 * A TextView with only the XML inflation constructor and an empty nested EndListener interface,
 * adding no behavior of its own.
 */
package com.alnera.widget.RaiseNumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动增长的 TextView（IRaiseNumber 所说的控件）
 */
public class RiseNumberTextView extends TextView {

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 数字滚动结束的回调
     */
    public interface EndListener {
    }
}
