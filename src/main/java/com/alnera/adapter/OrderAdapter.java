/*
 * Binds each order into a row with its code, status, goods count and payment total, and nests a
 * list of its goods. It also labels, shows or hides the two action buttons tv_left and tv_right by
 * status code. Button taps are reported through the adapter's item-child-click listener; this
 * class handles no clicks itself.
 */
package com.alnera.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.OrderBean;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.DataBean.ItemBean,BaseViewHolder> {


    public OrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DataBean.ItemBean itemBean) {

        // Taps reach the item-child-click listener by view id, and what a tap means depends on the
        // label the status switch below sets.
        helper.addOnClickListener(R.id.tv_left);
        helper.addOnClickListener(R.id.tv_right);
        helper.setText(R.id.tv_flag,"订单编号："+itemBean.getCode());
        helper.setText(R.id.tv_status,itemBean.getStatus_name());
        // With total_num 3 the text reads 共3件商品.
        helper.setText(R.id.tv_total_num,String.format("共%s件商品",itemBean.getTotal_num()));
        helper.setText(R.id.tv_total_value,"￥"+itemBean.getPayment_amount());
        // A new OrderGoodAdapter is built on every bind. registerViewGroup clears good_ll and
        // inflates one child per goods entry, so rebinding a recycled row replaces its old goods
        // views.
        OrderGoodAdapter adapter = new OrderGoodAdapter(mContext,itemBean.getDetail());
        LinearLayout good_ll = helper.getView(R.id.good_ll);
        adapter.registerViewGroup(good_ll);
        // setGone(id, true) shows a view and false makes it GONE. Codes 40 and 90 share the
        // completed branch, and 70 and 74 share the closed branch. Any other code keeps
        // getStatus_name() as the text and leaves both buttons as they were.
        switch (itemBean.getStatus()){
            case 1:
                helper.setText(R.id.tv_status,"创建中");
                helper.setGone(R.id.tv_left,false);
                helper.setGone(R.id.tv_right,false);

                break;
            case 10:
                helper.setText(R.id.tv_status,"待付款");
                helper.setGone(R.id.tv_left,true);
                helper.setGone(R.id.tv_right,true);
                helper.setText(R.id.tv_left,"取消订单");
                helper.setText(R.id.tv_right,"付款");

                break;
            case 20:
                helper.setText(R.id.tv_status,"待发货");
                helper.setGone(R.id.tv_left,false);
                helper.setGone(R.id.tv_right,true);
                helper.setText(R.id.tv_right,"提醒发货");
                break;
            case 30:
                helper.setText(R.id.tv_status,"待收货");
                helper.setGone(R.id.tv_left,true);
                helper.setGone(R.id.tv_right,true);
                helper.setText(R.id.tv_left,"查看物流");
                helper.setText(R.id.tv_right,"确认收货");

                break;
            case 40:
            case 90:
                helper.setText(R.id.tv_status,"已完成");
                helper.setGone(R.id.tv_left,true);
                helper.setGone(R.id.tv_right,true);
                helper.setText(R.id.tv_left,"删除订单");
                helper.setText(R.id.tv_right,"查看物流");
                break;
                case 70:
                case 74:
                helper.setText(R.id.tv_status,"交易关闭");
                helper.setGone(R.id.tv_left,false);
                helper.setGone(R.id.tv_right,true);
                helper.setText(R.id.tv_right,"删除订单");
                break;

        }

    }

}
