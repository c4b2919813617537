/*
 * Connects HTeHuiFragment's three annotated view fields and its search click handler to a view
 * tree, and clears them in unbind. The constructor needs the inflated layout; unbind may be called
 * only once.
 */
package com.alnera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;

public class HTeHuiFragment_ViewBinding implements Unbinder {
  private HTeHuiFragment target;

  private View view2131296915;

  @UiThread
  public HTeHuiFragment_ViewBinding(final HTeHuiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so the
    // layout must contain all three views.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.good_title, "field 'titleText'", TextView.class);
    target.recyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.recyclerView_left, "field 'recyclerViewLeft'", RecyclerView.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'recyclerViewComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    view2131296915 = view;
    // Debouncing drops a second click that arrives before the first is handled, so a double tap
    // opens the search screen once.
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
    HTeHuiFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.recyclerViewLeft = null;
    target.recyclerViewComment = null;

    // Removing the listener drops the search view's reference to the fragment held through the
    // anonymous listener.
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
  }
}
