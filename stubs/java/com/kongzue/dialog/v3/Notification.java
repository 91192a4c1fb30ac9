// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog), which no registry serves:
// a short message shown as an android.widget.Toast near the top of the screen.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.kongzue.dialog.util.DialogSettings;

public class Notification {

    public enum DURATION_TIME { SHORT, LONG }

    private final Toast toast;

    private Notification(Context context, CharSequence message, DURATION_TIME durationTime) {
        toast = Toast.makeText(context, message,
                durationTime == DURATION_TIME.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                (int) (64 * context.getResources().getDisplayMetrics().density));
        toast.show();
    }

    public static Notification show(Context context, CharSequence message) {
        return new Notification(context, message, DURATION_TIME.LONG);
    }

    /** The style is not drawn differently: every style is Android's own toast. */
    public static Notification show(Context context, CharSequence message, DialogSettings.STYLE style, DURATION_TIME durationTime) {
        return new Notification(context, message, durationTime);
    }
}
