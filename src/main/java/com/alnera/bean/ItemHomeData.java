/*
 * Holds one product list item with its name, cover image, price, active_price and ccm, and
 * identifies it by code rather than by id. All six fields are Strings behind plain getters and
 * setters with no defaults. A field absent from the source data stays null, and numeric values
 * need parsing before they are compared or summed.
 */
package com.alnera.bean;

/**
 * 商品列表项 (index/goods 与 type/search_goods 的 data 数组元素)
 */
public class ItemHomeData {

    private String code;
    private String goods_name;
    private String face_img;
    private String price;
    private String active_price;
    private String ccm;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
}
