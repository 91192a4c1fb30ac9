// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog), which no registry serves:
// the modal wait box (spinner and text); it shares the one box with TipDialog.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog {

    /** Shows the wait box, or changes the text of the one already showing in this activity. */
    public static TipDialog show(AppCompatActivity context, String message) {
        return TipDialog.showWait(context, message);
    }

    /** Closes the current wait box and any tip; nothing happens when none is shown. */
    public static void dismiss() {
        TipDialog.closeCurrent();
    }
}
