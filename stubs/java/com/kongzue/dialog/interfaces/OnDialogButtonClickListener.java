// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog), which no registry serves.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    /** @return true keeps the dialog open, false lets it close. */
    boolean onClick(BaseDialog baseDialog, View v);
}
