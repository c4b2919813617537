/*
 * Adds nothing to MyWheelView but a constructor for layout inflation.
 */
package com.alnera.widget.TimeRangePicker.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.alnera.widget.wheelview.MyWheelView;

/**
 * 时间选择器用的滚轮：与地址选择的滚轮是同一个控件
 */
public class WheelView extends MyWheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
