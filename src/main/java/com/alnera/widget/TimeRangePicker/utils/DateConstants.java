/*
 * Fixed bounds for the date-time picker wheels: years start at 2015 with a count of 50, months run
 * 1 to 12, hours 0 to 23, minutes 0 to 59, days from 1.
 */
package com.alnera.widget.TimeRangePicker.utils;

/**
 * FORMAT left-pads values to two digits, so 7 becomes "07".
 */
public class DateConstants {
    /**
     * 年最大数量
     */
    public static final int YEAR_COUNT = 50;
    /**
     * 最小年，固定
     */
    public static final int DEFAULT_MIN_YEAR = 2015;
    /**
     * 最小月,固定
     */
    public static final int MIN_MONTH = 1;
    /**
     * 最大月,固定
     */
    public static final int MAX_MONTH = 12;

    /**
     * 按照两位pad左边显示
     */
    public static final String FORMAT = "%02d";

    /**
     * 分钟
     */
    public static final int MIN_MINUTE = 0;

    /**
     * 分钟最大值
     */
    public static final int MAX_MINUTE = 59;

    /**
     * 小时
     */
    public static final int MIN_HOUR = 0;

    /**
     * 小时最大值
     */
    public static final int MAX_HOUR = 23;

    /**
     * 天数,条件不同
     */
    public static final int MIN_DAY = 1;
}
