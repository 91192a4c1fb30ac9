/*
 * Binds the update activity's seven view fields by id, checking each against the field's type. The
 * views are looked up in the given source view or, with the one-argument constructor, in the
 * window's decor view. A missing or mismatched view makes the lookup fail, and the message names
 * the field. unbind clears the same fields once.
 */
package com.seldenix.space3721.delivery.clerk.ui.update;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.view.FlikerProgressBar;

public class ForcedToUpdateActivity_ViewBinding implements Unbinder {
  private ForcedToUpdateActivity target;

  @UiThread
  public ForcedToUpdateActivity_ViewBinding(ForcedToUpdateActivity target) {
    // Uses the whole window's decor view as the search root, so the activity's content view must
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForcedToUpdateActivity_ViewBinding(ForcedToUpdateActivity target, View source) {
    this.target = target;

    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ibUpdate = Utils.findRequiredViewAsType(source, R.id.ib_update, "field 'ibUpdate'", Button.class);
    target.ibCancle = Utils.findRequiredViewAsType(source, R.id.ib_cancle, "field 'ibCancle'", ImageButton.class);
    target.npbShowProgress = Utils.findRequiredViewAsType(source, R.id.round_flikerbar, "field 'npbShowProgress'", FlikerProgressBar.class);
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
    target.llPro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'llPro'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForcedToUpdateActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets the null check catch any repeat call.
    this.target = null;

    target.llTop = null;
    target.llBottom = null;
    target.ibUpdate = null;
    target.ibCancle = null;
    target.npbShowProgress = null;
    target.llCenter = null;
    target.llPro = null;
  }
}
