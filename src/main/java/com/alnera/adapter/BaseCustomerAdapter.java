/*
 * Renders a list of items straight into a ViewGroup, with no view recycling. registerViewGroup
 * stores the container and fills it at once, and notifyDataSetChanged clears it and appends one
 * view per item from the subclass's getView. setOnItemClickListener then gives each current child
 * a handler that reports its index, the child view and its item to the listener.
 */
package com.alnera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public abstract class  BaseCustomerAdapter<T> {

    private Context context;
    private List<T> arrayList;
    private ViewGroup group;


    private OnItemClickListener listener;

    /**
     * Arrays.asList gives a fixed-size list backed by the array; a null array throws here.
     */
    public BaseCustomerAdapter(Context context, T[] ts) {
        this(context, Arrays.asList(ts));
    }

    public BaseCustomerAdapter(Context context, List<T> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public T getItem(int position) {
        return arrayList == null ? null : arrayList.get(position);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 注册 ViewGroup ,在此 ViewGroup 中添加 Item View
     */
    public void registerViewGroup(ViewGroup group) {
        this.group = group;
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged() {
        // registerViewGroup must come first; otherwise every refresh throws.
        if (group == null) {
            throw new NullPointerException("ViewGroup is can't null!");
        }

        group.removeAllViews();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            // convertView is always null here, so subclasses inflate a fresh view for every item
            // on every refresh.
            View itemView = getView(i, null, group);
            group.addView(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        // Only children present now get handlers, so this needs a registered group and must be
        // called again after any later refresh.
        int countViews = group.getChildCount();
        for (int i=0;i<countViews;i++){
            View itemView = group.getChildAt(i);
            itemView.setOnClickListener(new ItemViewClick(i));
        }
    }

    public class ItemViewClick implements View.OnClickListener{
        private int position;
        public ItemViewClick(int i) {
            this.position = i;
        }

        @Override
        public void onClick(View v) {
            listener.itemClick(position,group.getChildAt(position),getItem(position));
        }
    }

    public
    abstract View getView(int position, View convertView, ViewGroup parent);

    public interface OnItemClickListener {
        void itemClick(int position, View v, Object obj);
    }
}
