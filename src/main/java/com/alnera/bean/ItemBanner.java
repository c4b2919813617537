package com.alnera.bean;

/**
 * 首页轮播图 (index/banner 的 data 数组元素)
 */
public class ItemBanner {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
