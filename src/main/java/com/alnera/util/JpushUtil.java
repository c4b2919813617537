/*
 * True for null, empty or whitespace-only strings, e.g. "  ".
 */
package com.alnera.util;

public class JpushUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
