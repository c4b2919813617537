/*
 * Holds only desc, which has a getter but no setter.
 */
package com.alnera.bean;

/**
 * 发现页的一条内容，ShowMoreTextView 读取它的描述文字
 */
public class FoundBean {

    private String desc;

    public String getDesc() {
        return desc;
    }
}
