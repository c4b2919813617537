/*
 * Binds fifteen views from RegisterActivity's layout to its fields and clears them again in
 * unbind. No click listeners are attached here, because RegisterActivity sets its own in
 * initListener, so unbind only has fields to null. The fields are valid between construction and
 * unbind, and unbind may run only once.
 */
package com.cylefen.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.R;
import com.alnera.widget.HeadView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.headView = Utils.findRequiredViewAsType(source, R.id.head, "field 'headView'", HeadView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'logoImage'", ImageView.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'accountEdit'", EditText.class);
    target.codeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'codeTitle'", TextView.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEdit'", EditText.class);
    target.fetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code, "field 'fetchCode'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.passwordSureEdit = Utils.findRequiredViewAsType(source, R.id.password_sure_edit, "field 'passwordSureEdit'", EditText.class);
    target.selectImage = Utils.findRequiredViewAsType(source, R.id.select_image, "field 'selectImage'", ImageView.class);
    target.agreeLinear = Utils.findRequiredViewAsType(source, R.id.agree_linear, "field 'agreeLinear'", RelativeLayout.class);
    target.registerTv = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'registerTv'", TextView.class);
    target.loginText = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginText'", TextView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", TextView.class);
    target.codeLoginText = Utils.findRequiredViewAsType(source, R.id.code_login_text, "field 'codeLoginText'", TextView.class);
    target.agreeContentText = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'agreeContentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbind.
    target.headView = null;
    target.logoImage = null;
    target.accountEdit = null;
    target.codeTitle = null;
    target.codeEdit = null;
    target.fetchCode = null;
    target.passwordEdit = null;
    target.passwordSureEdit = null;
    target.selectImage = null;
    target.agreeLinear = null;
    target.registerTv = null;
    target.loginText = null;
    target.middle = null;
    target.codeLoginText = null;
    target.agreeContentText = null;
  }
}
