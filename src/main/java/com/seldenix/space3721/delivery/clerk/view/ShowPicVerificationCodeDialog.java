/*
 * Provides the captcha dialog. Its only constructor takes a theme. Builder.create inflates
 * module_dialog_pic_verification_code, keeps the layout's dx_captcha_view for the caller, and
 * returns a dialog themed with R.style.dialogs that closes on back or on a touch outside it. The
 * caller then initializes the captcha view, shows the dialog and starts loading.
 */
package com.seldenix.space3721.delivery.clerk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dingxiang.mobile.captcha.DXCaptchaView;
import com.seldenix.space3721.delivery.clerk.R;

/**
 * Captcha dialog shown before an SMS code is requested, built through Builder.
 */
public class ShowPicVerificationCodeDialog extends Dialog {

    public ShowPicVerificationCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The captcha view is looked up in create(), so getDXCaptchaView() returns null until then.
     */
    public static class Builder {

        private Context context;
        private DXCaptchaView dxCaptchaView;

        public Builder(Context context) {
            this.context = context;
        }

        public DXCaptchaView getDXCaptchaView() {
            return dxCaptchaView;
        }

        /**
         * 创建图形验证码框
         */
        public ShowPicVerificationCodeDialog create() {
            // Each call builds a new dialog and layout and replaces the captcha view kept from any
            // earlier call.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ShowPicVerificationCodeDialog dialog = new ShowPicVerificationCodeDialog(context, R.style.dialogs);
            View layout = inflater.inflate(R.layout.module_dialog_pic_verification_code, null);
            dxCaptchaView = layout.findViewById(R.id.dx_captcha_view);
            dialog.setContentView(layout);
            // Both a touch outside and the back key cancel the dialog. Either way the captcha
            // never reports success, so no SMS code is requested.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
