package com.alnera.widget.TimeRangePicker.wheel;

/**
 * 滑轮item点击监听器
 */
public interface OnWheelClickedListener
{
    /**
     * 通知点击监听指定的wheelview的被点击正确的item
     * @param wheel wheelview
     * @param itemIndex 被点击的下标
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
