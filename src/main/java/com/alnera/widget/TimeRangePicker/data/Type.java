package com.alnera.widget.TimeRangePicker.data;

/**
 * 显示的时间单位
 */
public enum Type {
    /**
     * Chooses which time-unit columns the picker shows; ALL shows every unit.
     */
    ALL, //显示全部
    YEAR_MONTH_DAY,//显示年月日
    HOURS_MINS,//显示时分
    MONTH_DAY_HOUR_MIN,//显示月日时分
    YEAR_MONTH,//显示年月
    YEAR//年
}
