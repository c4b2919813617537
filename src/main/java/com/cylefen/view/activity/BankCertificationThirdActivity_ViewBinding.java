/*
 * Binds the header and five text views of BankCertificationThirdActivity and wires the submit
 * button to onViewClicked(View), which posts the application through submitForResult. unbind nulls
 * those fields and removes the submit listener.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class BankCertificationThirdActivity_ViewBinding implements Unbinder {
    private BankCertificationThirdActivity target;

    /**
     * Held so unbind can detach the submit listener.
     */
    private View tvSubmitView;

    @UiThread
    public BankCertificationThirdActivity_ViewBinding(BankCertificationThirdActivity target) {
        // Searches from the decor view, so the whole window content is in scope.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankCertificationThirdActivity_ViewBinding(final BankCertificationThirdActivity target, View source) {
        this.target = target;

        View view;
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadView.class);
        // These text views are filled from the info bundle in initData; a missing id throws here,
        // before initData runs.
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        target.identityNumTv = Utils.findRequiredViewAsType(source, R.id.tv_identity_num, "field 'identityNumTv'", TextView.class);
        target.bankNameTv = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'bankNameTv'", TextView.class);
        target.bankAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'bankAccountTv'", TextView.class);
        target.subbranchNameTv = Utils.findRequiredViewAsType(source, R.id.tv_subbranch_name, "field 'subbranchNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        tvSubmitView = view;
        // Debouncing keeps a fast double tap from starting two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BankCertificationThirdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target null a repeat unbind throws instead of nulling the fields twice.
        this.target = null;

        target.head = null;
        target.nameTv = null;
        target.identityNumTv = null;
        target.bankNameTv = null;
        target.bankAccountTv = null;
        target.subbranchNameTv = null;

        // Removing the listener releases its hold on the activity.
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
