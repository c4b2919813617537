/*
 * Shows each pinyin-indexed BranchBankBean's name in tv_content, reading the bean through the
 * item's cnPinyin.data field. It binds no other view and registers no click handling.
 */
package com.alnera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.bean.BranchBankBean;
import com.alnera.cn.CNPinyinIndex;

public class SearchBranchBankAdapter extends BaseQuickAdapter<CNPinyinIndex<BranchBankBean>,BaseViewHolder>{

    public SearchBranchBankAdapter(int mLayoutResId) {
        super(mLayoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CNPinyinIndex<BranchBankBean> item) {
        helper.setText(R.id.tv_content,item.cnPinyin.data.getName());

    }
}
