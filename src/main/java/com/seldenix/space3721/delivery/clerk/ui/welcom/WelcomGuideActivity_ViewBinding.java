/*
 * Binds the guide activity's three view fields by id, checking each against the field's type. The
 * views are looked up in the given view or, by default, in the window's decor view. unbind clears
 * them once and throws on a second call.
 */
package com.seldenix.space3721.delivery.clerk.ui.welcom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.view.CircleIndicatorView;

public class WelcomGuideActivity_ViewBinding implements Unbinder {
	private WelcomGuideActivity target;

	@UiThread
	public WelcomGuideActivity_ViewBinding(WelcomGuideActivity target) {
		// Searches the decor view, so the content view must be set before binding.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WelcomGuideActivity_ViewBinding(WelcomGuideActivity target, View source) {
		this.target = target;

		target.tvLoginInto = Utils.findRequiredViewAsType(source, R.id.tv_login_into, "field 'tvLoginInto'", TextView.class);
		target.indicatorView2 = Utils.findRequiredViewAsType(source, R.id.indicator_view2, "field 'indicatorView2'", CircleIndicatorView.class);
		target.prlInfo = Utils.findRequiredViewAsType(source, R.id.prl_info, "field 'prlInfo'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WelcomGuideActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the reference first makes any repeat unbind fail at the null check.
		this.target = null;

		target.tvLoginInto = null;
		target.indicatorView2 = null;
		target.prlInfo = null;
	}
}
