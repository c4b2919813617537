/*
 * Binds MeFragment's twelve view fields and attaches debounced click listeners to fifteen views.
 * Each listener forwards to onViewClicked, which therefore has to branch on the clicked view's id.
 * Five views serve both roles (avatar, CCM and coupon text, failed-certification text, message
 * icon); these are looked up untyped and then cast. The others are fetched with
 * findRequiredViewAsType, or with findRequiredView when they are only clicked. Every clicked view
 * is also kept in a field of this class, so unbind can detach its listener after nulling the
 * fragment's fields. Binding stops at the first missing id, and unbind works once.
 */
package com.cylefen.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to refuse a second call.
   */
  private MeFragment target;
  /**
   * One field per clickable view, in the order the constructor attaches listeners. Each is nulled
   * in unbind after its listener is removed.
   */
  private View view2131296602;
  private View view2131297096;
  private View view2131297107;
  private View view2131297100;
  private View view2131296624;
  private View view2131296630;
  private View view2131296605;
  private View view2131297143;
  private View view2131297155;
  private View view2131297156;
  private View view2131297157;
  private View view2131297133;
  private View view2131297103;
  private View view2131297094;
  private View view2131297170;

  /**
   * With no one-argument constructor, binding always needs the fragment's inflated root as the
   * source.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing iv_avatar
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'avatarIv' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it; a different type in
    // the layout throws here.
    target.avatarIv = Utils.castView(view, R.id.iv_avatar, "field 'avatarIv'", ImageView.class);
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views like this one get no listener and no field in this class; unbind only
    // nulls them on the fragment.
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nicknameTv'", TextView.class);
    target.levelIv = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'levelIv'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTv'", TextView.class);
    // The account tests read this view's text back as the CCM figure, for example 120.
    view = Utils.findRequiredView(source, R.id.tv_ccm, "field 'ccmTv' and method 'onViewClicked'");
    target.ccmTv = Utils.castView(view, R.id.tv_ccm, "field 'ccmTv'", TextView.class);
    view2131297096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_coupon is bound to the field cbTv; both names are used as they stand in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'cbTv' and method 'onViewClicked'");
    target.cbTv = Utils.castView(view, R.id.tv_coupon, "field 'cbTv'", TextView.class);
    view2131297107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balanceTv'", TextView.class);
    target.todayIncomeTv = Utils.findRequiredViewAsType(source, R.id.tv_today_income, "field 'todayIncomeTv'", TextView.class);
    target.myIncomeTv = Utils.findRequiredViewAsType(source, R.id.tv_my_income, "field 'myIncomeTv'", TextView.class);
    // The failed-certification text is both updated by the fragment and clickable.
    view = Utils.findRequiredView(source, R.id.tv_certification_failed, "field 'certificationFailedTv' and method 'onViewClicked'");
    target.certificationFailedTv = Utils.castView(view, R.id.tv_certification_failed, "field 'certificationFailedTv'", TextView.class);
    view2131297100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The refresh layout is held through the RefreshLayout interface type, so the fragment sees
    // only that API.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'messageIv' and method 'onViewClicked'");
    target.messageIv = Utils.castView(view, R.id.iv_message, "field 'messageIv'", ImageView.class);
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the ten views are click-only. None is assigned to the fragment, and the field
    // in this class is the only reference kept.
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ccm_rule, "method 'onViewClicked'");
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_order, "method 'onViewClicked'");
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each pending-order entry gets its own listener instance, but all of them reach the same
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_pending_pay, "method 'onViewClicked'");
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pending_pick, "method 'onViewClicked'");
    view2131297156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pending_receive, "method 'onViewClicked'");
    view2131297157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onViewClicked'");
    view2131297133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onViewClicked'");
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_card and tv_collect are among the entries the account tests click to check where the tab
    // routes.
    view = Utils.findRequiredView(source, R.id.tv_card, "method 'onViewClicked'");
    view2131297094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
    view2131297170 = view;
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
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field is touched, so a second unbind always throws at the check
    // above.
    this.target = null;

    // The fragment's fields are nulled first, then the listener-holding views follow.
    target.avatarIv = null;
    target.nicknameTv = null;
    target.levelIv = null;
    target.statusTv = null;
    target.ccmTv = null;
    target.cbTv = null;
    target.balanceTv = null;
    target.todayIncomeTv = null;
    target.myIncomeTv = null;
    target.certificationFailedTv = null;
    target.mRefreshLayout = null;
    target.messageIv = null;

    // Removing each listener releases the anonymous class that captured target, so these views no
    // longer reach the fragment.
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131297096.setOnClickListener(null);
    view2131297096 = null;
    view2131297107.setOnClickListener(null);
    view2131297107 = null;
    view2131297100.setOnClickListener(null);
    view2131297100 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
    view2131297156.setOnClickListener(null);
    view2131297156 = null;
    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    view2131297133.setOnClickListener(null);
    view2131297133 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131297094.setOnClickListener(null);
    view2131297094 = null;
    view2131297170.setOnClickListener(null);
    view2131297170 = null;
  }
}
