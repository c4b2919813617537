/*
 * Binds the home fragment's views to its fields and sends clicks on seven views to the fragment's
 * onViewClicked method. Four of those clickable views (tv_join_hint, tv_integral, tv_join,
 * tv_introduce) get only a listener and no fragment field. The other three are also cast into
 * fields. Private view fields keep every clicked view so that unbind can detach its listener after
 * first nulling the fragment's fields, and a repeated unbind throws.
 */
package com.alnera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HHomeFragment_ViewBinding implements Unbinder {
  private HHomeFragment target;

  /**
   * For the four views that only have a listener, these private fields are the sole reference, so
   * unbind can reach those views nowhere else.
   */
  private View view2131297135;

  private View view2131297127;

  private View view2131297134;

  private View view2131297132;

  private View view2131296582;

  private View view2131296890;

  private View view2131296583;

  @UiThread
  public HHomeFragment_ViewBinding(final HHomeFragment target, View source) {
    this.target = target;

    View view;
    // These four views are bound to fields but get no listener, so a single findRequiredViewAsType
    // call finds and casts each one.
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'recyclerViewComment'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.imagebtnSearch = Utils.findRequiredViewAsType(source, R.id.imagebtn_search, "field 'imagebtnSearch'", ImageButton.class);
    // The description mentions only the method because this view has no fragment field;
    // view2131297135 is the only place it is kept.
    view = Utils.findRequiredView(source, R.id.tv_join_hint, "method 'onViewClicked'");
    view2131297135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onViewClicked with the clicked view, so its id is what
        // distinguishes them, and each one is debounced against rapid repeat taps.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_integral, "method 'onViewClicked'");
    view2131297127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join, "method 'onViewClicked'");
    view2131297134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_introduce, "method 'onViewClicked'");
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view that is both a field and a listener host is looked up uncast first, so the raw
    // reference can be saved for unbind, and then castView assigns the typed field.
    view = Utils.findRequiredView(source, R.id.imagebtn_person, "field 'imagebtnPerson' and method 'onViewClicked'");
    target.imagebtnPerson = Utils.castView(view, R.id.imagebtn_person, "field 'imagebtnPerson'", ImageButton.class);
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_search, "field 'relativeSearch' and method 'onViewClicked'");
    target.relativeSearch = Utils.castView(view, R.id.relative_search, "field 'relativeSearch'", RelativeLayout.class);
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagebtn_qiandao, "field 'imagebtnQiandao' and method 'onViewClicked'");
    target.imagebtnQiandao = Utils.castView(view, R.id.imagebtn_qiandao, "field 'imagebtnQiandao'", ImageButton.class);
    view2131296583 = view;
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
    HHomeFragment target = this.target;
    // A null target means the bindings are already cleared, so a second unbind throws instead of
    // touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewComment = null;
    target.refreshLayout = null;
    target.banner = null;
    target.relativeSearch = null;
    // imagebtnSearch is bound as a field with no listener, so clearing its field is all that
    // unbind does for it.
    target.imagebtnSearch = null;
    target.imagebtnQiandao = null;
    target.imagebtnPerson = null;

    // Each saved view has its listener set to null before the reference is dropped. The anonymous
    // listener captured target, so this breaks the link from the view back to the fragment.
    view2131297135.setOnClickListener(null);
    view2131297135 = null;
    view2131297127.setOnClickListener(null);
    view2131297127 = null;
    view2131297134.setOnClickListener(null);
    view2131297134 = null;
    view2131297132.setOnClickListener(null);
    view2131297132 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
  }
}
