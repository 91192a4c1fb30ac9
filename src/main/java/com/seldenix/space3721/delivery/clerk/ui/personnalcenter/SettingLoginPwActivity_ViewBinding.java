/*
 * Looks up the four password-setting views of SettingLoginPwActivity by resource id and stores
 * them in the activity's fields, then sets those fields back to null on unbind. An instance is
 * tied to one target, and unbind may be called only once.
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

public class SettingLoginPwActivity_ViewBinding implements Unbinder {
    private SettingLoginPwActivity target;

    @UiThread
    public SettingLoginPwActivity_ViewBinding(SettingLoginPwActivity activity) {
        // Uses the window's decor view as the search root, so any id in the window's view tree can
        // be found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SettingLoginPwActivity_ViewBinding(SettingLoginPwActivity target, View source) {
        this.target = target;

        target.etNewPw = Utils.findRequiredViewAsType(source, R.id.et_new_pw, "field 'etNewPw'", EditText.class);
        target.etNewPwCon = Utils.findRequiredViewAsType(source, R.id.et_new_pw_con, "field 'etNewPwCon'", EditText.class);
        target.linSetPassword = Utils.findRequiredViewAsType(source, R.id.lin_set_password, "field 'linSetPassword'", TableLayout.class);
        target.btnCon = Utils.findRequiredViewAsType(source, R.id.btn_con, "field 'btnCon'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingLoginPwActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.etNewPw = null;
        target.etNewPwCon = null;
        target.linSetPassword = null;
        target.btnCon = null;
    }
}
