/*
 * Fills SettingActivity's annotated view fields by looking up each id under a root view and
 * casting it to the field's type, and nulls them again in unbind. If a view is missing or has the
 * wrong type, the lookup throws an error that names the field. The one-argument constructor uses
 * the window's decor view as the root, so it must run after the content view is set.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind clears it. A later unbind then finds it null and throws.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view contains the layout set by setContentView, so every id lookup below searches
    // that layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
    target.tvSettingNewMessage = Utils.findRequiredViewAsType(source, R.id.tv_setting_new_message, "field 'tvSettingNewMessage'", TextView.class);
    target.stSettingNewVoice = Utils.findRequiredViewAsType(source, R.id.st_setting_new_voice, "field 'stSettingNewVoice'", Switch.class);
    target.btnSettingNewVoice = Utils.findRequiredViewAsType(source, R.id.btn_setting_new_voice, "field 'btnSettingNewVoice'", Button.class);
    target.stSettingShock = Utils.findRequiredViewAsType(source, R.id.st_setting_shock, "field 'stSettingShock'", Switch.class);
    target.btnSettingNshock = Utils.findRequiredViewAsType(source, R.id.btn_setting_nshock, "field 'btnSettingNshock'", Button.class);
    target.llNewMessage = Utils.findRequiredViewAsType(source, R.id.ll_new_message, "field 'llNewMessage'", LinearLayout.class);
    target.tvSettingPayPw = Utils.findRequiredViewAsType(source, R.id.tv_setting_pay_pw, "field 'tvSettingPayPw'", TextView.class);
    target.tvUpdatePayPw = Utils.findRequiredViewAsType(source, R.id.tv_update_pay_pw, "field 'tvUpdatePayPw'", TextView.class);
    target.tvForgetPayPw = Utils.findRequiredViewAsType(source, R.id.tv_forget_pay_pw, "field 'tvForgetPayPw'", TextView.class);
    target.llPayUpdate = Utils.findRequiredViewAsType(source, R.id.ll_pay_update, "field 'llPayUpdate'", LinearLayout.class);
    // Uses findRequiredView with no cast because viewLine1 is declared as a plain View.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    target.tvAboutApp = Utils.findRequiredViewAsType(source, R.id.tv_about_app, "field 'tvAboutApp'", TextView.class);
    target.llAboutApp = Utils.findRequiredViewAsType(source, R.id.ll_about_app, "field 'llAboutApp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call hits the guard above.
    this.target = null;

    target.btnExit = null;
    target.tvSettingNewMessage = null;
    target.stSettingNewVoice = null;
    target.btnSettingNewVoice = null;
    target.stSettingShock = null;
    target.btnSettingNshock = null;
    target.llNewMessage = null;
    target.tvSettingPayPw = null;
    target.tvUpdatePayPw = null;
    target.tvForgetPayPw = null;
    target.llPayUpdate = null;
    target.viewLine1 = null;
    target.tvAboutApp = null;
    target.llAboutApp = null;
  }
}
