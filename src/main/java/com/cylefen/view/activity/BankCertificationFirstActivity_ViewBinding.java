/*
 * Binds the certification form's views into the activity's fields by id and sends clicks on the
 * address row and the next button to onViewClicked. Both click handlers are
 * DebouncingOnClickListener instances that forward the clicked view. unbind clears the fields and
 * listeners and can run only once.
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

public class BankCertificationFirstActivity_ViewBinding implements Unbinder {
    private BankCertificationFirstActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View llAddressView;
    private View tvNextView;

    @UiThread
    public BankCertificationFirstActivity_ViewBinding(BankCertificationFirstActivity target) {
        // With no explicit root, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankCertificationFirstActivity_ViewBinding(BankCertificationFirstActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // error text names the field.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadView.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEt'", EditText.class);
        target.identityNumEt = Utils.findRequiredViewAsType(source, R.id.et_identity_num, "field 'identityNumEt'", EditText.class);
        target.mobileTv = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mobileTv'", TextView.class);
        target.emailEt = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEt'", EditText.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
        target.detailAddressEt = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'detailAddressEt'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
        llAddressView = view;
        // ButterKnife's DebouncingOnClickListener drops repeated clicks that come too close
        // together, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BankCertificationFirstActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.nameEt = null;
        target.identityNumEt = null;
        target.mobileTv = null;
        target.emailEt = null;
        target.addressTv = null;
        target.detailAddressEt = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back at the activity.
        llAddressView.setOnClickListener(null);
        llAddressView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
