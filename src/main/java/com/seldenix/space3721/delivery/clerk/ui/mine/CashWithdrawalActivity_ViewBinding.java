/*
 * Binds the seven annotated view fields of CashWithdrawalActivity to views in its layout and
 * clears them again. The one-argument constructor searches the window's decor view. The
 * two-argument one looks up each id under the given root, and Utils.findRequiredViewAsType fails
 * when a view is missing or has another type. unbind works once, and a second call throws.
 */
package com.seldenix.space3721.delivery.clerk.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

public class CashWithdrawalActivity_ViewBinding implements Unbinder {
    private CashWithdrawalActivity target;

    @UiThread
    public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target) {
        // The activity's content must be set before this runs, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target, View source) {
        this.target = target;

        target.etRequestAlipayNumber = Utils.findRequiredViewAsType(source, R.id.et_request_alipay_number, "field 'etRequestAlipayNumber'", EditText.class);
        target.etRequestAlipayName = Utils.findRequiredViewAsType(source, R.id.et_request_alipay_name, "field 'etRequestAlipayName'", EditText.class);
        target.etRequestAlipayMoney = Utils.findRequiredViewAsType(source, R.id.et_request_alipay_money, "field 'etRequestAlipayMoney'", EditText.class);
        target.tvCanWithAmount = Utils.findRequiredViewAsType(source, R.id.tv_canWithAmount, "field 'tvCanWithAmount'", TextView.class);
        target.btnRequestMoneyConfirm = Utils.findRequiredViewAsType(source, R.id.btn_request_money_confirm, "field 'btnRequestMoneyConfirm'", Button.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
        target.btnAllTixian = Utils.findRequiredViewAsType(source, R.id.btn_all_tixian, "field 'btnAllTixian'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashWithdrawalActivity target = this.target;
        // Because target is set to null before the fields are cleared, a second unbind call hits
        // this check and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etRequestAlipayNumber = null;
        target.etRequestAlipayName = null;
        target.etRequestAlipayMoney = null;
        target.tvCanWithAmount = null;
        target.btnRequestMoneyConfirm = null;
        target.layoutContent = null;
        target.btnAllTixian = null;
    }
}
