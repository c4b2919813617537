package com.alnera.bean;

/**
 * 热门搜索词 (type/hot_search 的 data 数组元素)
 */
public class ItemRemen {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
