/*
 * Pairs a list of GoodCollectBean with the item_my_collection row layout in the sliding base
 * adapter; onBindData writes nothing into the row's views.
 */
package com.alnera.adapter.slidingmenu;

import android.content.Context;

import com.alnera.R;
import com.alnera.bean.GoodCollectBean;

import java.util.List;

public class CollectAdapter extends SlidingBaseRecyclerViewAdapter<GoodCollectBean> {

    public CollectAdapter(Context context, List<GoodCollectBean> data) {
        super(context, data, R.layout.item_my_collection);
    }

    @Override
    protected void onBindData(SlidingRecyclerViewHolder holder, GoodCollectBean bean,int position) {



    }
}
