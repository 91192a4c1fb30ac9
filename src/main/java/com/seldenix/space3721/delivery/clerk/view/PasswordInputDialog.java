/*
 * Builds a screen-wide dialog for entering a payment password, holding a custom keyboard, a
 * password field and two text views. Callers make a Builder, call create(), then reach the inner
 * views through the getters to add behaviour; before create() the getters return null. Dismissing
 * the dialog clears the builder's context, so a later create() on that builder returns null and a
 * new Builder is needed.
 */
package com.seldenix.space3721.delivery.clerk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenix.space3721.delivery.clerk.R;

public class PasswordInputDialog extends Dialog {

    public PasswordInputDialog(Context context) {
        super(context);
    }

    public PasswordInputDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private DialogInterface.OnClickListener okListener;
        private DialogInterface.OnClickListener cancleListener;

        private Keyboard keyboard_view_pay;
        private PayEditText pay_edittext_pay;//密码控件
        private TextView tv_tip;
        private TextView tv_show_number;

        public Builder(Context context) {
            this.context = context;
        }

        // 自定义布局View对象
        private View contentView;
        /**
         * Set by create(). The close button's listener reads this field when clicked, so it
         * dismisses whichever dialog this builder created most recently.
         */
        PasswordInputDialog dialog = null;

        /**
         * 为dialog设置布局
         */
        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        public void setPositiveButton(DialogInterface.OnClickListener listener) {
            okListener = listener;
        }

        public void setNagetiveButton(DialogInterface.OnClickListener listener) {
            cancleListener = listener;
        }

        /**
         * Returns null until create() has run.
         */
        public Keyboard getKeyboardViewPay() {
            return keyboard_view_pay;
        }

        public PayEditText getPayEdittextPay() {
            return pay_edittext_pay;
        }

        public TextView getTv_show_number() {
            return tv_show_number;
        }

        public TextView getTv_tip() {
            return tv_tip;
        }

        /**
         * 创建密码输入框
         */
        public PasswordInputDialog create() {
            // Context becomes null once a dialog from this builder is dismissed, as set in the
            // dismiss listener below.
            if (null == context) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new PasswordInputDialog(context, R.style.dialogs);
            View layout = inflater.inflate(R.layout.module_dialog_password_input, null);

            layout.findViewById(R.id.ib_dialog_input_pw_closed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Kept in fields so callers can set up these views through the getters after create
            // returns.
            tv_show_number = layout.findViewById(R.id.tv_show_number);
            tv_tip = layout.findViewById(R.id.tv_tip);
            pay_edittext_pay = layout.findViewById(R.id.pay_edittext_pay);
            keyboard_view_pay = layout.findViewById(R.id.keyboard_view_pay);
            //添加内容布局
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //设置布局
            dialog.setContentView(layout);

            // Touching outside or pressing back closes the dialog, which runs the dismiss listener
            // that clears context.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            //处理布局大小
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The window gets the full display width and a match-parent height, so it covers the
            // screen.
            int width = display.getWidth();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = width;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            //先获取到最外层的LinearLayout容器，再转化为对应的布局
            LinearLayout llPw = layout.findViewById(R.id.ll_pw);
            // The inner panel takes four fifths of the display width; for example, 1080 gives 1080
            // - 1080 / 5 = 864 pixels.
            llPw.setLayoutParams(new LinearLayout.LayoutParams(width - width / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            //拦截home键
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Returning true consumes the home key code. Every other key, back included,
                    // returns false and keeps its default handling, so cancelling still works.
                    if (i == KeyEvent.KEYCODE_HOME) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            //关闭时释放context引用
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Once this runs, the builder cannot create another dialog, while its view
                    // fields still point into the dismissed layout.
                    context = null;
                }
            });
            return dialog;
        }
    }
}
