/*
 * Wires SecondTypeActivity's views and clicks. The constructor looks up five views into the
 * activity's fields and attaches debounced listeners to the search row and the back icon. Both
 * listeners forward to onViewClicked, which must tell them apart by view id. The two clickable
 * views are also kept in this class so that unbind can detach their listeners after nulling the
 * activity's fields. unbind works only once.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SecondTypeActivity_ViewBinding implements Unbinder {
  private SecondTypeActivity target;

  /**
   * Kept only so that unbind can remove the listener; the same view is also stored in
   * target.relativeSearch.
   */
  private View viewRelativeSearch;

  /**
   * The back icon has no field on the activity, so this is the only reference unbind has to it.
   */
  private View viewIvBack;

  @UiThread
  public SecondTypeActivity_ViewBinding(SecondTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondTypeActivity_ViewBinding(final SecondTypeActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'recyclerViewComment'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // Looked up untyped first because the same view serves both a field and a click handler;
    // castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.relative_search, "field 'relativeSearch' and method 'onViewClicked'");
    target.relativeSearch = Utils.castView(view, R.id.relative_search, "field 'relativeSearch'", RelativeLayout.class);
    viewRelativeSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.linearlayoutNodata = Utils.findRequiredViewAsType(source, R.id.linearlayout_nodata, "field 'linearlayoutNodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    SecondTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewComment = null;
    target.refreshLayout = null;
    target.relativeSearch = null;
    target.textview = null;
    target.linearlayoutNodata = null;

    // Removing each listener drops the anonymous class that captured the final target, so the
    // views no longer reach the activity.
    viewRelativeSearch.setOnClickListener(null);
    viewRelativeSearch = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
