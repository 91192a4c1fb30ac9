/*
 * Lets a clerk with no stored password set one. Both entries are trimmed and checked in order for
 * emptiness, a minimum length of six and CommonUtils.validatePhonePass, then compared, and the
 * first failure shows a warning toast and stops. Input that passes goes to updatePw, which signs a
 * sorted parameter map and posts it to the modify-password endpoint. When the server answers "OK",
 * the OK button of the success dialog writes a marker password into the stored user info and
 * closes the screen; PersonalCenterActivity reads that marker on resume to switch to its
 * change-password label.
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
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;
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

public class SettingLoginPwActivity extends NormalActivity implements View.OnClickListener {

    /**
     * When true, both back paths open WXEntryActivity before finishing; otherwise they only
     * finish.
     */
    private boolean isUpdateSuccess = false;
    @BindView(R.id.lin_set_password)
    TableLayout linSetPassword;
    @BindView(R.id.et_new_pw)
    EditText etNewPw;
    @BindView(R.id.et_new_pw_con)
    EditText etNewPwCon;
    @BindView(R.id.btn_con)
    Button btnCon;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_setting_login_pw);
        ButterKnife.bind(this);
        setTitle(true, false, "设置登录密码");
        AppManager.getAppManager().addActivity(this);
        // The button has its own anonymous listener, so the activity's onClick below plays no part
        // in submitting.
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes first, so input of only spaces counts as empty and "  abc123  "
                // is checked as "abc123".
                String password = etNewPw.getText().toString().trim();
                if (StringUtils.isEmpty(password)) {
                    Toasty.warning(SettingLoginPwActivity.this, "请输入新登录密码！").show();
                    return;
                }
                // Length is checked before validatePhonePass so a short entry gets the length
                // message; for example "ab12" stops here.
                if (password.length() < 6) {
                    Toasty.warning(SettingLoginPwActivity.this, "密码为6-16位！").show();
                    return;
                }
                if (!CommonUtils.validatePhonePass(password)) {
                    Toasty.warning(SettingLoginPwActivity.this, "密码为6-16位数字和字母组合！").show();
                    return;
                }
                // The confirmation entry goes through the same three checks before the two are
                // compared, so "abc123" against "abc124" passes every check and stops at the
                // mismatch toast.
                String rePassword = etNewPwCon.getText().toString().trim();
                if (StringUtils.isEmpty(rePassword)) {
                    Toasty.warning(SettingLoginPwActivity.this, "请确认登录密码！").show();
                    return;
                }
                if (rePassword.length() < 6) {
                    Toasty.warning(SettingLoginPwActivity.this, "确认密码为6-16位！").show();
                    return;
                }
                if (!CommonUtils.validatePhonePass(rePassword)) {
                    Toasty.warning(SettingLoginPwActivity.this, "确认密码为6-16位数字和字母组合!").show();
                    return;
                }
                if (!password.equals(rePassword)) {
                    Toasty.warning(SettingLoginPwActivity.this, "两次输入的密码不一致!").show();
                    return;
                }
                // Both values are sent even though they are equal by this point.
                updatePw(password, rePassword);
            }
        });
    }

    /**
     * Empty because the confirm button uses its own listener.
     */
    @Override
    public void onClick(View v) {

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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isUpdateSuccess) {
                    goToActivity(this, WXEntryActivity.class);
                    AppManager.getAppManager().finishActivity(this);
                } else {
                    AppManager.getAppManager().finishActivity(this);
                }
                break;
        }
        // Back is consumed here; the other keys go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }

    private void updatePw(String newPassword, String newPasswordAgain) {
        // A TreeMap iterates its keys in sorted order (newPassword, newPasswordAgain, type,
        // userCode), so the sign and the JSON body see the fields in that order. The type is sent
        // as the number 2, not as text.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("userCode", getUserCode());
        map.put("type", 2);
        map.put("newPassword", newPassword);
        map.put("newPasswordAgain", newPasswordAgain);
        // The sign is computed before the "sign" key is added, so it covers only the other four
        // fields.
        map.put("sign", ApiSign.getSignObject(map, "YOUR_API_SIGN_KEY"));
        UrlUtils urlUtils = new UrlUtils();
        //提交的数据
        String parm = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm);
        // The same map goes out both as params and as the JSON body.
        OkGo.<String>post(urlUtils.api_modifyPassword)
                .paramsObject(map)
                .upRequestBody(body)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(SettingLoginPwActivity.this, "加载中");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        // Only "OK" and "ERROR" get a dialog; any other status just closes the
                        // wait dialog.
                        if (apiBean.getStatus().equals("OK")) {
                            MessageDialog.show(SettingLoginPwActivity.this, "设置登录密码", "设置成功！").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // The stored user info changes only when the dialog's OK
                                    // button is pressed. "setpw" is non-empty and not "null",
                                    // which is the test PersonalCenterActivity applies.
                                    DeliveryClerkApp app = (DeliveryClerkApp) getApplicationContext();
                                    UserInfoBean userInfoBean = app.imdata.getUserInfoBean();
                                    userInfoBean.setPassWord("setpw");
                                    app.imdata.saveUserInfoBean(userInfoBean);
                                    AppManager.getAppManager().finishActivity(SettingLoginPwActivity.this);
                                    return false;
                                }
                            });
                        } else if (apiBean.getStatus().equals("ERROR")) {
                            // The server's message is shown with an empty title.
                            MessageDialog.show(SettingLoginPwActivity.this, "", apiBean.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error keeps the screen open with both entries intact.
                        WaitDialog.dismiss();
                        MessageDialog.show(SettingLoginPwActivity.this, "设置登录密码", "网络不佳");
                    }
                });
    }

    /**
     * This NormalActivity hook is left empty here.
     */
    @Override
    public void backFinishMenu() {

    }
}
