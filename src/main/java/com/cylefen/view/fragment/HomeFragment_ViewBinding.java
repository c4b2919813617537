/*
 * Binds HomeFragment's WebView field and routes clicks on the logo, the sign-in button and the
 * search row to onViewClicked through debounced listeners. Only the two-argument constructor
 * exists, so the caller supplies the inflated root, as BaseFragment.onCreateView does through
 * ButterKnife.bind. unbind nulls the field and then detaches the three listeners it holds
 * references to; a second call throws.
 */
package com.cylefen.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The three view fields hold click-only views that the fragment has no fields for, so that
   * unbind can clear their listeners.
   */
  private View view2131296621;

  private View view2131296565;

  private View view2131296915;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    // If iv_logo is missing from the layout, the lookup throws and names onViewClicked as the
    // binding that needed it.
    view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_sign_in, "method 'onViewClicked'");
    view2131296565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    view2131296915 = view;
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;

    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
  }
}
