/*
 * Turns index-bar items into CNPinyin entries by giving each character of an item's target text a
 * set of pinyin readings. createCNPinyinList walks the list, skips null items, treats a null
 * target as empty text and calls readings for each character. The shared FORMAT is configured once
 * in the static block and makes every reading lowercase, without tone marks and with v in place of
 * ü.
 */
package com.alnera.cn;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Builds pinyin search lists from the target text of index-bar items (pinyin from pinyin4j).
 */
public class CNPinyinFactory {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static <T extends BaseIndexPinyinBean> List<CNPinyin<T>> createCNPinyinList(List<T> list) {
        List<CNPinyin<T>> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    String text = item.getTarget() == null ? "" : item.getTarget();
                    // The array holds one entry per character, so empty text yields an empty
                    // array, and its CNPinyin gets an empty sort key that orders before any other.
                    String[][] readings = new String[text.length()][];
                    for (int i = 0; i < text.length(); i++) {
                        readings[i] = readings(text.charAt(i));
                    }
                    result.add(new CNPinyin<>(item, text, readings));
                }
            }
        }
        return result;
    }

    private static String[] readings(char c) {
        String[] pinyins = null;
        try {
            pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination ignored) {
        }
        // A character with no readings, or one whose lookup threw the format exception, stands for
        // itself in lowercase. For example, 'A' gives {"a"}.
        if (pinyins == null || pinyins.length == 0) {
            return new String[]{String.valueOf(c).toLowerCase(Locale.ROOT)};
        }
        // Once tones are dropped, a polyphone's readings can repeat. The LinkedHashSet removes the
        // duplicates and keeps pinyin4j's order, and the first reading becomes that character's
        // part of the CNPinyin sort key.
        Set<String> distinct = new LinkedHashSet<>();
        for (String p : pinyins) {
            distinct.add(p);
        }
        return distinct.toArray(new String[0]);
    }
}
