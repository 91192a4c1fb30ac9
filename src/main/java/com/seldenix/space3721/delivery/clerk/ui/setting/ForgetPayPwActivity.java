/*
 * Lets a signed-in user recover the payment password by phone. The number is read from the app's
 * stored user info and shown masked. The send button first opens an image captcha, and a passed
 * captcha yields a token that is sent with the number to request an SMS code. A successful SMS
 * request sets isGetMessage and starts a 60-second countdown; a timer feeds the countdown to
 * MyHanlder, which updates the send button. Submitting posts the phone and the typed code for
 * checking, and on success opens SettingPayPwActivity with both values. Result code 5 coming back
 * from that screen is passed up and closes this one.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dingxiang.mobile.captcha.DXCaptchaEvent;
import com.dingxiang.mobile.captcha.DXCaptchaListener;
import com.dingxiang.mobile.captcha.DXCaptchaView;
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
import com.seldenix.space3721.delivery.clerk.view.ShowPicVerificationCodeDialog;

import es.dmoral.toasty.Toasty;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class ForgetPayPwActivity extends NormalActivity implements View.OnClickListener {

    @BindView(R.id.et_register_verification_code)
    EditText etRegisterVerificationCode;
    @BindView(R.id.tab_phone)
    TableRow tabPhone;
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.btn_bing_send)
    TextView btnBingSend;
    @BindView(R.id.tab_verification_code)
    TableRow tabVerificationCode;
    @BindView(R.id.tl_username_and_password2)
    TableLayout tlUsernameAndPassword2;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Created while the activity is constructed, so its no-argument Handler binds to that thread's
     * looper and handles countdown ticks there rather than on the timer thread.
     */
    private MyHanlder hanlder = new MyHanlder(this);

    /**
     * Holds the full number from user info. Every check and request uses this value, never the
     * masked text shown in etRegisterPhone, and it stays empty when no user info is found.
     */
    private String phone = "";

    /**
     * Becomes true only after an SMS request returns OK, and is cleared after a successful verify;
     * submit refuses to proceed while it is false.
     */
    private boolean isGetMessage = false;

    /**
     * Rebuilt on each captcha request, so each send shows a fresh dialog and captcha view.
     */
    private DXCaptchaView mDxCaptchaView = null;
    private ShowPicVerificationCodeDialog showPicVerificationCodeDialog = null;
    private ShowPicVerificationCodeDialog.Builder mShowPicVerificationCodeDialogBuilder = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_forget_pay_pw);
        ButterKnife.bind(this);

        setTitle(true, false, "找回支付密码");
        // Registered with AppManager so that backFinish and the back key can close it through the
        // same manager.
        AppManager.getAppManager().addActivity(this);

        initListener();
        // The application object holds the signed-in user's data; when it has none, phone stays
        // empty and both buttons stop at the empty-number warning.
        UserInfoBean userInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean();
        if (userInfoBean != null) {
            phone = userInfoBean.getCellPhone();
            // Masks only numbers of 11 or more characters. The first 3 and last 4 are kept with
            // four asterisks between, so an 11-digit number loses its middle 4 digits; shorter
            // numbers leave the field as laid out.
            if (!StringUtils.isEmpty(phone) && phone.length() >= 11) {
                etRegisterPhone.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length()));
            }
        }

    }

    @Override
    public void backFinish() {
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through AppManager, like backFinish, and the key is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the captcha dialog, takes the DXCaptchaView it contains, initialises it with the app
     * id, shows the dialog and only then starts loading the challenge.
     */
    private void showPicDialog() {
        mShowPicVerificationCodeDialogBuilder = new ShowPicVerificationCodeDialog.Builder(this);
        showPicVerificationCodeDialog = mShowPicVerificationCodeDialogBuilder.create();
        mDxCaptchaView = mShowPicVerificationCodeDialogBuilder.getDXCaptchaView();
        // 初始化验证码，设置appId
        mDxCaptchaView.init("YOUR_DX_CAPTCHA_APP_ID");
        showPicVerificationCodeDialog.show();
        mDxCaptchaView.startToLoad(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> map) {
                // Only DXCAPTCHA_SUCCESS acts: its token goes to getMessage with type 103, while
                // any other event leaves the dialog open for another try.
                switch (event) {

                    case DXCAPTCHA_SUCCESS:
                        String token = map.get("token");
                        showPicVerificationCodeDialog.dismiss();
                        getMessage(phone, "103", token);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    //获取短信
    private void getMessage(String phone, String type, String token) {
        // Fields are signed before sign is added, so the signature covers cellPhone, token and
        // type but not itself.
        Map<String, String> map = new HashMap<>();
        map.put("cellPhone", phone);
        map.put("token", token);
        map.put("type", type);
        String sign = ApiSign.getSign(map, "YOUR_API_SIGN_KEY");
        map.put("sign", sign);
        UrlUtils urlUtils = new UrlUtils();
        String url = urlUtils.api_getmsAuthCode;
        // Sent as a GET with the map as query parameters; onStart shows the wait dialog that each
        // outcome dismisses.
        OkGo.<String>get(url).tag(url).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Handling waits 500 ms before the wait dialog closes and the body is parsed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.dismiss();
                        String json = response.body();
                        ApiBean apiBean = JSON.parseObject(json, ApiBean.class);
                        String status = apiBean.getStatus();
                        String message = apiBean.getMessage();
                        // Only OK unlocks submit and starts the countdown. ERROR shows the server
                        // message, and any other status does nothing beyond closing the wait
                        // dialog.
                        if (status.equals("OK")) {
                            isGetMessage = true;
                            startCountdown();
                            Toasty.success(ForgetPayPwActivity.this, "发送成功!").show();
                        } else if (status.equals("ERROR")) {
                            MessageDialog.show(ForgetPayPwActivity.this, "", message);
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(Response<String> response) {
                WaitDialog.dismiss();
                // A failed request leaves isGetMessage as it was, so the number can be sent again
                // from the captcha step.
                MessageDialog.show(ForgetPayPwActivity.this, "", "\n网络不佳,请重试！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                WaitDialog.show(ForgetPayPwActivity.this, "正在获取验证码...");
            }
        });
    }

    /**
     * The base class's menu, save and cancel actions do nothing on this screen.
     */
    @Override
    public void backFinishMenu() {

    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }

    //设置点击监听
    private void initListener() {
        btnBingSend.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    //对点击进行监听处理
    @Override
    public void onClick(View v) {
        // Read up front for both buttons, though only submit uses it; trimming means a code of
        // only spaces counts as empty.
        final String code = etRegisterVerificationCode.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_bing_send://获取短信验证码
                // Sending checks the stored number for empty, short and invalid before any captcha
                // appears.
                if (StringUtils.isEmpty(phone)) {
                    Toasty.warning(this, "请输入手机号码!").show();
                    return;
                }

                if (phone.length() < 11) {
                    Toasty.warning(this, "手机号码长度不够!").show();
                    return;
                }

                if (!CommonUtils.validatePhoneNumber(phone)) {
                    Toasty.warning(this, "请输入正确的手机号码!").show();
                    return;
                }
                showPicDialog();

                break;
            case R.id.btn_submit:

                if (StringUtils.isEmpty(phone)) {
                    Toasty.warning(this, "请输入手机号码!").show();
                    return;
                }

                if (phone.length() < 11) {
                    Toasty.warning(this, "手机号码长度不够！").show();
                    return;
                }

                // Beyond the number checks, submit requires a successful SMS send and, after the
                // format check, a non-empty typed code.
                if (!isGetMessage) {
                    Toasty.warning(this, "请先获取验证码！").show();
                    return;
                }
                if (!CommonUtils.validatePhoneNumber(phone)) {
                    Toasty.warning(this, "输入正确的手机号码！").show();
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    Toasty.warning(this, "请输入短信验证码！").show();
                    return;
                }

                forgetPw(phone, code);
                break;
        }
    }

    //倒计时秒数
    private int CURR_COUNT = 60;
    //定时器
    private Timer countdownTimer = null;

    /**
     * Schedules a task with no delay and a 1-second period. Each run posts the current count and
     * then decrements it, so the handler sees 60, 59 and so on down to 0, which is 61 ticks over
     * 60 seconds. If a timer is still present, the new task is added to it.
     */
    public void startCountdown() {
        if (null == countdownTimer) {
            countdownTimer = new Timer();
        }

        //从60秒倒计时
        CURR_COUNT = 60;
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = CURR_COUNT--;
                hanlder.sendMessage(msg);
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen, so no tick keeps it alive.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    //静态内部类，防止handler消息队列未处理完毕时Activity无法被内存回收
    private static class MyHanlder extends Handler {

        /**
         * When get returns null, handleMessage drops the tick without touching any view.
         */
        private WeakReference<ForgetPayPwActivity> weakReference;

        public MyHanlder(ForgetPayPwActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ForgetPayPwActivity activity = weakReference.get();
            if (activity != null) {
                // A tick of 0 ends the countdown: the timer is cancelled and cleared, and the
                // button shows its original label and becomes clickable again. Any other value
                // shows the seconds left and keeps the button disabled.
                if (msg.what == 0) {
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }

                    activity.btnBingSend.setText("获取验证码");
                    activity.btnBingSend.setTextColor(activity.getResources().getColor(R.color.login_bt_text));
                    activity.btnBingSend.setEnabled(true);
                } else {
                    activity.btnBingSend.setText(msg.what + "s");
                    activity.btnBingSend.setEnabled(false);
                    activity.btnBingSend.setTextColor(activity.getResources().getColor(R.color.login_bt_text));
                }
            }
        }
    }

    /**
     * Posts userType 1, the phone and the typed code as a JSON body, signed the same way as
     * getMessage, with sign added after signing.
     */
    private void forgetPw(final String phone, final String authCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userType", "1");
        map.put("cellPhone", phone);
        map.put("authCode", authCode);
        String sign = ApiSign.getSign(map, "YOUR_API_SIGN_KEY");
        map.put("sign", sign);
        String json = JSON.toJSONString(map);

        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        UrlUtils urlUtils = new UrlUtils();
        String url = urlUtils.api_findUserPayPw;
        OkGo.<String>post(url).tag(url).upRequestBody(requestbody).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.dismiss();
                        String json = response.body();
                        ApiBean apiBean = JSON.parseObject(json, ApiBean.class);
                        String status = apiBean.getStatus();
                        // On OK, the phone and code are handed to SettingPayPwActivity with the
                        // value 5. isGetMessage is cleared so another attempt needs a new SMS, and
                        // a running countdown is stopped with the send button reset.
                        if (status.equals("OK")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            bundle.putString("message_code", authCode);
                            isGetMessage = false;
                            goToActivity(ForgetPayPwActivity.this, SettingPayPwActivity.class, bundle, true, 5);
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                                btnBingSend.setText("获取验证码");
                                btnBingSend.setEnabled(true);
                            }
                        } else {
                            // Any non-OK status shows the server message; isGetMessage stays set,
                            // so the same code can be retried.
                            MessageDialog.show(ForgetPayPwActivity.this, "验证提示", apiBean.getMessage());
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(Response<String> response) {
                WaitDialog.dismiss();
                MessageDialog.show(ForgetPayPwActivity.this, "验证提示", "网络不佳");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                WaitDialog.show(ForgetPayPwActivity.this, "验证中");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 from the password-setting screen is forwarded to this screen's caller
        // before it closes; other results leave it open.
        if (resultCode == 5) {
            setResult(5);
            AppManager.getAppManager().finishActivity(this);
        }
    }
}
