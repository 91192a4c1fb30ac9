/*
 * Finds the three views that SettingPayPwActivity marks with @BindView and assigns them to its
 * fields. Each lookup throws if the view is missing or has the wrong type, and unbind clears the
 * fields again.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.view.Keyboard;
import com.seldenix.space3721.delivery.clerk.view.PayEditText;

public class SettingPayPwActivity_ViewBinding implements Unbinder {
  private SettingPayPwActivity target;

  @UiThread
  public SettingPayPwActivity_ViewBinding(SettingPayPwActivity target) {
    // With no source given, the search starts from the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPayPwActivity_ViewBinding(SettingPayPwActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is not under source or the view has a different
    // type, and the quoted string names the field in that error.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.payEdittextPay = Utils.findRequiredViewAsType(source, R.id.pay_edittext_pay, "field 'payEdittextPay'", PayEditText.class);
    target.keyboardViewPay = Utils.findRequiredViewAsType(source, R.id.keyboard_view_pay, "field 'keyboardViewPay'", Keyboard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPayPwActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.payEdittextPay = null;
    target.keyboardViewPay = null;
  }
}
