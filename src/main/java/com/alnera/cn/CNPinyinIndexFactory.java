package com.alnera.cn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches a pinyin list: a keyword matches an item whose text contains it, or a run of the
 * text's characters spelt by full pinyin, first letters or both (the last one may be begun only),
 * e.g. "zhaoshang", "zsyh" or "zhaosy" for 招商银行.
 */
public class CNPinyinIndexFactory {

    public static <T> ArrayList<CNPinyinIndex<T>> indexList(List<CNPinyin<T>> list, String keyword) {
        ArrayList<CNPinyinIndex<T>> result = new ArrayList<>();
        String key = keyword == null ? "" : keyword.replace(" ", "").toLowerCase(Locale.ROOT);
        if (key.isEmpty() || list == null) {
            return result;
        }
        for (CNPinyin<T> item : list) {
            if (matches(item, key)) {
                result.add(new CNPinyinIndex<>(item));
            }
        }
        return result;
    }

    private static boolean matches(CNPinyin<?> item, String key) {
        if (item.text.toLowerCase(Locale.ROOT).contains(key)) {
            return true;
        }
        for (int i = 0; i < item.readings.length; i++) {
            if (matchFrom(item.readings, i, key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchFrom(String[][] readings, int i, String key) {
        if (key.isEmpty()) {
            return true;
        }
        if (i >= readings.length) {
            return false;
        }
        for (String r : readings[i]) {
            if (r.startsWith(key)) {
                return true;
            }
            if (key.startsWith(r) && matchFrom(readings, i + 1, key.substring(r.length()))) {
                return true;
            }
            if (key.charAt(0) == r.charAt(0) && matchFrom(readings, i + 1, key.substring(1))) {
                return true;
            }
        }
        return false;
    }
}
