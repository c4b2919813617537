/*
 * Connects twenty view fields of HOrderDetailActivity to views in its layout, covering the header,
 * order status, address, prices, buttons and a RecyclerView. The constructor looks each one up by
 * id under a root view, and unbind reverses this by setting every field back to null. Once unbind
 * has run, the binding holds no target, and calling unbind again throws IllegalStateException.
 */
package com.alnera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class HOrderDetailActivity_ViewBinding implements Unbinder {
  private HOrderDetailActivity target;

  /**
   * Using the decor view as the search root means the activity's content view must already be set,
   * or the lookups below find nothing.
   */
  @UiThread
  public HOrderDetailActivity_ViewBinding(HOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call fails with an exception if the id is absent or the view is
   * not of the given class; the quoted field text names the field in that message.
   */
  @UiThread
  public HOrderDetailActivity_ViewBinding(HOrderDetailActivity target, View source) {
    this.target = target;

    target.headView = Utils.findRequiredViewAsType(source, R.id.head, "field 'headView'", HeadView.class);
    target.ccmValue = Utils.findRequiredViewAsType(source, R.id.ccm_count, "field 'ccmValue'", TextView.class);
    target.payTv = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'payTv'", TextView.class);
    target.textviewName = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'textviewName'", TextView.class);
    target.textviewTel = Utils.findRequiredViewAsType(source, R.id.textview_tel, "field 'textviewTel'", TextView.class);
    target.rlHaveAddr = Utils.findRequiredViewAsType(source, R.id.rl_have_addr, "field 'rlHaveAddr'", RelativeLayout.class);
    target.textviewPos = Utils.findRequiredViewAsType(source, R.id.textview_pos, "field 'textviewPos'", TextView.class);
    target.textviewRealprice = Utils.findRequiredViewAsType(source, R.id.textview_realprice, "field 'textviewRealprice'", TextView.class);
    target.textviewTop = Utils.findRequiredViewAsType(source, R.id.textview_top, "field 'textviewTop'", TextView.class);
    target.textviewOrderNum = Utils.findRequiredViewAsType(source, R.id.textview_order_num, "field 'textviewOrderNum'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    target.textviewStatus = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'textviewStatus'", TextView.class);
    target.iamgeviewStatus = Utils.findRequiredViewAsType(source, R.id.iamgeview_status, "field 'iamgeviewStatus'", ImageView.class);
    target.textviewAddr = Utils.findRequiredViewAsType(source, R.id.textview_addr, "field 'textviewAddr'", TextView.class);
    target.textviewJine = Utils.findRequiredViewAsType(source, R.id.textview_jine, "field 'textviewJine'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'createTimeTv'", TextView.class);
    target.rlout = Utils.findRequiredViewAsType(source, R.id.rlout, "field 'rlout'", RelativeLayout.class);
    // The field name recyclerView does not match its layout id recyclerView__, so renaming either
    // one needs care.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView__, "field 'recyclerView'", RecyclerView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before clearing it lets the fields below be reset after the
    // binding has already dropped its reference.
    HOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields are set to null so the activity no longer holds its views; any code that
    // touches them after unbind sees null.
    target.headView = null;
    target.ccmValue = null;
    target.payTv = null;
    target.textviewName = null;
    target.textviewTel = null;
    target.rlHaveAddr = null;
    target.textviewPos = null;
    target.textviewRealprice = null;
    target.textviewTop = null;
    target.textviewOrderNum = null;
    target.btnRight = null;
    target.btnLeft = null;
    target.textviewStatus = null;
    target.iamgeviewStatus = null;
    target.textviewAddr = null;
    target.textviewJine = null;
    target.createTimeTv = null;
    target.rlout = null;
    target.recyclerView = null;
    target.tvCopy = null;
  }
}
