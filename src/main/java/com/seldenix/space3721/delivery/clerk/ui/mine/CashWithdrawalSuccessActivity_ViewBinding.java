/*
 * Binds the single tvShowMoney field of CashWithdrawalSuccessActivity. It follows the same rules
 * as the withdrawal screen's binding: the one-argument form searches the decor view, the lookup
 * fails on a missing or mistyped view, and unbind may run only once.
 */
package com.seldenix.space3721.delivery.clerk.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

public class CashWithdrawalSuccessActivity_ViewBinding implements Unbinder {
    private CashWithdrawalSuccessActivity target;

    @UiThread
    public CashWithdrawalSuccessActivity_ViewBinding(CashWithdrawalSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CashWithdrawalSuccessActivity_ViewBinding(CashWithdrawalSuccessActivity target, View source) {
        this.target = target;

        target.tvShowMoney = Utils.findRequiredViewAsType(source, R.id.tv_show_money, "field 'tvShowMoney'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashWithdrawalSuccessActivity target = this.target;
        // target is cleared before the field, so a repeated unbind throws IllegalStateException
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShowMoney = null;
    }
}
