/*
 * Formats a date with a pattern chosen by how recent it is and inserts the result into the
 * caller's format string.
 */
package com.alnera.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The refresh header's "updated at" text: only the time today, month and day this year,
 * the whole date before.
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    /**
     * A String.format pattern with one %s, which receives the formatted time.
     */
    private final String format;

    public DynamicTimeFormat(String format) {
        // The overridden format never uses this superclass pattern.
        super("yyyy-MM-dd HH:mm", Locale.CHINA);
        this.format = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = "yyyy-MM-dd HH:mm";
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // The same year and day of year gives only HH:mm, e.g. 09:05; the same year on another
            // day gives MM-dd HH:mm; any other year keeps the full pattern.
            pattern = then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        }
        return toAppendTo.append(String.format(format, new SimpleDateFormat(pattern, Locale.CHINA).format(date)));
    }

    @Override
    public Date parse(String text, ParsePosition pos) {
        return null;
    }
}
