/*
 * Wires the views of QuickLoginActivity's layout into its fields and sends clicks on four of them
 * to the activity's onViewClicked. The constructor looks up each view by id, checks its type and
 * assigns it. unbind reverses this by nulling the fields and detaching the listeners. The
 * activity's view fields are valid only between construction and unbind, and unbind may run only
 * once.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class QuickLoginActivity_ViewBinding implements Unbinder {
  private QuickLoginActivity target;

  /**
   * Each clickable view is also kept here so that unbind can remove its listener.
   */
  private View view7f070130;

  private View view7f070116;

  private View view7f070136;

  private View view7f0700bb;

  @UiThread
  public QuickLoginActivity_ViewBinding(QuickLoginActivity target) {
    // With no explicit root, lookups search the window's decor view, so the content view must
    // already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickLoginActivity_ViewBinding(QuickLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given type, and
    // the quoted text names the field in that error.
    target.headView = Utils.findRequiredViewAsType(source, R.id.head, "field 'headView'", HeadView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'logoImage'", ImageView.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'accountEdit'", EditText.class);
    target.codeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'codeTitle'", TextView.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEdit'", EditText.class);
    // Lookup and cast are split so the same raw view can be stored and given a listener. All four
    // listeners pass the clicked view to the single onViewClicked, which must tell them apart by
    // id. DebouncingOnClickListener filters out rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.tv_fetch_code, "field 'fetchCode' and method 'onViewClicked'");
    target.fetchCode = Utils.castView(view, R.id.tv_fetch_code, "field 'fetchCode'", TextView.class);
    view7f070130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.tv_login, "field 'login'", TextView.class);
    view7f070116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'registerText' and method 'onViewClicked'");
    target.registerText = Utils.castView(view, R.id.tv_register, "field 'registerText'", TextView.class);
    view7f070136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_password, "field 'passwordLoginText' and method 'onViewClicked'");
    target.passwordLoginText = Utils.castView(view, R.id.tv_login_password, "field 'passwordLoginText'", TextView.class);
    view7f0700bb = view;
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
    QuickLoginActivity target = this.target;
    // Clearing target first makes a second unbind throw here rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.logoImage = null;
    target.accountEdit = null;
    target.codeTitle = null;
    target.codeEdit = null;
    target.fetchCode = null;
    target.login = null;
    target.registerText = null;
    target.middle = null;
    target.passwordLoginText = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    view7f070130.setOnClickListener(null);
    view7f070130 = null;
    view7f070116.setOnClickListener(null);
    view7f070116 = null;
    view7f070136.setOnClickListener(null);
    view7f070136 = null;
    view7f0700bb.setOnClickListener(null);
    view7f0700bb = null;
  }
}
