/*
 * Shows the bank name of each pinyin-indexed BankBean in tv_content, reaching the bean through the
 * item's cnPinyin.data field. No other view or click handling is bound.
 */
package com.alnera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.BankBean;
import com.alnera.cn.CNPinyinIndex;

public class SearchBankAdapter extends BaseQuickAdapter<CNPinyinIndex<BankBean>,BaseViewHolder>{

    public SearchBankAdapter(int mLayoutResId) {
        super(mLayoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CNPinyinIndex<BankBean> item) {
        helper.setText(R.id.tv_content,item.cnPinyin.data.getBank_name());

    }
}
