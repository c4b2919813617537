/*
 * Connects HJoinCCMActivity to its layout. The constructor looks up the head bar and the
 * invite-code field by id and stores them in the activity's fields, then wires the post button to
 * onViewClicked(); unbind() undoes both. The one-argument constructor searches from the window's
 * decor view, so it has to run after the content view is set, which BaseActivity.onCreate() does
 * before binding.
 */
package com.alnera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class HJoinCCMActivity_ViewBinding implements Unbinder {
  private HJoinCCMActivity target;

  private View viewTvPost;

  @UiThread
  public HJoinCCMActivity_ViewBinding(HJoinCCMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HJoinCCMActivity_ViewBinding(final HJoinCCMActivity target, View source) {
    this.target = target;

    View view;
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadView.class);
    target.inviteCodeEt = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'inviteCodeEt'", EditText.class);
    // The post button has no activity field; viewTvPost keeps it only so that unbind() can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_post, "method 'onViewClicked'");
    viewTvPost = view;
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
    HJoinCCMActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.inviteCodeEt = null;

    viewTvPost.setOnClickListener(null);
    viewTvPost = null;
  }
}
