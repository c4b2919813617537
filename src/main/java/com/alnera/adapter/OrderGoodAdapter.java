/*
 * Builds one goods row per ItemGoodBean of an order from view_ll_item_order, filling image, name,
 * unit price, specification and amount. It plugs into BaseCustomerAdapter, whose refresh calls
 * getView with a null convertView, so every refresh inflates new rows.
 */
package com.alnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnera.R;
import com.alnera.bean.OrderBean;
import com.alnera.util.ImageUtil;

import java.util.List;

public class OrderGoodAdapter extends BaseCustomerAdapter<OrderBean.DataBean.ItemBean.ItemGoodBean> {

    /**
     * Read only while inflating, so set it before registerViewGroup. Rows already added keep their
     * background, and true keeps the layout's own background.
     */
    private boolean backgroundIsGray = true;

    public void setBackgroundIsGray(boolean backgroundIsGray) {
        this.backgroundIsGray = backgroundIsGray;
    }

    public OrderGoodAdapter(Context context, List<OrderBean.DataBean.ItemBean.ItemGoodBean> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The ViewHolder is stored in the view's tag so that a supplied convertView can be rebound
        // without findViewById. The else branch runs only when a caller passes a non-null view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_ll_item_order, parent,false);
            if (!backgroundIsGray){
                convertView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
            holder.goodIv = convertView.findViewById(R.id.iv_good_picture);
            holder.nameTv = convertView.findViewById(R.id.tv_good_name);
            holder.priceTv = convertView.findViewById(R.id.tv_good_price);
            holder.attrTv = convertView.findViewById(R.id.tv_attr);
            holder.numTv = convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Non-null here because getView is only called for positions below getItemCount, which is
        // 0 for a null list.
        OrderBean.DataBean.ItemBean.ItemGoodBean orderGood = getItem(position);


        ImageUtil.loadImage(holder.goodIv, orderGood.getCover(),R.mipmap.img_placeholder);
        holder.nameTv.setText(orderGood.getName());
        holder.priceTv.setText("￥"+orderGood.getActual_unit_price());
        holder.attrTv.setText(orderGood.getSpecification());
        // A leading space separates the count, so amount 2 shows " x2".
        holder.numTv.setText(" x"+orderGood.getAmount());

        return convertView;
    }

    public class ViewHolder {
        private ImageView goodIv;
        private TextView nameTv;
        private TextView priceTv;
        private TextView attrTv;
        private TextView numTv;
    }
}
