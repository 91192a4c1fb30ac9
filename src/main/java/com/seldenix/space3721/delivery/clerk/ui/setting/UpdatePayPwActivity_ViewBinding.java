/*
 * Binds the five @BindView fields of UpdatePayPwActivity to their views by ID, with each lookup
 * requiring the view to exist with the declared type. unbind sets all five fields back to null.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

public class UpdatePayPwActivity_ViewBinding implements Unbinder {
  private UpdatePayPwActivity target;

  @UiThread
  public UpdatePayPwActivity_ViewBinding(UpdatePayPwActivity target) {
    // The search starts at the decor view, so this constructor needs the layout to have been
    // inflated by setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePayPwActivity_ViewBinding(UpdatePayPwActivity target, View source) {
    this.target = target;

    // Each call throws if the ID is not found under source or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.etPwOld = Utils.findRequiredViewAsType(source, R.id.et_pw_old, "field 'etPwOld'", EditText.class);
    target.etNewPw = Utils.findRequiredViewAsType(source, R.id.et_new_pw, "field 'etNewPw'", EditText.class);
    target.etNewPwCon = Utils.findRequiredViewAsType(source, R.id.et_new_pw_con, "field 'etNewPwCon'", EditText.class);
    target.linSetPassword = Utils.findRequiredViewAsType(source, R.id.lin_set_password, "field 'linSetPassword'", TableLayout.class);
    target.btnCon = Utils.findRequiredViewAsType(source, R.id.btn_con, "field 'btnCon'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePayPwActivity target = this.target;
    // target also serves as the bound flag: it is cleared before the fields, and a repeated unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwOld = null;
    target.etNewPw = null;
    target.etNewPwCon = null;
    target.linSetPassword = null;
    target.btnCon = null;
  }
}
