/*
 * Holds one product in a category list: its id, cover image, name, two prices and a ccm value.
 * Every field is a String with a plain getter and setter and no default. An unset field therefore
 * reads as null, and prices or amounts arrive as text that must be parsed before any arithmetic.
 */
package com.alnera.bean;

/**
 * 分类商品（type/type_goods）
 */
public class ItemGroupShangPing {

    private String id;
    private String face_img;
    private String active_price;
    private String ccm;
    private String price;
    private String goods_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getActive_price() {
        return active_price;
    }

    public void setActive_price(String active_price) {
        this.active_price = active_price;
    }

    public String getCcm() {
        return ccm;
    }

    public void setCcm(String ccm) {
        this.ccm = ccm;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
