/*
 * ButterKnife binding that sets CitySelectActivity's city list and tip text fields from its view
 * tree, and clears both on unbind.
 */
package com.seldenix.space3721.delivery.clerk.ui.area;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

/**
 * Binds the city list and its tip of CitySelectActivity.
 */
public class CitySelectActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and this is how a repeated unbind is detected.
     */
    private CitySelectActivity target;

    @UiThread
    public CitySelectActivity_ViewBinding(CitySelectActivity target) {
        // Searches the decor view, so the layout must already be set. Each required id must exist
        // and match the given type.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitySelectActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both fields are nulled so that the activity holds no views after unbind.
        target.recyclerView = null;
        target.tvTip = null;
    }
}
