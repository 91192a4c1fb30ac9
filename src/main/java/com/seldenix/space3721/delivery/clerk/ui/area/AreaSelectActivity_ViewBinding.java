/*
 * Connects the four view fields of AreaSelectActivity to views in a layout, then clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root, so either must run after the layout has been set.
 * unbind nulls every field and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.seldenix.space3721.delivery.clerk.ui.area;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.view.SideBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AreaSelectActivity_ViewBinding implements Unbinder {
  private AreaSelectActivity target;

  @UiThread
  public AreaSelectActivity_ViewBinding(AreaSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaSelectActivity_ViewBinding(AreaSelectActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails right here instead of
    // leaving a null field, and the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind trip the check above.
    this.target = null;

    target.recyclerView = null;
    target.tvSideBarHint = null;
    target.sideBar = null;
    target.etSearch = null;
  }
}
