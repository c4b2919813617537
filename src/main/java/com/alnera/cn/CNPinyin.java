package com.alnera.cn;

/**
 * An item of a pinyin search list with the pinyin of its text: one array of readings per
 * character (a polyphone keeps all of them; a character without pinyin stands for itself).
 * The natural order is by the pinyin of the text.
 */
public class CNPinyin<T> implements Comparable<CNPinyin<T>> {

    public final T data;
    final String text;
    final String[][] readings;
    private final String sortKey;

    CNPinyin(T data, String text, String[][] readings) {
        this.data = data;
        this.text = text;
        this.readings = readings;
        StringBuilder key = new StringBuilder();
        for (String[] r : readings) {
            key.append(r[0]).append(' ');
        }
        sortKey = key.toString();
    }

    @Override
    public int compareTo(CNPinyin<T> o) {
        int c = sortKey.compareTo(o.sortKey);
        return c != 0 ? c : text.compareTo(o.text);
    }
}
