package com.alnera.bean;

import java.io.Serializable;

/**
 * 订单里的商品（ItemOrder 的 goods）
 */
public class ItemGood implements Serializable {
}
