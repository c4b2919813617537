/*
 * Connects the login screen's views to the matching LoginActivity fields and later clears them.
 * The two-argument constructor looks up each view by its id under the source view and checks its
 * type. Butter Knife's findRequiredViewAsType throws if a view is missing or has the wrong type,
 * so a layout that lacks any of these ids fails at bind time. unbind nulls the same fields again
 * and may run only once per binding.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'logoImage'", ImageView.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'accountEdit'", EditText.class);
    target.codeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'codeTitle'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'passwordEdit'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'login'", TextView.class);
    target.registerText = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'registerText'", TextView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", TextView.class);
    target.codeLoginText = Utils.findRequiredViewAsType(source, R.id.code_login_text, "field 'codeLoginText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call fails here because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImage = null;
    target.accountEdit = null;
    target.codeTitle = null;
    target.passwordEdit = null;
    target.login = null;
    target.registerText = null;
    target.middle = null;
    target.codeLoginText = null;
  }
}
