/*
 * Binds OrderDetailActivity's order list and operate button from its layout, and nulls both again
 * in unbind. The one-argument constructor takes the window's decor view as the lookup root. A
 * second unbind throws IllegalStateException, because the stored target is cleared on the first
 * call.
 */
package com.seldenix.space3721.delivery.clerk.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

/**
 * butterknife 订单详情
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        // The lookup fails if lv_order_info is missing from the layout or is not a ListView.
        target.lvOrderInfo = Utils.findRequiredViewAsType(source, R.id.lv_order_info, "field 'lvOrderInfo'", ListView.class);

        target.btnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btnOperate'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lvOrderInfo = null;

        target.btnOperate = null;
    }
}
