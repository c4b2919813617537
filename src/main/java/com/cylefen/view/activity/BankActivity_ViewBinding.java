/*
 * Looks up the seven views BankActivity needs by id and stores them in its fields, then clears
 * them again in unbind. No click handlers are attached here.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BankActivity_ViewBinding implements Unbinder {
    private BankActivity target;

    @UiThread
    public BankActivity_ViewBinding(BankActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankActivity_ViewBinding(BankActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // text names the field in that message.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadView.class);
        target.bankRv = Utils.findRequiredViewAsType(source, R.id.rv_bank, "field 'bankRv'", RecyclerView.class);
        target.searchRv = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'searchRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.sideBarHintTv = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'sideBarHintTv'", TextView.class);
        target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw at the check above instead of running
        // twice.
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.head = null;
        target.bankRv = null;
        target.searchRv = null;
        target.refreshLayout = null;
        target.sideBarHintTv = null;
        target.mIndexBar = null;
        target.searchEt = null;
    }
}
