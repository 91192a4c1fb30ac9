/*
 * Lets a clerk change the login password: the old password, a new one and its confirmation are
 * checked locally when the confirm button is tapped, then posted to the password-change API. The
 * request body is JSON built from a sorted map that also carries a signature over the other
 * entries. On an OK reply a dialog offers to go to login, which clears the stored login state,
 * opens WXEntryActivity and closes every activity registered with AppManager. onCreate registers
 * this activity with AppManager, which finishActivity and finishAllActivity rely on to close it.
 */
package com.seldenix.space3721.delivery.clerk.ui.personnalcenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.CommonUtils;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class UpdateLoginPwActivity extends NormalActivity implements View.OnClickListener {

    @BindView(R.id.lin_set_password)
    TableLayout linSetPassword;

    @BindView(R.id.et_new_pw)
    EditText etNewPw;

    @BindView(R.id.et_pw_old)
    EditText etPwOld;

    @BindView(R.id.et_new_pw_con)
    EditText etNewPwCon;

    @BindView(R.id.btn_con)
    Button btnCon;

    /**
     * Picks where back goes: when true, backFinish and the Back key open WXEntryActivity before
     * closing this screen; when false, they only close it.
     */
    private boolean isUpdateSuccess = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_update_login_pw);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set, and the listener below depends on btnCon being bound.
        ButterKnife.bind(this);
        setTitle(true, false, "修改登录密码");
        // Registration lets AppManager close this screen later, both on its own on back and
        // through finishAllActivity from the result dialog.
        AppManager.getAppManager().addActivity(this);
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All inputs are trimmed first, so surrounding spaces never count toward the
                // length. Checks run in order and stop at the first failure with a warning toast,
                // so only one message shows per tap: the old password must be present; the new
                // password must be present, have at least 6 characters and pass validatePhonePass;
                // the confirmation must pass the same three checks; and finally the two must be
                // equal. For example, a new password of "ab12" stops at the length check and no
                // request is sent.
                String pw_old = etPwOld.getText().toString().trim();
                if (StringUtils.isEmpty(pw_old)) {
                    Toasty.warning(UpdateLoginPwActivity.this, "请输入旧登录密码！").show();
                    return;
                }

                String pw = etNewPw.getText().toString().trim();
                if (StringUtils.isEmpty(pw)) {
                    Toasty.warning(UpdateLoginPwActivity.this, "请输入新登录密码！").show();
                    return;
                }
                if (pw.length() < 6) {
                    Toasty.warning(UpdateLoginPwActivity.this, "密码为6-16位！").show();
                    return;
                }
                if (!CommonUtils.validatePhonePass(pw)) {
                    Toasty.warning(UpdateLoginPwActivity.this, "密码为6-16位数字和字母组合！").show();
                    return;
                }

                String pw_con = etNewPwCon.getText().toString().trim();
                if (StringUtils.isEmpty(pw_con)) {
                    Toasty.warning(UpdateLoginPwActivity.this, "请确认登录密码！").show();
                    return;
                }
                if (pw_con.length() < 6) {
                    Toasty.warning(UpdateLoginPwActivity.this, "确认密码为6-16位！").show();
                    return;
                }
                if (!CommonUtils.validatePhonePass(pw_con)) {
                    Toasty.warning(UpdateLoginPwActivity.this, "确认密码为6-16位数字和字母组合!").show();
                    return;
                }
                // Both strings have already passed identical checks, so this only catches a
                // mismatch such as "abc123" against "abc124".
                if (!pw.equals(pw_con)) {
                    Toasty.warning(UpdateLoginPwActivity.this, "两次输入的密码不一致!").show();
                    return;
                }
                updatePw(pw_old, pw, pw_con);
            }
        });
    }


    @Override
    public void backFinish() {
        if (isUpdateSuccess) {
            goToActivity(this, WXEntryActivity.class);
            AppManager.getAppManager().finishActivity(this);
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    /**
     * Left empty because this screen takes no menu-back, cancel or save action.
     */
    @Override
    public void backFinishMenu() {

    }

    @Override
    public void btnCancle() {

    }

    @Override
    public void btnSave() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as backFinish. Returning true for it marks the event as consumed, so
        // the framework's own back handling does not also run; other keys go on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdateSuccess) {
                goToActivity(this, WXEntryActivity.class);
                AppManager.getAppManager().finishActivity(this);
            } else {
                AppManager.getAppManager().finishActivity(this);
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    /**
     * Required by View.OnClickListener but does nothing; the confirm button uses its own listener
     * set in onCreate.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Sends the change request. Only the confirm button's listener calls this, after every local
     * check has passed.
     */
    private void updatePw(String old_pw, String new_pw, String rep_pw) {

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userCode", getUserCode());
        treeMap.put("type", 1);
        treeMap.put("oldPassword", old_pw);
        treeMap.put("newPassword", new_pw);
        treeMap.put("newPasswordAgain", rep_pw);
        // The signature is computed before the sign entry is added, so at the time of the call the
        // map holds only the five entries above. TreeMap keeps keys in alphabetical order, so the
        // map is read in the same order every time.
        treeMap.put("sign", ApiSign.getSignObject(treeMap, "YOUR_API_SIGN_KEY"));

        UrlUtils urlUtils = new UrlUtils();

        String json = JSON.toJSONString(treeMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);

        // The same map is passed both as parameters and as the JSON body created above.
        OkGo.<String>post(urlUtils.api_modifyPassword)
                .paramsObject(treeMap)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        // Only the statuses OK and ERROR lead to a dialog; any other status leaves
                        // the screen as it is once the wait dialog closes.
                        ApiBean bean = JSON.parseObject(response.body(), ApiBean.class);
                        if (bean.getStatus().equals("OK")) {
                            MessageDialog
                                    .show(UpdateLoginPwActivity.this,
                                            "修改登录密码", "登录密码修改成功，需要重新登录！")
                                    .setOkButton("去登录")
                                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            try {
                                                // Marks the stored login state as signed out, opens
                                                // WXEntryActivity and then closes every registered
                                                // activity. An exception at any step is printed and
                                                // the remaining steps are skipped.
                                                DeliveryClerkApp app = (DeliveryClerkApp) getApplicationContext();
                                                app.imdata.setUserLoginState(false);
                                                goToActivity(UpdateLoginPwActivity.this, WXEntryActivity.class);
                                                AppManager.getAppManager().finishAllActivity();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    })
                                    .setCancelButton("取消")
                                    .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            // Cancel closes every registered activity without
                                            // changing the login state.
                                            AppManager.getAppManager().finishAllActivity();
                                            return false;
                                        }
                                    });
                        } else if (bean.getStatus().equals("ERROR")) {
                            MessageDialog.show(UpdateLoginPwActivity.this, "", bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        // Any failed request, whatever its cause, shows the same poor-network
                        // message.
                        MessageDialog.show(UpdateLoginPwActivity.this, "修改登录密码", "网络不佳");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shown before the request is sent; onSuccess and onError close it, not
                        // onFinish.
                        WaitDialog.show(UpdateLoginPwActivity.this, "密码修改中");
                    }
                });
    }
}
