/*
 * Binds the header and code field of ModifyBankStepTwoActivity and sends clicks on the bind button
 * to onViewClicked(View); unbind undoes both.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class ModifyBankStepTwoActivity_ViewBinding implements Unbinder {
    private ModifyBankStepTwoActivity target;

    /**
     * Held only to detach the bind button's listener in unbind.
     */
    private View tvBindView;

    @UiThread
    public ModifyBankStepTwoActivity_ViewBinding(ModifyBankStepTwoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyBankStepTwoActivity_ViewBinding(final ModifyBankStepTwoActivity target, View source) {
        this.target = target;

        View view;
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadView.class);
        // The code field must exist as an EditText or the lookup throws.
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onViewClicked'");
        tvBindView = view;
        // A debounced tap forwards the clicked view, here always the bind button.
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
        ModifyBankStepTwoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target makes a repeat unbind throw rather than run again.
        this.target = null;

        target.head = null;
        target.codeEt = null;

        // Clearing the listener releases the anonymous class, which holds the activity.
        tvBindView.setOnClickListener(null);
        tvBindView = null;
    }
}
