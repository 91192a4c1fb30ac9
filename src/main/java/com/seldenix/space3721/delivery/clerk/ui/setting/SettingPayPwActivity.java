/*
 * Collects a new payment password twice on a custom numeric keypad and saves it with a signed JSON
 * POST. Taps on Keyboard feed PayEditText, which calls onInputFinished once an entry is complete.
 * The first entry is kept in firstPw, the second must match it, and only then does settingPayPw
 * run. The type field, set from intent extras in onCreate, decides whether the request also
 * carries the phone number and SMS code. On an OK reply the cached user info is marked as having a
 * payment password, and the activity finishes with result code 5 once the success tip closes.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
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
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.Keyboard;
import com.seldenix.space3721.delivery.clerk.view.PayEditText;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class SettingPayPwActivity extends NormalActivity implements PayEditText.OnInputFinishedListener {

    /**
     * Labels for the twelve keypad cells. Cells 9 and 11 have empty labels because onKeyClick
     * ignores position 9 and treats position 11 as delete, which leaves position 10 as the 0 key.
     */
    private static final String[] KEY = new String[]{"1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "", "0", ""};
    @BindView(R.id.keyboard_view_pay)
    Keyboard keyboardViewPay;
    @BindView(R.id.pay_edittext_pay)
    PayEditText payEdittextPay;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Tells onInputFinished which entry it is handling. It goes from 1 to 2 after the first entry
     * and is never set back, so after a mismatch the next entry is checked against the same
     * firstPw.
     */
    private int inputCount = 1;
    private String firstPw = "";
    private String secondPw = "";
    /**
     * With 0 the request sends only userCode, payPassWord and type. With 1 it also sends cellPhone
     * and authCode taken from the intent.
     */
    private int type = 0;
    private String cellPhoneIn = "";
    private String authCodeIn = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_setting_pay_pw);
        ButterKnife.bind(this);

        setTitle(true, false, "设置支付密码");

        Bundle b = getIntent().getExtras();
        // Both extras present (the recovery from ForgetPayPwActivity) make this a type 1
        // submission; an empty value then stops at the empty checks below.
        if (b != null && b.containsKey("phone") && b.containsKey("message_code")) {
            type = 1;
            cellPhoneIn = b.getString("phone");
            authCodeIn = b.getString("message_code");
        }

        initEvent();

        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }

    @Override
    public void backFinish() {
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void backFinishMenu() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this);
        }

        return super.onKeyDown(keyCode, event);
    }


    private void initEvent() {

        payEdittextPay.setOnInputFinishedListener(this);

        // The positions that onKeyClick receives index into this array.
        keyboardViewPay.setKeyboardKeys(KEY);

        keyboardViewPay.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // For example, position 0 adds "1" and position 10 adds "0", position 9 does
                // nothing, and position 11 removes the last digit.
                if (position < 11 && position != 9) {
                    payEdittextPay.add(value);
                } else {
                    switch (position) {
                        case 9:
                            break;
                        case 11:
                            payEdittextPay.remove();
                            break;
                    }
                }

            }
        });
    }

    @Override
    public void onInputFinished(String pw) {

        // On the first completed entry, store it, change the tip to ask for the same password
        // again, and clear the boxes for the second entry.
        if (inputCount == 1) {
            inputCount = 2;

            String tip = "请再次输入支付密码以确认";
            tvTip.setText(tip);

            payEdittextPay.deleteAllPw();

            firstPw = pw;
        } else if (inputCount == 2) {

            secondPw = pw;

            // On a mismatch or an empty entry, show a dialog and clear the boxes while staying in
            // step 2.
            if (StringUtils.isEmpty(firstPw) || StringUtils.isEmpty(secondPw)
                    || !firstPw.equals(secondPw)) {

                MessageDialog.show(SettingPayPwActivity.this, "设置支付提示", "\n两次输入的密码不一致");

                payEdittextPay.deleteAllPw();

                return;
            }

            // The first entry is the one sent, and at this point it equals the second.
            if (type == 0) {
                settingPayPw(firstPw, type, "", "");
            } else if (type == 1) {

                if (StringUtils.isEmpty(cellPhoneIn)) {
                    Toasty.warning(SettingPayPwActivity.this, "手机号码为空！").show();
                    return;
                }

                if (StringUtils.isEmpty(authCodeIn)) {
                    Toasty.warning(SettingPayPwActivity.this, "短信验证码为空！").show();
                    return;
                }

                settingPayPw(firstPw, type, cellPhoneIn, authCodeIn);
            }

        }
    }

    private void settingPayPw(String payPw, int type, String phone, String code) {

        // A TreeMap iterates in key order, so ApiSign receives the fields in the same order
        // whatever order they were inserted in.
        TreeMap signMap = new TreeMap<>();
        signMap.put("userCode", getUserCode());
        signMap.put("payPassWord", payPw);
        signMap.put("type", type + "");

        if (type == 1) {
            signMap.put("cellPhone", phone);
            signMap.put("authCode", code);
        }

        // The signature covers every field added so far. The sign entry is added only afterwards,
        // so it is not part of its own input.
        String sign = ApiSign.getSignObject(signMap, "SIGN_KEY_PLACEHOLDER");

        signMap.put("sign", sign);

        String alljson = JSON.toJSONString(signMap);

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), alljson);

        OkGo.<String>post(new UrlUtils().api_saveUserPayPw)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        ApiBean bean = JSON.parseObject(response.body(), ApiBean.class);

                        // Only the exact statuses OK and ERROR are handled, and any other status
                        // leaves the screen unchanged.
                        if (bean.getStatus().equals("OK")) {

                            // Marks the cached UserInfoBean as having a payment password and saves
                            // it back through app.imdata.
                            DeliveryClerkApp app = (DeliveryClerkApp) getApplicationContext();

                            UserInfoBean info = app.imdata.getUserInfoBean();
                            info.setIsSettingPayPw(1);

                            app.imdata.saveUserInfoBean(info);

                            TipDialog.show(SettingPayPwActivity.this, "支付密码设置成功！", TipDialog.TYPE.SUCCESS)
                                    .setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // Result code 5 is handed to the caller just before
                                            // finishing, and only after the success tip has been
                                            // dismissed.
                                            setResult(5);
                                            AppManager.getAppManager().finishActivity(SettingPayPwActivity.this);
                                        }
                                    });
                        } else if (bean.getStatus().equals("ERROR")) {
                            WaitDialog.dismiss();
                            MessageDialog.show(SettingPayPwActivity.this, "设置支付密码", bean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(SettingPayPwActivity.this, "设置支付密码", "网络不佳");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // This wait dialog is closed explicitly by the ERROR branch and by
                        // onError.
                        WaitDialog.show(SettingPayPwActivity.this, "设置中");
                    }
                });

    }

}
