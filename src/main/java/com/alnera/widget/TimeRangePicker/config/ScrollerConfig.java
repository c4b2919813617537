package com.alnera.widget.TimeRangePicker.config;

/**
 * 时间滚轮的界面设置（WheelViewAdapter.setConfig / getConfig 传递）
 */
public class ScrollerConfig {
}
