/*
 * Fills each of BindPhoneAcitivity's eight view fields by looking up its ID in a source view and
 * checking the view's type, and sets all of them back to null on unbind.
 */
package com.seldenix.space3721.delivery.clerk.ui.login;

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

public class BindPhoneAcitivity_ViewBinding implements Unbinder {
  private BindPhoneAcitivity target;

  @UiThread
  public BindPhoneAcitivity_ViewBinding(BindPhoneAcitivity target) {
    // Uses the window's decor view as the source, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneAcitivity_ViewBinding(BindPhoneAcitivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type; the
    // quoted field name is used in that error message.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
    target.tabPhone = Utils.findRequiredViewAsType(source, R.id.tab_phone, "field 'tabPhone'", TableRow.class);
    target.etRegisterVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_register_verification_code, "field 'etRegisterVerificationCode'", EditText.class);
    target.btnBingSend = Utils.findRequiredViewAsType(source, R.id.btn_bing_send, "field 'btnBingSend'", TextView.class);
    target.tabVerificationCode = Utils.findRequiredViewAsType(source, R.id.tab_verification_code, "field 'tabVerificationCode'", TableRow.class);
    target.tlUsernameAndPassword2 = Utils.findRequiredViewAsType(source, R.id.tl_username_and_password2, "field 'tlUsernameAndPassword2'", TableLayout.class);
    target.btnRegisterNext = Utils.findRequiredViewAsType(source, R.id.btn_register_next, "field 'btnRegisterNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneAcitivity target = this.target;
    // A second unbind throws here. target is cleared before the fields, so the bindings can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.etRegisterPhone = null;
    target.tabPhone = null;
    target.etRegisterVerificationCode = null;
    target.btnBingSend = null;
    target.tabVerificationCode = null;
    target.tlUsernameAndPassword2 = null;
    target.btnRegisterNext = null;
  }
}
