/*
 * Binds ItemOrderConfirm entries into order-confirmation rows: cover image, goods name, the
 * model's active price prefixed with ￥, and the quantity prefixed with x, so num 2 shows "x2".
 */
package com.alnera.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.ItemOrderConfirm;
import com.alnera.util.ImageUtil;

public class ConfirmOrderAdapter extends BaseQuickAdapter<ItemOrderConfirm,BaseViewHolder> {


    public ConfirmOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ItemOrderConfirm itemBean) {

        // The divider is hidden only at adapter position 0. Both branches set visibility because a
        // recycled row may carry the other state.
        if (viewHolder.getAdapterPosition() == 0) {
            viewHolder.getView(R.id.order_item_line).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.order_item_line).setVisibility(View.VISIBLE);
        }

        ImageUtil.loadImage(viewHolder.getView(R.id.imageview_left),itemBean.getFace_img());
        viewHolder.setText(R.id.textview_shangp_name,itemBean.getGoods_name())
                .setText(R.id.textview_price,"￥"+itemBean.getModel().getActive_price())
                .setText(R.id.textview_count,"x"+itemBean.getNum());
    }
}
