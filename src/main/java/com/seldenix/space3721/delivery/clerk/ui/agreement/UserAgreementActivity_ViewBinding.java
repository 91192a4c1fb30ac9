/*
 * ButterKnife binding that sets UserAgreementActivity's llView field from its view tree, and
 * clears it on unbind.
 */
package com.seldenix.space3721.delivery.clerk.ui.agreement;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

/**
 * Binds the web page container of UserAgreementActivity.
 */
public class UserAgreementActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and this is how a repeated unbind is detected.
     */
    private UserAgreementActivity target;

    @UiThread
    public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
        // Looks the view up in the decor view, so this must run after the layout is set. The view
        // must exist and be a LinearLayout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAgreementActivity_ViewBinding(UserAgreementActivity target, View source) {
        this.target = target;

        target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAgreementActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llView = null;
    }
}
