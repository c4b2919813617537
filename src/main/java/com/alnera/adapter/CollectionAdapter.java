/*
 * Binds each GoodCollectBean.ItemBean to a BaseQuickAdapter row: the cover goes into iv_good and
 * the name into goods_name. tv_delete is registered as a child-click view, so the adapter's
 * item-child-click listener receives delete taps.
 */
package com.alnera.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.GoodCollectBean;
import com.alnera.util.ImageUtil;

public class CollectionAdapter extends BaseQuickAdapter<GoodCollectBean.ItemBean,BaseViewHolder> {


    public CollectionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCollectBean.ItemBean collectBean) {
        helper.addOnClickListener(R.id.tv_delete);
        ImageUtil.loadImage((ImageView) helper.getView(R.id.iv_good),collectBean.getCover());
        helper.setText(R.id.goods_name,collectBean.getName());
    }
}
