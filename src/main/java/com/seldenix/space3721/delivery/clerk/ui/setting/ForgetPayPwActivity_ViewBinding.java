/*
 * Binds the activity's seven annotated view fields by id and clears them again. The one-argument
 * constructor searches the window's decor view, the two-argument one searches any given root, and
 * unbind nulls each field.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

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

public class ForgetPayPwActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; the check in unbind relies on it.
   */
  private ForgetPayPwActivity target;

  @UiThread
  public ForgetPayPwActivity_ViewBinding(ForgetPayPwActivity target) {
    // Uses the whole window's view tree as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPayPwActivity_ViewBinding(ForgetPayPwActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if its id is missing from source or
    // the view is not of the given class, so a layout change that drops or retypes a view breaks
    // binding at once.
    target.etRegisterVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_register_verification_code, "field 'etRegisterVerificationCode'", EditText.class);
    target.tabPhone = Utils.findRequiredViewAsType(source, R.id.tab_phone, "field 'tabPhone'", TableRow.class);
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
    target.btnBingSend = Utils.findRequiredViewAsType(source, R.id.btn_bing_send, "field 'btnBingSend'", TextView.class);
    target.tabVerificationCode = Utils.findRequiredViewAsType(source, R.id.tab_verification_code, "field 'tabVerificationCode'", TableRow.class);
    target.tlUsernameAndPassword2 = Utils.findRequiredViewAsType(source, R.id.tl_username_and_password2, "field 'tlUsernameAndPassword2'", TableLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPayPwActivity target = this.target;
    // A second unbind throws rather than silently clearing nothing, because the first unbind
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegisterVerificationCode = null;
    target.tabPhone = null;
    target.etRegisterPhone = null;
    target.btnBingSend = null;
    target.tabVerificationCode = null;
    target.tlUsernameAndPassword2 = null;
    target.btnSubmit = null;
  }
}
