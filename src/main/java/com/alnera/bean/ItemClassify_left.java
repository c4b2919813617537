/*
 * Holds one top-level category as an id and a name, plus a selection flag kept only on the client.
 * Because ifCheck starts as "0", a newly built item reads as unselected until setIfCheck changes
 * it.
 */
package com.alnera.bean;

/**
 * 分类左侧一级类别（type/discount 不带 p_id）
 */
public class ItemClassify_left {

    private String id;
    private String category_name;
    /**
     * 客户端选中标记，"1" 选中，服务端不返回
     */
    private String ifCheck = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getIfCheck() {
        return ifCheck;
    }

    public void setIfCheck(String ifCheck) {
        this.ifCheck = ifCheck;
    }
}
