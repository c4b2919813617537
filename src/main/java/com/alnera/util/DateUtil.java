/*
 * Formats epoch milliseconds with the given pattern, the Chinese locale and the default time zone,
 * using a new formatter on each call.
 */
package com.alnera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getDateTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
