/*
 * Holds one cart row: the row id, the product's goods_id, the quantity, the image, the name and a
 * nested spec (ModelBean) that carries its own name and active_price. It also holds two flags set
 * by the server and a selection flag kept only on the client. Quantity and flags are Strings, so
 * checks compare text such as "1" or "0" rather than numbers. Because ifCheck defaults to "0",
 * each row starts unselected.
 */
package com.alnera.bean;

/**
 * 购物车商品（user/cart_list）
 */
public class ItemMyCart {

    /**
     * id identifies the cart row itself and is separate from goods_id, which identifies the
     * product.
     */
    private String id;
    /**
     * 商品 code
     */
    private String goods_id;
    /**
     * num is kept as text, so incrementing or totalling it needs a parse first, and a non-numeric
     * value fails at that point.
     */
    private String num;
    private String face_img;
    private String goods_name;
    /**
     * model stays null when it is never set, and getModel returns it as stored, so a caller must
     * check it before reading the spec's price.
     */
    private ModelBean model;
    /**
     * 限购（邮费区）商品 "1"，普通商品 "0"
     */
    private String is_radio;
    /**
     * 限购商品今天还能否购买，"0" 不能
     */
    private String is_buy;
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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public String getIs_radio() {
        return is_radio;
    }

    public void setIs_radio(String is_radio) {
        this.is_radio = is_radio;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getIfCheck() {
        return ifCheck;
    }

    public void setIfCheck(String ifCheck) {
        this.ifCheck = ifCheck;
    }

    /**
     * 规格
     */
    public static class ModelBean {
        private String name;
        /**
         * The unit price lives on the spec rather than on the row, so it is read through
         * getModel().getActive_price().
         */
        private String active_price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getActive_price() {
            return active_price;
        }

        public void setActive_price(String active_price) {
            this.active_price = active_price;
        }
    }
}
