/*
 * Binds HSearchActivity's views by id. The refresh layout, the search box, the cancel text and two
 * RecyclerViews (recyclerViewRemen and recyclerViewComment) go into the activity's fields, and the
 * cancel text also calls onViewClicked() when clicked. The source view defaults to the window's
 * decor view. unbind() reverses all of this in one pass and refuses a second call by throwing
 * IllegalStateException.
 */
package com.alnera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HSearchActivity_ViewBinding implements Unbinder {
  private HSearchActivity target;

  private View tvCancelView;

  @UiThread
  public HSearchActivity_ViewBinding(HSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HSearchActivity_ViewBinding(final HSearchActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEt'", EditText.class);
    // The field is textviewCancel while the id is tv_cancel. The description strings name the
    // field and the method, so an exception for a missing or wrongly typed view points at them.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'textviewCancel' and method 'onViewClicked'");
    target.textviewCancel = Utils.castView(view, R.id.tv_cancel, "field 'textviewCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerViewRemen = Utils.findRequiredViewAsType(source, R.id.recyclerView_remen, "field 'recyclerViewRemen'", RecyclerView.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'recyclerViewComment'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind() stops at the null check above
    // instead of running twice.
    this.target = null;

    target.refreshLayout = null;
    target.searchEt = null;
    target.textviewCancel = null;
    target.recyclerViewRemen = null;
    target.recyclerViewComment = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
