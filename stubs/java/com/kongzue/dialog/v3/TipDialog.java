// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog), which no registry serves:
// the one modal wait/tip box (android.app.Dialog with a ProgressBar or a sign, and a text).
// A tip takes the place of a wait box shown in the same activity, closes itself after 1500 ms on
// the main looper and then calls the OnDismissListener set on it.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class TipDialog extends BaseDialog {

    public enum TYPE { SUCCESS, ERROR }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TipDialog current;

    private final Activity activity;
    private final Dialog dialog;
    private final ProgressBar progress;
    private final TextView sign;
    private final TextView text;
    private boolean waiting;
    private OnDismissListener onDismissListener;
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (current == TipDialog.this) {
                closeCurrent();
            }
        }
    };

    private TipDialog(Activity activity) {
        this.activity = activity;
        boolean light = DialogSettings.tipTheme == DialogSettings.THEME.LIGHT;
        int textColor = light ? Color.parseColor("#333333") : Color.WHITE;
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth((int) (120 * density));
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(light ? Color.WHITE : Color.parseColor("#E6333333"));
        background.setCornerRadius(12 * density);
        box.setBackground(background);

        progress = new ProgressBar(activity);
        box.addView(progress, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        sign = new TextView(activity);
        sign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        sign.setGravity(Gravity.CENTER);
        box.addView(sign);
        text = new TextView(activity);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, (int) (10 * density), 0, 0);
        box.addView(text);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static TipDialog show(AppCompatActivity context, CharSequence message, TYPE type) {
        TipDialog tip = box(context);
        tip.waiting = false;
        tip.progress.setVisibility(View.GONE);
        tip.sign.setVisibility(View.VISIBLE);
        tip.sign.setText(type == TYPE.SUCCESS ? "✓" : "✕");
        tip.sign.setTextColor(Color.parseColor(type == TYPE.SUCCESS ? "#2E9E4F" : "#D93A3A"));
        tip.text.setText(message);
        MAIN.postDelayed(tip.autoDismiss, 1500);
        return tip;
    }

    /** Called by WaitDialog: a spinner with the text. */
    static TipDialog showWait(AppCompatActivity context, CharSequence message) {
        TipDialog wait = box(context);
        wait.waiting = true;
        wait.progress.setVisibility(View.VISIBLE);
        wait.sign.setVisibility(View.GONE);
        wait.text.setText(message);
        return wait;
    }

    /** The showing wait box of this activity is reused; anything else shown is closed first. */
    private static TipDialog box(Activity activity) {
        if (current != null && current.activity == activity && current.waiting && current.dialog.isShowing()) {
            return current;
        }
        closeCurrent();
        current = new TipDialog(activity);
        current.dialog.show();
        return current;
    }

    /** Closes the current wait or tip box, if any, and calls the tip's OnDismissListener. */
    static void closeCurrent() {
        TipDialog box = current;
        if (box == null) {
            return;
        }
        current = null;
        MAIN.removeCallbacks(box.autoDismiss);
        try {
            box.dialog.dismiss();
        } catch (RuntimeException e) {
            // The window went away with its activity.
        }
        if (box.onDismissListener != null) {
            box.onDismissListener.onDismiss();
        }
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }
}
