/*
 * Binds the nine views shown on the certification info screen into the activity's fields. No click
 * handlers are set up. unbind nulls the fields and works only once.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class BankCertificationInfoActivity_ViewBinding implements Unbinder {
    private BankCertificationInfoActivity target;


    @UiThread
    public BankCertificationInfoActivity_ViewBinding(BankCertificationInfoActivity target) {
        // With no explicit root, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankCertificationInfoActivity_ViewBinding(BankCertificationInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the message
        // names the field.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        target.identityNumTv = Utils.findRequiredViewAsType(source, R.id.tv_identity_num, "field 'identityNumTv'", TextView.class);
        target.mobileTv = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mobileTv'", TextView.class);
        target.emailTv = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'emailTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
        target.bankNameTv = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'bankNameTv'", TextView.class);
        target.subbranchNameTv = Utils.findRequiredViewAsType(source, R.id.tv_subbranch_name, "field 'subbranchNameTv'", TextView.class);
        target.bankAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'bankAccountTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BankCertificationInfoActivity target = this.target;
        // target is cleared first, so a repeat call fails here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.nameTv = null;
        target.identityNumTv = null;
        target.mobileTv = null;
        target.emailTv = null;
        target.addressTv = null;
        target.bankNameTv = null;
        target.subbranchNameTv = null;
        target.bankAccountTv = null;
    }
}
