package com.alnera.widget.TimeRangePicker.listener;

import com.alnera.widget.TimeRangePicker.DateScrollerDialog;

/**
 * 点击确定按钮后的消息
 */
public interface OnDateSetListener {

    /**
     * 点击确定按钮后的消息
     * @param timePickerView 滚动dialog
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    void onDateSet(DateScrollerDialog timePickerView, long startTime, long endTime);
}
