/*
 * Serializable holder for one product line of an order, with one getter and setter per field and
 * no other logic.
 */
package com.alnera.bean;

import java.io.Serializable;

public class ItemOrderBean implements Serializable{

    /**
     * actual_unit_price : 0
     * amount : 0
     * cb : string
     * commodity_code : string
     * commodity_sku_code : string
     * commodity_type : 0
     * cover : string
     * name : string
     */

    //商品价格
    private String actual_unit_price;
    //商品数量
    private int amount;
    //商品积分
    private String cb;
    //商品id
    private String commodity_code;
    private String commodity_sku_code;
    /**
     * Primitive int, so an instance whose type was never set reads as 0 rather than null.
     */
    private int commodity_type;
    //商品封面
    private String cover;
    //商品名字
    private String name;

    /**
     * Price comes back as the String it was stored as; any arithmetic on it needs parsing by the
     * caller first.
     */
    public String getActual_unit_price() {
        return actual_unit_price;
    }

    public void setActual_unit_price(String actual_unit_price) {
        this.actual_unit_price = actual_unit_price;
    }

    /**
     * Amount reads 0 until setAmount runs, while the String fields start as null.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getCommodity_code() {
        return commodity_code;
    }

    public void setCommodity_code(String commodity_code) {
        this.commodity_code = commodity_code;
    }

    public String getCommodity_sku_code() {
        return commodity_sku_code;
    }

    public void setCommodity_sku_code(String commodity_sku_code) {
        this.commodity_sku_code = commodity_sku_code;
    }

    public int getCommodity_type() {
        return commodity_type;
    }

    public void setCommodity_type(int commodity_type) {
        this.commodity_type = commodity_type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
