package com.alnera.widget.TimeRangePicker.wheel;

/**
 * 轮锯滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚啊滚啊，开始滚
     * @param wheel
     */
	void onScrollingStarted(WheelView wheel);
	
    /**
     * 停止滚动
     * @param wheel
     */
	void onScrollingFinished(WheelView wheel);
}
