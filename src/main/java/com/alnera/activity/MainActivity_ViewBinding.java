/*
 * Binds MainActivity's bottom navigation. Four radio buttons (home, discount, car, me) and a radio
 * group are found by id in the source view and stored in the activity's fields. No click listener
 * is attached here, so unbind() only has to null the five fields. As in the other bindings, a
 * second unbind() throws IllegalStateException.
 */
package com.alnera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.homeRb = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'homeRb'", RadioButton.class);
    target.discountRb = Utils.findRequiredViewAsType(source, R.id.rb_discount, "field 'discountRb'", RadioButton.class);
    target.carRb = Utils.findRequiredViewAsType(source, R.id.rb_car, "field 'carRb'", RadioButton.class);
    target.meRb = Utils.findRequiredViewAsType(source, R.id.rb_me, "field 'meRb'", RadioButton.class);
    target.homeRg = Utils.findRequiredViewAsType(source, R.id.rg_home, "field 'homeRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRb = null;
    target.discountRb = null;
    target.carRb = null;
    target.meRb = null;
    target.homeRg = null;
  }
}
