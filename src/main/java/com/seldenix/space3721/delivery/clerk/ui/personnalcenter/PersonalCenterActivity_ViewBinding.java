/*
 * Connects the views of a PersonalCenterActivity to its @BindView fields by looking up each id in
 * a source view, and clears the fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as that source.
 */
package com.seldenix.space3721.delivery.clerk.ui.personnalcenter;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.view.CircleImageView;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
    private PersonalCenterActivity target;

    @UiThread
    public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or the view is not of
        // the given type. A layout change that drops or retypes one of these views therefore fails
        // at bind time.
        target.civPersonalCenterHead = Utils.findRequiredViewAsType(source, R.id.civ_personal_center_head, "field 'civPersonalCenterHead'", CircleImageView.class);
        target.linPersonalCenterHead = Utils.findRequiredViewAsType(source, R.id.tr_personal_center_head, "field 'linPersonalCenterHead'", TableRow.class);
        target.trPersonalNikename = Utils.findRequiredViewAsType(source, R.id.tr_personal_nikename, "field 'trPersonalNikename'", TableRow.class);
        target.tvUpdatePhone = Utils.findRequiredViewAsType(source, R.id.tv_update_phone, "field 'tvUpdatePhone'", TextView.class);
        target.tvPersonalPhone = Utils.findRequiredViewAsType(source, R.id.tv_personal_phone, "field 'tvPersonalPhone'", TextView.class);
        target.trPersonalPhone = Utils.findRequiredViewAsType(source, R.id.tr_personal_phone, "field 'trPersonalPhone'", TableRow.class);
        target.tvUpdatePassword = Utils.findRequiredViewAsType(source, R.id.tv_update_password, "field 'tvUpdatePassword'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalCenterActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views; any later use of them
        // in the activity hits a NullPointerException.
        target.civPersonalCenterHead = null;
        target.linPersonalCenterHead = null;
        target.trPersonalNikename = null;
        target.tvUpdatePhone = null;
        target.tvPersonalPhone = null;
        target.trPersonalPhone = null;
        target.tvUpdatePassword = null;
        target.tvUserName = null;
    }
}
