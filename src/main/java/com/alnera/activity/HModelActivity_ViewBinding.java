/*
 * Connects HModelActivity's back image button. A single lookup fills the imagebtnBack field and
 * also gets a click listener that passes the clicked view to onViewClicked(View). unbind() clears
 * the field and the listener, and a second call throws IllegalStateException.
 */
package com.alnera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;

public class HModelActivity_ViewBinding implements Unbinder {
  private HModelActivity target;

  private View imagebtnBackView;

  @UiThread
  public HModelActivity_ViewBinding(HModelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HModelActivity_ViewBinding(final HModelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if R.id.imagebtn_back is missing, and castView fails if that view is
    // not an ImageButton, so a layout change shows up at bind time rather than as a null later.
    view = Utils.findRequiredView(source, R.id.imagebtn_back, "field 'imagebtnBack' and method 'onViewClicked'");
    target.imagebtnBack = Utils.castView(view, R.id.imagebtn_back, "field 'imagebtnBack'", ImageButton.class);
    imagebtnBackView = view;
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
    HModelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagebtnBack = null;

    imagebtnBackView.setOnClickListener(null);
    imagebtnBackView = null;
  }
}
