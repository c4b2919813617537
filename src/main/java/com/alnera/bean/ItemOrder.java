/*
 * Serializable order record whose id, order number, price, status and goods count are all strings,
 * plus the order's list of ItemGood entries. Two static helpers turn a status code into a display
 * label and into a mipmap icon id. They accept codes the constants don't name ("1", "90", "70",
 * "74"), while several constants ("6" to "9", "11") match neither helper. Some constants share a
 * value: STATUS_WAIT_CONFIRM and STATUS_WAIT_DELIVERY_GOODS are both "20", and STATUS_WAIT_PAY and
 * STATUS_CANCEL_ORDER are both "10", so comparisons cannot tell either pair apart.
 */
package com.alnera.bean;

import com.alnera.R;

import java.io.Serializable;
import java.util.List;

public class ItemOrder implements Serializable {


    /**
     * 待付款
     */
    public static final String STATUS_WAIT_PAY = "10";

    /**
     * 待确认
     */
    public static final String STATUS_WAIT_CONFIRM = "20";
    /**
     * 待发货
     */
    public static final String STATUS_WAIT_DELIVERY_GOODS = "20";
    /**
     * 待收货
     */
    public static final String STATUS_WAIT_RECEIVE_GOODS = "30";
    /**
     * 已收货
     */
    public static final String STATUS_RECEIVED_GOODS = "40";
    /**
     * 已评价
     */
    public static final String STATUS_EVALUATED = "8";
    /**
     * 已付款
     */
    public static final String STATUS_PAID = "9";
    /**
     * 拒绝收货
     */
    public static final String STATUS_REFUSED_GOODS = "6";
    /**
     * 全部
     */
    public static final String ALL_ORDER = "";
    /**
     * 待评价
     */
    public static final String STATUS_WAIT_EVALUATION = "7";
    /**
     * 取消订单
     */
    public static final String STATUS_CANCEL_ORDER = "10";
    /**
     * 删除订单
     */
    public static final String STATUS_DELETE_ORDER = "11";

    private String id;
    /**
     * 订单号
     */
    private String order_id;
    /**
     * 价格
     */
    private String real_price;
    /**
     * 状态
     * 1-创建 10-待付款 20-待发货 30-已发货 40-已完成
     */
    private String status;
    /**
     * 数量
     */
    private String goods_num;
    /**
     * 商品
     */
    private List<ItemGood> goods;


    /**
     * Leaves every field null; getters return null until the matching setter runs.
     */
    public ItemOrder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ItemGood> getGoods() {
        return goods;
    }

    public void setGoods(List<ItemGood> goods) {
        this.goods = goods;
    }

    /**
     * Stores the goods list reference as given, so later changes to that list show through
     * getGoods.
     */
    public ItemOrder(String id, String order_id, String real_price, String status, String goods_num, List<ItemGood> goods) {
        this.id = id;
        this.order_id = order_id;
        this.real_price = real_price;
        this.status = status;
        this.goods_num = goods_num;
        this.goods = goods;
    }


    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public static String getStatusString(String statuscode) {

        String status = "";

        // Switching on a null String throws NullPointerException, so statuscode must not be null;
        // an unmatched code keeps the initial value. Example: "90" falls through to the "40" case
        // and yields 已完成.
        switch (statuscode) {
            case "1":
                status = "创建中";
                break;
            case "10":
                status = "待付款";
                break;
            case "20":
                status = "待发货";
                break;
            case "30":
                status = "已发货";
                break;
            case "40":
            case "90":
                status = "已完成";
                break;
            case "70":
            case "74":
                status = "交易关闭";
                break;
            default:
                break;

        }
        return status;
    }


    /**
     * Returns 0 when no case matches, including "1", which getStatusString does label, so callers
     * should test for 0 before using the result as a resource id; like getStatusString, it throws
     * on a null code.
     */
    public static int getStatusResource(String code) {

        int status = 0;

        switch (code) {
            case "10":
                status = R.mipmap.qianbao;
                break;
            case "20":
                //待发货
                status = R.mipmap.huoche;
                break;
            case "30":
                status = R.mipmap.che;
                break;
            case "40":
            case "90":
                status = R.mipmap.jiaoyitupian;
                break;
            case "70":
            case "74":
                status = R.mipmap.jiaoyiguanbitupian;
                break;
            default:
                break;
        }
        return status;
    }


}
