/*
 * Caches the views looked up by id inside one row, so repeated binds skip findViewById.
 */
package com.alnera.adapter.slidingmenu;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 侧滑列表的 ViewHolder，缓存行内控件
 */
public class SlidingRecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public SlidingRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row stores null, so it is searched again on every call and
        // still returns null.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
