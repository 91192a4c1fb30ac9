/*
 * ButterKnife binding that fills AccountDetailActivity's tab strip and view pager fields from its
 * view tree, and sets them back to null on unbind.
 */
package com.seldenix.space3721.delivery.clerk.ui.account;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.seldenix.space3721.delivery.clerk.R;

/**
 * Binds the tab strip and the pager of AccountDetailActivity.
 */
public class AccountDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and this is how a second unbind is detected.
     */
    private AccountDetailActivity target;

    @UiThread
    public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
        // Uses the window's decor view, so the content view must already be set. A missing id or a
        // view of the wrong type fails the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
        this.target = target;

        target.tl2 = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'tl2'", SlidingTabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountDetailActivity target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so that the activity no longer holds the views after unbind.
        target.tl2 = null;
        target.vp = null;
    }
}
