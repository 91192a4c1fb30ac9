/*
 * Fills the activity's annotated view fields by looking up each id in the given root view, and
 * unbind later clears them. Each lookup passes a field description that ButterKnife uses in its
 * error if the view is missing or of the wrong type.
 */
package com.seldenix.space3721.delivery.clerk.ui.forgetpw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

public class ForgetPwActivity_ViewBinding implements Unbinder {
  private ForgetPwActivity target;

  @UiThread
  public ForgetPwActivity_ViewBinding(ForgetPwActivity target) {
    // With no root given, the window's decor view is used, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwActivity_ViewBinding(ForgetPwActivity target, View source) {
    this.target = target;

    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
    target.btnBingSend = Utils.findRequiredViewAsType(source, R.id.btn_bing_send, "field 'btnBingSend'", TextView.class);
    target.tabPhone = Utils.findRequiredViewAsType(source, R.id.tab_phone, "field 'tabPhone'", TableRow.class);
    target.etRegisterVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_register_verification_code, "field 'etRegisterVerificationCode'", EditText.class);
    target.tabVerificationCode = Utils.findRequiredViewAsType(source, R.id.tab_verification_code, "field 'tabVerificationCode'", TableRow.class);
    target.etRegisterThreePw = Utils.findRequiredViewAsType(source, R.id.et_register_three_pw, "field 'etRegisterThreePw'", EditText.class);
    target.tlUsernameAndPassword2 = Utils.findRequiredViewAsType(source, R.id.tl_username_and_password2, "field 'tlUsernameAndPassword2'", TableLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so once the method starts, a repeated call fails at
    // the check above.
    this.target = null;

    target.etRegisterPhone = null;
    target.btnBingSend = null;
    target.tabPhone = null;
    target.etRegisterVerificationCode = null;
    target.tabVerificationCode = null;
    target.etRegisterThreePw = null;
    target.tlUsernameAndPassword2 = null;
    target.btnSubmit = null;
  }
}
