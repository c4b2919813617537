/*
 * Supplies the rows of a sliding list. Each row is inflated from one layout id into a
 * SlidingRecyclerViewHolder, and subclasses fill it in onBindData() with the item at that
 * position. The list is held by reference, so callers that change it still have to notify the
 * adapter.
 */
package com.alnera.adapter.slidingmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 侧滑列表的基础 Adapter：行布局的根是横向布局，第一个子控件是内容，其后是菜单（见 SlideRecyclerView）
 */
public abstract class SlidingBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<SlidingRecyclerViewHolder> {

    private Context context;
    private List<T> data;
    private int layoutResId;

    public SlidingBaseRecyclerViewAdapter(Context context, List<T> data, int layoutResId) {
        this.context = context;
        this.data = data;
        this.layoutResId = layoutResId;
    }

    @Override
    public SlidingRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot set to false gives the row the parent's
        // layout params and leaves attaching it to RecyclerView.
        return new SlidingRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(SlidingRecyclerViewHolder holder, int position) {
        onBindData(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    protected abstract void onBindData(SlidingRecyclerViewHolder holder, T bean, int position);
}
