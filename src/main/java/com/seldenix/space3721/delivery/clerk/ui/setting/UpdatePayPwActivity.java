/*
 * Changes an existing payment password using a form with old, new and confirmation fields. The
 * confirm button's listener checks the trimmed inputs in order and stops at the first failure with
 * a toast or notification. Only when every check passes does updatePw send userCode, the old and
 * new passwords and a signature as a JSON POST. The reply is handled half a second later: OK shows
 * a dialog whose button finishes the activity, and ERROR shows the server's message.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

import android.os.Bundle;
import android.os.Handler;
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
import com.kongzue.dialog.v3.Notification;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class UpdatePayPwActivity extends NormalActivity implements View.OnClickListener {

    private boolean isUpdateSuccess = false;

    @BindView(R.id.et_pw_old)
    EditText etPwOld;
    @BindView(R.id.et_new_pw)
    EditText etNewPw;
    @BindView(R.id.et_new_pw_con)
    EditText etNewPwCon;
    @BindView(R.id.lin_set_password)
    TableLayout linSetPassword;
    @BindView(R.id.btn_con)
    Button btnCon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_pay_pw_update);
        ButterKnife.bind(this);

        setTitle(true, false, "修改支付密码");

        AppManager.getAppManager().addActivity(this);

        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so spaces at either end do not count toward the length and
                // are not sent to the server.
                String oldPw = etPwOld.getText().toString().trim();

                if (StringUtils.isEmpty(oldPw)) {
                    Toasty.warning(UpdatePayPwActivity.this, "请输入旧支付密码！").show();
                    return;
                }

                String newPw = etNewPw.getText().toString().trim();

                if (StringUtils.isEmpty(newPw)) {
                    Toasty.warning(UpdatePayPwActivity.this, "请输入新支付密码！").show();
                    return;
                }

                // Lengths 0 to 5 are rejected. A 6-character password passes, and so does a longer
                // one, because no upper limit is checked here.
                if (newPw.length() <= 5) {
                    Toasty.warning(UpdatePayPwActivity.this, "密码为6位！").show();
                    return;
                }

                String newConPw = etNewPwCon.getText().toString().trim();

                // From this check on, failures are reported with Notification instead of Toasty.
                if (StringUtils.isEmpty(newConPw)) {
                    Notification.show(UpdatePayPwActivity.this, "请确认支付密码！");
                    return;
                }

                if (newConPw.length() <= 5) {
                    Notification.show(UpdatePayPwActivity.this, "确认密码为6位！");
                    return;
                }

                // Both values are known to have at least 6 characters by now, so equality is the
                // last check before sending.
                if (!newPw.equals(newConPw)) {
                    Notification.show(UpdatePayPwActivity.this, "两次输入的密码不一致!");
                    return;
                }

                updatePw(oldPw, newPw);
            }
        });
    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {
    }

    @Override
    public void backFinish() {
        if (isUpdateSuccess) {
            AppManager.getAppManager().finishActivity(this);
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    public void backFinishMenu() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isUpdateSuccess) {
                AppManager.getAppManager().finishActivity(this);
            } else {
                AppManager.getAppManager().finishActivity(this);
            }
        }

        // Back finishes the activity through AppManager and is consumed; every other key goes on to
        // the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    private void updatePw(String oldPw, String newPw) {

        // Keys are kept in sorted order for the signature, and the sign entry is added only after
        // it is computed, so it is not signed itself.
        TreeMap<String, String> signMap = new TreeMap<>();
        signMap.put("userCode", getUserCode());
        signMap.put("oldPayPassWord", oldPw);
        signMap.put("newPayPassWord", newPw);

        // Uses ApiSign.getSign with a typed map, whereas SettingPayPwActivity calls getSignObject.
        String sign = ApiSign.getSign(signMap, "SIGN_KEY_PLACEHOLDER");

        signMap.put("sign", sign);

        String alljson = JSON.toJSONString(signMap);

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), alljson);

        OkGo.<String>post(new UrlUtils().api_modifyWithdrawPassword)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The reply is processed 500 ms later through a Handler post, so the wait
                        // dialog stays on screen for that delay and closes at the start of the
                        // Runnable.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WaitDialog.dismiss();

                                ApiBean bean = JSON.parseObject(response.body(), ApiBean.class);

                                // A status other than OK or ERROR only closes the wait dialog.
                                if (bean.getStatus().equals("OK")) {
                                    MessageDialog.show(UpdatePayPwActivity.this, "", "\n支付密码修改成功！"
                                    ).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            // Finishing happens from the dialog's button, so the
                                            // activity stays open while the success message is
                                            // shown.
                                            AppManager.getAppManager().finishActivity(UpdatePayPwActivity.this);
                                            return false;
                                        }
                                    });
                                } else if (bean.getStatus().equals("ERROR")) {
                                    MessageDialog.show(UpdatePayPwActivity.this, "提示", bean.getMessage());
                                }

                            }
                        }, 500);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(UpdatePayPwActivity.this, "提示", "网络不佳");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shown when the request starts, and closed either by onError or by the
                        // delayed Runnable after a reply arrives.
                        WaitDialog.show(UpdatePayPwActivity.this, "修改中");
                    }
                });

    }
}
