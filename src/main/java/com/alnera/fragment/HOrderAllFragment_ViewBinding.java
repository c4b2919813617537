/*
 * Binds three views of the fragment's layout to its fields in the form ButterKnife expects: the
 * constructor looks each one up by id in the source view, and unbind() nulls the same fields.
 */
package com.alnera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HOrderAllFragment_ViewBinding implements Unbinder {
  private HOrderAllFragment target;

  @UiThread
  public HOrderAllFragment_ViewBinding(HOrderAllFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the given
    // class, and the message names the field.
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'recyclerViewComment'", RecyclerView.class);
    target.rlout = Utils.findRequiredViewAsType(source, R.id.rlout, "field 'rlout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HOrderAllFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewComment = null;
    target.rlout = null;
    target.refreshLayout = null;
  }
}
