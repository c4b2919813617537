package com.alnera.bean;

public class Constant {

    /** The H5 page of one goods, by its code. */
    public static String getGoodsDetailUrl(String code) {
        return "https://api.store.example/wv/goods?code=" + code;
    }
}
