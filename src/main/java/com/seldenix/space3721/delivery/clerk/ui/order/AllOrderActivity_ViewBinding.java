/*
 * Connects AllOrderActivity's annotated view fields to the views in its layout, and clears them
 * again. The constructor looks up each id under the given root and stores the cast view in the
 * matching field. By default that root is the window's decor view. unbind nulls the same fields
 * and can succeed only once per binding.
 */
package com.seldenix.space3721.delivery.clerk.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.seldenix.space3721.delivery.clerk.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * butterknife  全部订单
 */
public class AllOrderActivity_ViewBinding implements Unbinder {
    private AllOrderActivity target;

    @UiThread
    public AllOrderActivity_ViewBinding(AllOrderActivity target) {
        // Using the decor view as the root means the layout must already be set by setContentView
        // before this binding is built.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllOrderActivity_ViewBinding(AllOrderActivity target, View source) {
        this.target = target;

        // Menu
        target.ivSpeed = Utils.findRequiredViewAsType(source, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
        // Each lookup fails if the id is missing from the layout or holds another view type. The
        // quoted field name is used in that error.
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);

        // content
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", SwipeMenuRecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);

        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.btnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btnOperate'", Button.class);
        target.rlEmptShow = Utils.findRequiredViewAsType(source, R.id.rl_empt_show, "field 'rlEmptShow'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        AllOrderActivity target = this.target;
        // A second unbind on the same binding throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped first, so a repeated call is caught by the check above.
        this.target = null;

        target.ivSpeed = null;
        target.ivRefresh = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;

        target.ivEmpty = null;
        target.tvTips = null;
        target.btnOperate = null;

        target.rlEmptShow = null;
    }
}
