/*
 * Runs the password-reset screen, where the user asks for an SMS code and then sets a new
 * password. A press on the send button checks the phone number and opens a slider captcha, and a
 * passed captcha hands its token to the SMS request. A successful SMS request starts a one-second
 * timer whose ticks go through a weakly held Handler to the main thread, which shows the seconds
 * left on the send button. The submit button checks phone, code and password and posts them as
 * signed JSON. A confirmed reset closes the screen through the shared activity manager.
 */
package com.seldenix.space3721.delivery.clerk.ui.forgetpw;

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
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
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

public class ForgetPwActivity extends NormalActivity  implements View.OnClickListener{

    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.btn_bing_send)
    TextView btnBingSend;
    @BindView(R.id.tab_phone)
    TableRow tabPhone;
    @BindView(R.id.et_register_verification_code)
    EditText etRegisterVerificationCode;
    @BindView(R.id.tab_verification_code)
    TableRow tabVerificationCode;
    @BindView(R.id.et_register_three_pw)
    EditText etRegisterThreePw;
    @BindView(R.id.tl_username_and_password2)
    TableLayout tlUsernameAndPassword2;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Created while the activity is being built, so with the no-argument Handler constructor it
     * uses the main thread's looper, and timer ticks sent from the background thread update views
     * there.
     */
    private MyHanlder hanlder = new MyHanlder(this);
    /**
     * 滑动验证码
     */
    private DXCaptchaView mDxCaptchaView = null;
    private ShowPicVerificationCodeDialog showPicVerificationCodeDialog = null;
    private ShowPicVerificationCodeDialog.Builder mShowPicVerificationCodeDialogBuilder = null;

    private Timer countdownTimer = null;
    /**
     * Seconds left on the countdown; each timer tick posts the current value and then lowers it by
     * one.
     */
    private int CURR_COUNT =60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_forget_pw);
        ButterKnife.bind(this);
        setTitle(true,false,"找回密码");
        // Registers this screen with the shared manager, so its later finishActivity calls at
        // back, the key handler and reset success can close it.
        AppManager.getAppManager().addActivity(this);
        initListener();
    }
    private void initListener() {
        btnBingSend.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void backFinish() {
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void backFinishMenu() {

    }

    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //点击的是返回键
            case KeyEvent.KEYCODE_BACK:
                AppManager.getAppManager().finishActivity(this);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 滑动验证码弹框
     */
    private void showPicDialog(){
        // The dialog and the captcha view both come from the same builder, so the view handed to
        // startToLoad is the one inside the dialog being shown.
        mShowPicVerificationCodeDialogBuilder = new ShowPicVerificationCodeDialog.Builder(this);
        showPicVerificationCodeDialog = mShowPicVerificationCodeDialogBuilder.create();
        mDxCaptchaView = mShowPicVerificationCodeDialogBuilder.getDXCaptchaView();
        // 配置 appkey
        mDxCaptchaView.init("YOUR_DX_CAPTCHA_APP_ID");
        showPicVerificationCodeDialog.show();
        mDxCaptchaView.startToLoad(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> map) {
                // Only a success event is handled; any other captcha event leaves the dialog open
                // and sends no SMS.
                switch( event ) {
                    case DXCAPTCHA_SUCCESS:
                        String token = map.get("token");
                        //验证完成后，自动关闭弹框
                        showPicVerificationCodeDialog.dismiss();
                        // The number is read again here and trimmed as for the checks, so the SMS
                        // goes to what the field holds when the captcha passes.
                        final String phone = etRegisterPhone.getText().toString().trim();
                        //获取手机验证码
                        getMessage(phone,"103",token);
                        break;
                }
            }
        });
    }
    /**
     * 获取短信验证码
     */
    private void getMessage(String phone, String type,String token) {
        // The signature is computed over phone, token and type before "sign" itself is added, so
        // the sign value never covers itself.
        Map<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        params.put("token", token);
        params.put("type", type);
        params.put("sign", ApiSign.getSign(params, "YOUR_API_SIGN_KEY"));
        String url = new UrlUtils().api_getmsAuthCode;
        // GET request tagged with its URL; onStart shows the wait dialog and both onSuccess and
        // onError dismiss it.
        OkGo.<String>get(url)
                .tag(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String status = apiBean.getStatus();
                        String message = apiBean.getMessage();
                        // "OK" starts the countdown and "ERROR" shows the server message; any
                        // other status only closes the wait dialog and shows nothing.
                        if (status.equals("OK")) {
                            startCountdown();
                            Toasty.success(ForgetPwActivity.this, "发送成功").show();
                        } else if (status.equals("ERROR")) {
                            MessageDialog.show(ForgetPwActivity.this, "", message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(ForgetPwActivity.this, "", "\n网络不佳,请重试！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }


                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(ForgetPwActivity.this, "正在获取验证码");
                    }
                });

    }
    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, whichever button was pressed, so
        // leading or trailing spaces never reach the checks or the requests.
        final String phone = etRegisterPhone.getText().toString().trim();
         String seccode = etRegisterVerificationCode.getText().toString().trim();
        String nologin_pwd = etRegisterThreePw.getText().toString().trim();
        switch (v.getId()) {
            // Only the phone is checked before the captcha opens; the order is empty, then fewer
            // than 11 characters, then the pattern check, and the first failure shows a warning
            // and stops.
            case R.id.btn_bing_send:
                if (StringUtils.isEmpty(phone)) {
                    Toasty.warning(this, "请输入手机号码!").show();
                    return;
                }
                if (phone.length() < 11) {
                   Toasty.warning(this, "手机号码长度不够").show();
                    return;
                }
                if (!CommonUtils.validatePhoneNumber(phone)){
                    Toasty.warning(this, "请输入正确的手机号码").show();
                    return;
                }
                showPicDialog();
                break;
            // Submit repeats the same three phone checks, then requires a non-empty SMS code and a
            // non-empty password that passes the password rule before sending.
            case R.id.btn_submit:
                if (StringUtils.isEmpty(phone)) {
                   Toasty.warning(this, "请输入手机号码!").show();
                    return;
                }
                if (phone.length() < 11) {
                    Toasty.warning(this, "手机号码长度不够！").show();
                    return;
                }
                if (!CommonUtils.validatePhoneNumber(phone)){
                    Toasty.warning(this, "请输入正确的手机号码！").show();
                    return;
                }
                if (StringUtils.isEmpty(seccode)) {
                    Toasty.warning(this, "请输入短信验证码！").show();
                    return;
                }
                if (StringUtils.isEmpty(nologin_pwd)) {
                    Toasty.warning(this, "请输入密码！").show();
                    return;
                }
                if (!CommonUtils.validatePhonePass(nologin_pwd)){
                    Toasty.warning(this, "密码为6-16位数字和字母组合！").show();
                    return;
                }
                forgetPw(phone,nologin_pwd,seccode);
                break;

        }
    }
    /**
     * 开始验证码倒计时
     */
    public void startCountdown() {
        // One Timer is created lazily and reused while it is still set; the Handler sets the field
        // back to null when the countdown reaches zero.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // Reset to 60 so every countdown starts full; with a first tick at delay 0 and one per
        // 1000 ms, messages 60, 59, down to 0 go out, 0 arriving at about 60 seconds.
        CURR_COUNT = 60;
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // The post-decrement sends the value before lowering it, so the first message
                // carries 60, not 59.
                message.what = CURR_COUNT--;
                hanlder.sendMessage(message);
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

    /**
     * 忘记密码
     */
    private void forgetPw(String phone, String nologin_pwd,  String smsCode) {
        // Sign is computed over the four fields before it is put into the same map, and the whole
        // map, sign included, becomes the JSON body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userType", 1);
        params.put("cellPhone", phone);
        params.put("authCode", smsCode);
        params.put("passWord", nologin_pwd);
        params.put("sign", ApiSign.getSignObject(params, "YOUR_API_SIGN_KEY"));
        String s = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        String resetPassWord = new UrlUtils().api_resetPassWord;
        OkGo.<String>post(resetPassWord)
                .tag(resetPassWord)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        // On "OK" the screen stays until the user confirms the dialog; the confirm
                        // listener then closes the activity, while any other status shows the
                        // server message and keeps the form.
                        if (apiBean.getStatus().equals("OK")) {
                         MessageDialog.show(ForgetPwActivity.this,"提示","密码重置成功！","确认")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    AppManager.getAppManager().finishActivity(ForgetPwActivity.this);
                                    return false;
                                }
                            });
                        } else {
                            MessageDialog.show(ForgetPwActivity.this,"提示",apiBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(ForgetPwActivity.this,"提示","网络不佳");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }


                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(ForgetPwActivity.this,"请求中");
                    }
                });
    }
    /**
     * Static so it keeps no implicit link to the activity; the weak reference lets the screen be
     * collected while messages are still queued, and such messages are then ignored.
     */
    private static class MyHanlder extends Handler {
        private WeakReference<ForgetPwActivity> weakReference;

        public MyHanlder(ForgetPwActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ForgetPwActivity activity = weakReference.get();
            if (null != activity) {
                // A zero tick ends the countdown: the timer is cancelled and cleared so the next
                // successful send makes a fresh one, and the button gets its original label back
                // and is enabled again.
                if (msg.what == 0) {
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }
                    activity.btnBingSend.setText("获取验证码");
                    activity.btnBingSend.setTextColor(activity.getResources().getColor(R.color.login_bt_text));
                    activity.btnBingSend.setEnabled(true);
                } else {
                    // Any other value, for example 42, shows as "42s" and keeps the button
                    // disabled so no second SMS can be asked for during the countdown.
                    activity.btnBingSend.setText(msg.what + "s");
                    activity.btnBingSend.setEnabled(false);
                    activity.btnBingSend.setTextColor(activity.getResources().getColor(R.color.login_bt_text));
                }
            }
        }
    }
}
