/*
 * Binds each BranchBankBean in a BaseQuickAdapter list to the row layout given at construction,
 * writing the branch's name into tv_content.
 */
package com.cylefen.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.BranchBankBean;

public class BranchBankAdapter extends BaseQuickAdapter<BranchBankBean, BaseViewHolder> {

    public BranchBankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BranchBankBean item) {
        helper.setText(R.id.tv_content, item.getName());
    }
}
