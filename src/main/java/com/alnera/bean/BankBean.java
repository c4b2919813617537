/*
 * A bank as a Parcelable list item that the pinyin index library can sort and group. Only
 * bank_name and bank_code are written to a Parcel; anything held by BaseIndexPinyinBean is not
 * written and is absent after unparceling.
 */
package com.alnera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 开户银行（yop/bank-list）。The index bar and the pinyin search both work on bank_name.
 */
public class BankBean extends BaseIndexPinyinBean implements Parcelable {

    private String bank_name;
    private String bank_code;

    public BankBean() {
    }

    /**
     * Reads in the order that writeToParcel() writes, name then code; changing one order without
     * the other swaps the two fields.
     */
    protected BankBean(Parcel in) {
        bank_name = in.readString();
        bank_code = in.readString();
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    @Override
    public String getTarget() {
        return bank_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank_name);
        dest.writeString(bank_code);
    }

    /**
     * Android looks up this static CREATOR to rebuild BankBean objects and arrays of them from a
     * Parcel.
     */
    public static final Creator<BankBean> CREATOR = new Creator<BankBean>() {
        @Override
        public BankBean createFromParcel(Parcel in) {
            return new BankBean(in);
        }

        @Override
        public BankBean[] newArray(int size) {
            return new BankBean[size];
        }
    };
}
