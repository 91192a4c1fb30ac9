/*
 * Connects the login activity's view fields to the views in its layout and clears them again. The
 * one-argument constructor passes the window's decor view to the two-argument one, which looks up
 * each field's view by id. unbind drops every reference and is allowed once per binding; a second
 * call throws.
 */
package com.seldenix.space3721.delivery.clerk.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldenix.space3721.delivery.clerk.R;

public class WXEntryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks this binding as already cleared.
   */
  private WXEntryActivity target;

  @UiThread
  public WXEntryActivity_ViewBinding(WXEntryActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content view can
    // be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXEntryActivity_ViewBinding(WXEntryActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup fail. The quoted field name goes
    // into that error message, so the fault points to the field.
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    target.tabPhone = Utils.findRequiredViewAsType(source, R.id.tab_phone, "field 'tabPhone'", TableRow.class);
    target.etLoginVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_login_verification_code, "field 'etLoginVerificationCode'", EditText.class);
    // Bound as TextView, so the layout may hold a TextView or any subclass, such as a Button,
    // under this id.
    target.btnBingSend = Utils.findRequiredViewAsType(source, R.id.btn_bing_send, "field 'btnBingSend'", TextView.class);
    target.tabVerificationCode = Utils.findRequiredViewAsType(source, R.id.tab_verification_code, "field 'tabVerificationCode'", TableRow.class);
    target.tlUsernameAndPassword2 = Utils.findRequiredViewAsType(source, R.id.tl_username_and_password2, "field 'tlUsernameAndPassword2'", TableLayout.class);
    target.btnLoginLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'btnLoginLogin'", Button.class);
    target.tvMessageLogin = Utils.findRequiredViewAsType(source, R.id.tv_message_login, "field 'tvMessageLogin'", TextView.class);
    target.tvForgetPw = Utils.findRequiredViewAsType(source, R.id.tv_forget_pw, "field 'tvForgetPw'", TextView.class);
    target.imgWeixinLogin = Utils.findRequiredViewAsType(source, R.id.img_weixin_login, "field 'imgWeixinLogin'", ImageView.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    // Found without a type check, so any kind of View is accepted here.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ibTest = Utils.findRequiredViewAsType(source, R.id.ib_test, "field 'ibTest'", ImageButton.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llWebchatLogin = Utils.findRequiredViewAsType(source, R.id.ll_webchat_login, "field 'llWebchatLogin'", LinearLayout.class);
    target.tvUserAgreement2 = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement2, "field 'tvUserAgreement2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call reaches the exception above instead of nulling
    // again.
    this.target = null;

    // Once nulled, the activity no longer holds these views, and they can be collected with the
    // layout.
    target.etLoginPhone = null;
    target.tabPhone = null;
    target.etLoginVerificationCode = null;
    target.btnBingSend = null;
    target.tabVerificationCode = null;
    target.tlUsernameAndPassword2 = null;
    target.btnLoginLogin = null;
    target.tvMessageLogin = null;
    target.tvForgetPw = null;
    target.imgWeixinLogin = null;
    target.tvUserAgreement = null;
    target.viewLine = null;
    target.ibTest = null;
    target.llTop = null;
    target.llWebchatLogin = null;
    target.tvUserAgreement2 = null;
  }
}
