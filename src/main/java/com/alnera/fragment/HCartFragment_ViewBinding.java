/*
 * Binds the cart fragment's views to its fields and sends clicks on five of those views to the
 * fragment's single onViewClicked method. The constructor looks up each view by id in source and
 * casts it. For every clickable view it also keeps a private reference so that unbind can later
 * detach the listener. unbind first nulls the fragment's fields and then clears each listener, and
 * a second call throws because target is already null.
 */
package com.alnera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.adapter.slidingmenu.SlideRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HCartFragment_ViewBinding implements Unbinder {
  private HCartFragment target;

  /**
   * The view fields hold the clickable views themselves, so unbind can remove their listeners even
   * after it has nulled the fragment's own fields.
   */
  private View viewTextviewEdit;

  private View viewImagebtnCheck;

  private View viewTextviewAll;

  private View viewBtnJiesuan;

  private View viewTextviewJine;

  @UiThread
  public HCartFragment_ViewBinding(final HCartFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. findRequiredView throws if source lacks the id,
    // and the quoted description names the field and method in the error message.
    View view;
    view = Utils.findRequiredView(source, R.id.textview_edit, "field 'textviewEdit' and method 'onViewClicked'");
    target.textviewEdit = Utils.castView(view, R.id.textview_edit, "field 'textviewEdit'", TextView.class);
    viewTextviewEdit = view;
    // The debouncing listener suppresses repeat taps that arrive in quick succession, so one tap
    // reaches onViewClicked only once. All five views share that method, and the id of p0 is what
    // tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagebtn_check, "field 'imagebtnCheck' and method 'onViewClicked'");
    target.imagebtnCheck = Utils.castView(view, R.id.imagebtn_check, "field 'imagebtnCheck'", ImageView.class);
    viewImagebtnCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_all, "field 'textviewAll' and method 'onViewClicked'");
    target.textviewAll = Utils.castView(view, R.id.textview_all, "field 'textviewAll'", TextView.class);
    viewTextviewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts the view in
    // one step and keeps no extra reference.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'mRecyclerView'", SlideRecyclerView.class);
    target.linearlayout_nodata = Utils.findRequiredViewAsType(source, R.id.linearlayout_nodata, "field 'linearlayout_nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_jiesuan, "field 'btnJiesuan' and method 'onViewClicked'");
    target.btnJiesuan = Utils.castView(view, R.id.btn_jiesuan, "field 'btnJiesuan'", Button.class);
    viewBtnJiesuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlDeal = Utils.findRequiredViewAsType(source, R.id.rl_deal, "field 'rlDeal'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_jine, "field 'textviewJine' and method 'onViewClicked'");
    target.textviewJine = Utils.castView(view, R.id.textview_jine, "field 'textviewJine'", TextView.class);
    viewTextviewJine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mRefreshLayout is typed as the RefreshLayout interface, so the view behind
    // R.id.refreshLayout must implement it or the cast fails.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HCartFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so the second call
    // fails at once instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases its references to the view tree once the views are
    // gone.
    target.textviewEdit = null;
    target.imagebtnCheck = null;
    target.textviewAll = null;
    target.mRecyclerView = null;
    target.linearlayout_nodata = null;
    target.btnJiesuan = null;
    target.rlDeal = null;
    target.textviewJine = null;
    target.mRefreshLayout = null;

    // Listeners are removed through the saved view references, because the fragment's fields have
    // just been set to null.
    viewTextviewEdit.setOnClickListener(null);
    viewTextviewEdit = null;
    viewImagebtnCheck.setOnClickListener(null);
    viewImagebtnCheck = null;
    viewTextviewAll.setOnClickListener(null);
    viewTextviewAll = null;
    viewBtnJiesuan.setOnClickListener(null);
    viewBtnJiesuan = null;
    viewTextviewJine.setOnClickListener(null);
    viewTextviewJine = null;
  }
}
