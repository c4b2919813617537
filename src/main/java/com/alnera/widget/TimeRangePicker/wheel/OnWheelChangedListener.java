package com.alnera.widget.TimeRangePicker.wheel;

/**
 * 滚轮item滚动监听器
 */
public interface OnWheelChangedListener {
    /**
     * 通知item滚动过了
     *
     * @param wheel  滚动的wheel
     * @param oldValue 旧的被选中的item下标
     * @param newValue 新的被选中的item下标
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
