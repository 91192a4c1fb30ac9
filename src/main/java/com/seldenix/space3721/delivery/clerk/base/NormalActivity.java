/*
 * Activity base that adds time strings, soft-keyboard and phone-dial helpers to the toolbar layout
 * and permission handling of its parents. isCallPhones is the entry point for dialing: it confirms
 * the number in a dialog, then either dials straight away or goes through requestPhones, whose
 * grant callback calls useCallPhones. Denial and never-ask only log.
 */
package com.seldenix.space3721.delivery.clerk.base;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.seldenix.space3721.delivery.clerk.util.PermissionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class NormalActivity extends XPermissionActivity {

    /**
     * 获取时间戳
     */
    public String getSysTimeyymmddhhmmss() {
        Date date = new Date();
        String datetime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        return datetime;
    }
    public String getSysTimeyymmdd() {
        Date date = new Date();
        String datetime = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return datetime;
    }
    public String getSysTimeyymmdd2() {
        Date date = new Date();
        // Month and day joined by a dot, followed by two spaces that stay in the returned string.
        String datetime = new SimpleDateFormat("MM.dd  ").format(date);
        return datetime;
    }

    //打开输入法
    public void showKeyboard(EditText edit) {
        // SHOW_FORCED marks the keyboard as opened by the user, so it is not closed until it is
        // explicitly hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
    }
    //拨打电话
    public void useCallPhones(String phones) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no CALL_PHONE
        // permission; the user still presses call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phones)));
    }
    //拨打电话
    public void isCallPhones(final String phone) {
        // Shows an empty title, the number on its own line as the message, and a confirm button;
        // the cancel button is added to the returned dialog.
        MessageDialog.show(this,"", "\n"+phone,"呼叫").setOkButton(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {

                // Before Android 6.0 permissions are granted at install time, so the runtime check
                // runs only from M upward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtils.hasSelfPermissions(NormalActivity.this, permission.CALL_PHONE)) {
                        NormalActivity.this.requestPhones(phone);
                    } else {
                        NormalActivity.this.useCallPhones(phone);
                    }
                } else {
                    NormalActivity.this.useCallPhones(phone);
                }

                return false;
            }
        }).setCancelButton("取消");
    }
    public void requestPhones(final String phones) {
        // Uses the activity-level flow in XPermissionActivity; on grant, dialing proceeds with the
        // same number captured here.
        requestPermission(
                new String[]{permission.CALL_PHONE}, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        useCallPhones(phones);
                    }

                    @Override
                    public void onDenied() {//拒绝授权
                        Log.e("==", "onDenied:  ==========权限被拒绝========= ");
                    }

                    @Override
                    public void onNeverAsk() {
                        Log.e("==", "onDenied:  =========权限询问========== ");
                    }
                });
    }


}
