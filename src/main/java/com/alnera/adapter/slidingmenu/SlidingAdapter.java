/*
 * Binds shopping-cart items into item_cart rows and routes six row actions (out, delete, mark,
 * add, minus, check) to callbacks set through the setters. Each action view gets the row position
 * in its tag on every bind. Its listener reads that tag and the callback field at click time, so
 * positions stay current on recycled views and callbacks can be set before or after binding; a
 * null callback ignores the click.
 */
package com.alnera.adapter.slidingmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnera.R;
import com.alnera.bean.ItemMyCart;
import com.alnera.util.ImageUtil;
import com.alnera.util.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingAdapter extends SlidingBaseRecyclerViewAdapter<ItemMyCart> {


    private String TAG = "SlidingAdapter";
    private Context context;
    private List<ItemMyCart> itemMyCarts;
    private OnDeleteClickLister mDeleteClickListener;
    private OnMarkClickLister mMarkClickListener;
    private OnCheckClickLister onCheckClickLister;
    private OnAddClickLister onAddClickLister;
    private OnMinusClickLister onMinusClickLister;
    private OnOutClickClickLister onOutClickClickLister;

    public SlidingAdapter(Context context, List<ItemMyCart> data) {
        super(context, data, R.layout.item_cart);
        this.context = context;
        // Keeps its own reference to the same list object passed to the base class.
        this.itemMyCarts = data;
    }
    /**
     * Throws if the list is null or ps is out of range.
     */
    public ItemMyCart getData(int ps){
        return itemMyCarts.get(ps);
    }
    /**
     * Returns the held list itself, so changes through it change the adapter's list. When that
     * list is null, a new empty list is returned each call, and changes to it are not kept.
     */
    public List<ItemMyCart> getDataAll(){
        if (itemMyCarts == null){
            return new ArrayList<>();
        }else{
            return itemMyCarts;
        }
    }

    @Override
    protected void onBindData(SlidingRecyclerViewHolder holder, ItemMyCart bean, int position) {

        // INVISIBLE hides the first row's separator but keeps its space, so all rows keep the same
        // height.
        if (position==0){
            holder.getView(R.id.line_cut).setVisibility(View.INVISIBLE);

        } else {
            holder.getView(R.id.line_cut).setVisibility(View.VISIBLE);
        }
        View view_out = holder.getView(R.id.ll_out);
        View view_delete = holder.getView(R.id.tv_delete);
        View view_mark = holder.getView(R.id.tv_mark);
        View view_add = holder.getView(R.id.ll_add);
        View view_minus = holder.getView(R.id.ll_minus);
        View view_check = holder.getView(R.id.imagebtn_check);

        // Tags are rewritten on every bind because a recycled row may have held another position.
        // The click handlers read these tags rather than capturing position.
        view_out.setTag(position);
        view_delete.setTag(position);
        view_mark.setTag(position);
        view_add.setTag(position);
        view_minus.setTag(position);
        view_check.setTag(position);
        // The guard adds one listener per view for its whole life. That listener looks up both the
        // tag and the current callback field at click time, so it stays correct after recycling
        // and after later setter calls.
        if (!view_delete.hasOnClickListeners()) {
            view_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(v, (int) v.getTag());
                    }
                }
            });
        }

        if (!view_mark.hasOnClickListeners()) {
            view_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMarkClickListener != null) {
                        mMarkClickListener.onMarkClick(v, (int) v.getTag());
                    }
                }
            });
        }

        if (!view_add.hasOnClickListeners()) {
            view_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddClickLister != null) {
                        onAddClickLister.onAddClick(v, (int) v.getTag());
                    }
                }
            });
        }
        if (!view_minus.hasOnClickListeners()) {
            view_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMinusClickLister != null) {
                        onMinusClickLister.onMinusClick(v, (int) v.getTag());
                    }
                }
            });
        }
        if (!view_check.hasOnClickListeners()) {
            view_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCheckClickLister != null) {
                        onCheckClickLister.onCheckClick(v, (int) v.getTag());
                    }
                }
            });
        }

            // Unlike the other five views, this one gets a new listener on every bind, replacing
            // the previous one with the same behaviour.
            view_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOutClickClickLister != null) {
                        onOutClickClickLister.onOutClickClick(v, (int) v.getTag());
                    }
                }
            });

        ImageUtil.loadImage((ImageView) holder.getView(R.id.imageview_shangp),bean.getFace_img());
        ((TextView) holder.getView(R.id.textview_shangp_name)).setText(bean.getGoods_name());
        // With no model, the spec and price texts are left untouched. The price is active_price
        // times num as floats, so "12.5" and "2" give 25.0 before SysUtils.getFloat formats it.
        // Non-numeric strings throw NumberFormatException and null throws NullPointerException.
        if(bean.getModel()!=null){
            ((TextView) holder.getView(R.id.textview_guige)).setText(bean.getModel().getName());

            ((TextView) holder.getView(R.id.textview_price)).setText(SysUtils.getFloat(Float.parseFloat(bean.getModel().getActive_price())*Float.parseFloat(bean.getNum())));
        }
        // Checked means a non-empty value other than "0", so "1" shows yellow_select. "0", "" and
        // null all show tuoyuan.
        if (!"0".equals(bean.getIfCheck()) && !TextUtils.isEmpty(bean.getIfCheck())){
            ((ImageButton) holder.getView(R.id.imagebtn_check)).setImageResource(R.drawable.yellow_select);
        }else{
            ((ImageButton) holder.getView(R.id.imagebtn_check)).setImageResource(R.mipmap.tuoyuan);
        }
        ((TextView) holder.getView(R.id.textview_num)).setText(bean.getNum());



    }
    public void setOnOutClickListener(OnOutClickClickLister listener) {
        onOutClickClickLister = listener;
    }
    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }

    public void setOnMarkClickListener(OnMarkClickLister listener) {
        mMarkClickListener = listener;
    }

    public void setOnAddClickListener(OnAddClickLister listener){
        this.onAddClickLister = listener;
    }
    public void setOnMinusClickLister(OnMinusClickLister listener){
        this.onMinusClickLister = listener;
    }
    public void setOnCheckClickLister(OnCheckClickLister listener){
        this.onCheckClickLister = listener;
    }

    /**
     * Each callback receives the clicked view and the position read from that view's tag.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }
    public interface OnOutClickClickLister {
        void onOutClickClick(View view, int position);
    }

    public interface OnMarkClickLister {
        void onMarkClick(View view, int position);
    }

    public interface OnAddClickLister{
        void onAddClick(View view,int position);
    }
    public interface OnMinusClickLister{
        void onMinusClick(View view,int position);
    }
    public interface OnCheckClickLister{
        void onCheckClick(View view,int position);
    }
}
