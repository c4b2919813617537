package com.alnera.cn;

/**
 * A search hit: the pinyin list item that matched the keyword.
 */
public class CNPinyinIndex<T> {

    public final CNPinyin<T> cnPinyin;

    CNPinyinIndex(CNPinyin<T> cnPinyin) {
        this.cnPinyin = cnPinyin;
    }
}
