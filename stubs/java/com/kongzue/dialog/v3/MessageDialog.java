// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog), which no registry serves:
// a message dialog built on android.app.AlertDialog. It shows at once; the setters chained after
// show() change the visible dialog. The positive button is OK ("确定" unless set), the negative
// button is cancel and appears only once setCancelButton gives it a label.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class MessageDialog extends BaseDialog {

    private final AlertDialog dialog;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;

    private MessageDialog(AppCompatActivity context, CharSequence title, CharSequence message, CharSequence okButton) {
        dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, null)
                .create();
        dialog.setCancelable(DialogSettings.cancelable);
        dialog.setCanceledOnTouchOutside(DialogSettings.cancelable);
        dialog.show();
        // The buttons exist once shown; own click handling replaces the dialog's auto-dismiss so a
        // listener returning true keeps it open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(okListener, v);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(cancelListener, v);
            }
        });
    }

    private void click(OnDialogButtonClickListener listener, View v) {
        if (listener == null || !listener.onClick(this, v)) {
            dialog.dismiss();
        }
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message) {
        return new MessageDialog(context, title, message, "确定");
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message, CharSequence okButton) {
        return new MessageDialog(context, title, message, okButton);
    }

    public MessageDialog setOkButton(CharSequence okButton) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(okButton);
        return this;
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        return setOnOkButtonClickListener(listener);
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(CharSequence cancelButton) {
        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setText(cancelButton);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setCancelButton(OnDialogButtonClickListener listener) {
        return setOnCancelButtonClickListener(listener);
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
