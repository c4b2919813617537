/*
 * A bank branch in the same form as BankBean: a Parcelable, pinyin-indexed item keyed by name,
 * with code alongside. Only name and code are written to the Parcel, so any state in
 * BaseIndexPinyinBean is lost on the way through.
 */
package com.alnera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 开户支行（yop/bank-branch）。The index bar and the pinyin search both work on name.
 */
public class BranchBankBean extends BaseIndexPinyinBean implements Parcelable {

    private String name;
    private String code;

    public BranchBankBean() {
    }

    /**
     * Must read name and then code, to match writeToParcel().
     */
    protected BranchBankBean(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getTarget() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }

    /**
     * The CREATOR that Android uses to rebuild branches and arrays of them.
     */
    public static final Creator<BranchBankBean> CREATOR = new Creator<BranchBankBean>() {
        @Override
        public BranchBankBean createFromParcel(Parcel in) {
            return new BranchBankBean(in);
        }

        @Override
        public BranchBankBean[] newArray(int size) {
            return new BranchBankBean[size];
        }
    };
}
