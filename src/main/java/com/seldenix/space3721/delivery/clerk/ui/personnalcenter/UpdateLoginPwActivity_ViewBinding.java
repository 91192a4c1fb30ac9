/*
 * Binds UpdateLoginPwActivity's five view fields, including the old-password field etPwOld, by
 * resource id from a root view, and sets them to null again on unbind. A binding serves one target
 * and can be unbound only once.
 */
package com.seldenix.space3721.delivery.clerk.ui.personnalcenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

public class UpdateLoginPwActivity_ViewBinding implements Unbinder {
    private UpdateLoginPwActivity target;

    @UiThread
    public UpdateLoginPwActivity_ViewBinding(UpdateLoginPwActivity activity) {
        // Searches from the window's decor view, which contains the whole content layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UpdateLoginPwActivity_ViewBinding(UpdateLoginPwActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, if the id is not found or the view
        // is not of the requested class.
        target.etPwOld = Utils.findRequiredViewAsType(source, R.id.et_pw_old, "field 'etPwOld'", EditText.class);
        target.etNewPw = Utils.findRequiredViewAsType(source, R.id.et_new_pw, "field 'etNewPw'", EditText.class);
        target.etNewPwCon = Utils.findRequiredViewAsType(source, R.id.et_new_pw_con, "field 'etNewPwCon'", EditText.class);
        target.linSetPassword = Utils.findRequiredViewAsType(source, R.id.lin_set_password, "field 'linSetPassword'", TableLayout.class);
        target.btnCon = Utils.findRequiredViewAsType(source, R.id.btn_con, "field 'btnCon'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateLoginPwActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first makes any later unbind call hit the exception above.
        this.target = null;


        target.etPwOld = null;
        target.etNewPw = null;
        target.etNewPwCon = null;
        target.linSetPassword = null;
        target.btnCon = null;
    }
}
