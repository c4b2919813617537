/*
 * Binds the header, account field and three text views of BankCertificationSecondActivity, and
 * sends clicks on the bank-address row, bank row, branch row and next button to a single
 * onViewClicked(View). unbind reverses both: it nulls the activity fields and detaches the four
 * listeners.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class BankCertificationSecondActivity_ViewBinding implements Unbinder {
    private BankCertificationSecondActivity target;

    /**
     * Views carrying listeners, remembered so unbind can detach them; the activity's own fields
     * cover only the non-clickable views.
     */
    private View llBankAddressView;
    private View llBankView;
    private View llBranchBankView;
    private View tvNextView;

    @UiThread
    public BankCertificationSecondActivity_ViewBinding(BankCertificationSecondActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankCertificationSecondActivity_ViewBinding(final BankCertificationSecondActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup before it is copied into its own field.
        View view;
        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong type.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadView.class);
        target.bankAccountEt = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'bankAccountEt'", EditText.class);
        target.bankTv = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'bankTv'", TextView.class);
        target.provinceTv = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'provinceTv'", TextView.class);
        target.branchBankTv = Utils.findRequiredViewAsType(source, R.id.tv_branch_bank, "field 'branchBankTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_bank_address, "method 'onViewClicked'");
        llBankAddressView = view;
        // All four listeners pass the clicked view on, so onViewClicked receives which of the four
        // was pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same pattern for the bank row; quick repeated taps are dropped by the debouncing
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_bank, "method 'onViewClicked'");
        llBankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_branch_bank, "method 'onViewClicked'");
        llBranchBankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The next button shares the handler rather than having a method of its own.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        tvNextView = view;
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
        BankCertificationSecondActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this a second unbind fails the null check.
        this.target = null;

        target.head = null;
        target.bankAccountEt = null;
        target.bankTv = null;
        target.provinceTv = null;
        target.branchBankTv = null;

        // Listeners come off in the order they were bound; each field is nulled once its listener
        // is gone.
        llBankAddressView.setOnClickListener(null);
        llBankAddressView = null;
        llBankView.setOnClickListener(null);
        llBankView = null;
        llBranchBankView.setOnClickListener(null);
        llBranchBankView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
