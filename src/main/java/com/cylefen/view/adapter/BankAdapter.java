/*
 * Binds each BankBean in a BaseQuickAdapter list to the row layout passed to the constructor,
 * writing the bank name into tv_content.
 */
package com.cylefen.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.BankBean;

public class BankAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

    public BankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        helper.setText(R.id.tv_content, item.getBank_name());
    }
}
