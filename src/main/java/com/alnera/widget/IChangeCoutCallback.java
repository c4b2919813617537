package com.alnera.widget;

/**
 * 商品所购买数量改变是的callback
 */

public interface IChangeCoutCallback {
    /**
     * 改变
     */
    void change(int count);
}
