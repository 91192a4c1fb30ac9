// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog), which no registry serves.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
