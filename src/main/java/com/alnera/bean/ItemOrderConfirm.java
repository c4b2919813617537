/*
 * Holds one product line on the order-confirmation page: the cart_id that links back to a cart
 * row, the image, the name, the quantity and a nested ModelBean. Every field is a String with a
 * plain accessor. A line's price comes from getModel().getActive_price(), which throws
 * NullPointerException if model was never set.
 */
package com.alnera.bean;

/**
 * 确认订单页的商品项（user/go_jiesuan、order/review-rp-order 的 goods）
 */
public class ItemOrderConfirm {

    private String cart_id;
    private String face_img;
    private String goods_name;
    private String num;
    private ModelBean model;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    /**
     * This ModelBean is a separate type from ItemMyCart.ModelBean and carries only active_price,
     * with no spec name.
     */
    public static class ModelBean {

        private String active_price;

        public String getActive_price() {
            return active_price;
        }

        public void setActive_price(String active_price) {
            this.active_price = active_price;
        }
    }
}
