/*
 * Connects the eight view fields of UpdatePhoneActivity to their layout views by ID and clears
 * them again on unbind. Binding needs a root view to search. unbind may run once, after which the
 * activity's view fields are null.
 */
package com.seldenix.space3721.delivery.clerk.ui.personnalcenter;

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

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  private UpdatePhoneActivity target;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another type throws, naming the field in
    // the message.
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
    UpdatePhoneActivity target = this.target;
    // A second unbind fails fast, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the target first, then nulls each view field so the activity no longer holds its
    // views.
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
