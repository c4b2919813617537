/*
 * Binds HOrderConfirmActivity's views. The head bar, list, bottom bar, submit button, real-pay
 * text and llOut are looked up by id into the activity's fields, and the submit button also routes
 * clicks to onClick(View). Every lookup is required, so a layout that lacks any of these ids fails
 * when the activity binds. unbind() nulls all six fields and removes the listener; it may run only
 * once, and a second call throws.
 */
package com.alnera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class HOrderConfirmActivity_ViewBinding implements Unbinder {
  private HOrderConfirmActivity target;

  private View viewBtnSubmit;

  @UiThread
  public HOrderConfirmActivity_ViewBinding(HOrderConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HOrderConfirmActivity_ViewBinding(final HOrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.headView = Utils.findRequiredViewAsType(source, R.id.head, "field 'headView'", HeadView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    // btn_submit is both a field and a click source. It is found once and cast to Button for the
    // field, and the same view object is kept in viewBtnSubmit for unbind().
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not call onClick twice in a row.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.realPayTv = Utils.findRequiredViewAsType(source, R.id.tv_real_pay, "field 'realPayTv'", TextView.class);
    target.llOut = Utils.findRequiredViewAsType(source, R.id.ll_out, "field 'llOut'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HOrderConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.rv = null;
    target.rlBottom = null;
    target.btnSubmit = null;
    target.realPayTv = null;
    target.llOut = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
