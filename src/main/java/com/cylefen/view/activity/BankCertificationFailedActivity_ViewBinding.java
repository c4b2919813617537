/*
 * Binds the header and remark text of BankCertificationFailedActivity and routes clicks on the
 * confirm button to its no-argument onViewClicked, undoing both in unbind.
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

public class BankCertificationFailedActivity_ViewBinding implements Unbinder {
    private BankCertificationFailedActivity target;

    /**
     * Kept only so unbind can remove the listener set on it.
     */
    private View btnConfirmView;

    @UiThread
    public BankCertificationFailedActivity_ViewBinding(BankCertificationFailedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankCertificationFailedActivity_ViewBinding(final BankCertificationFailedActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the id or holds a view of another class.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadView.class);
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'remarkTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        btnConfirmView = view;
        // The debouncing listener ignores further clicks that arrive before the first one has been
        // handled, so a double tap confirms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BankCertificationFailedActivity target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.remarkTv = null;

        // Detaching the listener releases the anonymous class that holds the activity.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
