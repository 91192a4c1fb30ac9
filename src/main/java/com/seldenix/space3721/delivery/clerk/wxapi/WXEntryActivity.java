/*
 * Logs the clerk in by one of three routes, all ending in postForUser: phone and SMS code, phone
 * and password, or a WeChat authorization code. On the SMS path, the send button runs checkPhone,
 * then showPicDialog. When the captcha succeeds, getMessage requests the code and then
 * startCountdown runs, whose Timer ticks pass through MyHanlder to update the button on the main
 * thread. On the WeChat path, a SendAuth request goes out and the reply arrives through
 * handleIntent at onResp, which calls wxLogin. isPasswordLogin, toggled in onClick, decides both
 * the input field's type and the key that login sends.
 */
package com.seldenix.space3721.delivery.clerk.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seldenix.space3721.delivery.clerk.ui.agreement.UserAgreementActivity;
import com.seldenix.space3721.delivery.clerk.ui.forgetpw.ForgetPwActivity;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.login.BindPhoneAcitivity;
import com.seldenix.space3721.delivery.clerk.ui.welcom.WelcomGuideActivity;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.CommonUtils;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.ShowPicVerificationCodeDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * Login screen: phone and SMS code (the captcha before each code request), or phone and password
 * after tv_message_login switches the mode; WeChat login, which sends an unbound account to
 * BindPhoneAcitivity (result 7). It is also WeChat's callback activity.
 */
public class WXEntryActivity extends NormalActivity implements View.OnClickListener, IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * ButterKnife.bind in onCreate fills these fields; they are null before that call.
     */
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.tab_phone)
    TableRow tabPhone;
    @BindView(R.id.et_login_verification_code)
    EditText etLoginVerificationCode;
    @BindView(R.id.btn_bing_send)
    TextView btnBingSend;
    @BindView(R.id.tab_verification_code)
    TableRow tabVerificationCode;
    @BindView(R.id.tl_username_and_password2)
    TableLayout tlUsernameAndPassword2;
    @BindView(R.id.btn_login_login)
    Button btnLoginLogin;
    @BindView(R.id.tv_message_login)
    TextView tvMessageLogin;
    @BindView(R.id.tv_forget_pw)
    TextView tvForgetPw;
    @BindView(R.id.img_weixin_login)
    ImageView imgWeixinLogin;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.ib_test)
    ImageButton ibTest;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_webchat_login)
    LinearLayout llWebchatLogin;
    @BindView(R.id.tv_user_agreement2)
    TextView tvUserAgreement2;

    /**
     * Created during construction on the main thread, so this handler runs its messages on the
     * main thread even though the Timer sends them from its own thread.
     */
    private MyHanlder hanlder = new MyHanlder(this);
    private ShowPicVerificationCodeDialog showPicVerificationCodeDialog = null;
    /**
     * Null while no countdown is running. startCountdown sets it, and it is cancelled and cleared
     * by the zero tick or by onDestroy.
     */
    private Timer countdownTimer = null;
    /**
     * Seconds left in the SMS countdown. The Timer thread decrements it and sends each value as
     * message.what.
     */
    private int CURR_COUNT = 60;
    //false:验证码登录 ; true:密码登录
    private boolean isPasswordLogin = false;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_login);
        ButterKnife.bind(this);
        setTitle(false, false, "登录");
        // Registered here so goHome can finish this screen through the same AppManager.
        AppManager.getAppManager().addActivity(this);
        btnBingSend.setOnClickListener(this);
        btnLoginLogin.setOnClickListener(this);
        tvMessageLogin.setOnClickListener(this);
        tvForgetPw.setOnClickListener(this);
        imgWeixinLogin.setOnClickListener(this);
        llWebchatLogin.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvUserAgreement2.setOnClickListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        // When WeChat starts this activity to deliver an authorization result, this call passes
        // the result to onResp. registerApp runs first.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent before it is handled. This relies on
        // onCreate having created wxApi.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click. In password mode, the code field holds the
        // password.
        String phone = etLoginPhone.getText().toString().trim();
        String code = etLoginVerificationCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_bing_send:
                // The captcha appears only for a valid phone number, and the SMS request itself
                // waits for the captcha to pass.
                if (checkPhone(phone)) {
                    showPicDialog();
                }
                break;
            case R.id.btn_login_login:
                if (!checkPhone(phone)) {
                    return;
                }
                // Only emptiness is checked here. The same field feeds either authCode or passWord
                // in login.
                if (StringUtils.isEmpty(code)) {
                    Toasty.warning(this, isPasswordLogin ? "请输入密码！" : "请输入短信验证码！").show();
                    return;
                }
                login(phone, code);
                break;
            case R.id.tv_message_login:
                isPasswordLogin = !isPasswordLogin;
                // The field is cleared so that text typed in one mode is not sent as the other
                // mode's credential.
                etLoginVerificationCode.setText("");
                etLoginVerificationCode.setHint(isPasswordLogin ? "请输入密码" : "请输入验证码");
                // A numeric keyboard is used for SMS codes and masked text for passwords.
                etLoginVerificationCode.setInputType(isPasswordLogin
                        ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_NUMBER);
                // The send button is hidden in password mode because no SMS code is involved.
                btnBingSend.setVisibility(isPasswordLogin ? View.GONE : View.VISIBLE);
                tvMessageLogin.setText(isPasswordLogin ? "验证码登录" : "密码登录");
                break;
            case R.id.tv_forget_pw:
                goToActivity(this, ForgetPwActivity.class);
                break;
            case R.id.img_weixin_login:
            case R.id.ll_webchat_login:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "delivery_clerk_login";
                // Only sends the request. WeChat's answer comes back later through onResp.
                wxApi.sendReq(req);
                break;
            case R.id.tv_user_agreement:
            case R.id.tv_user_agreement2:
                Bundle bundle = new Bundle();
                // Both links open the same url_agreement page; only the title in the bundle
                // differs.
                bundle.putString("userUrl", new UrlUtils().url_agreement);
                bundle.putString("title", v.getId() == R.id.tv_user_agreement ? "用户协议" : "隐私政策");
                goToActivity(this, UserAgreementActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: empty, shorter than 11 characters, then validatePhoneNumber. The
     * first failure shows its warning and returns false. A 10-digit entry gets "手机号码长度不够" without
     * reaching the format check.
     */
    private boolean checkPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            Toasty.warning(this, "请输入手机号码!").show();
            return false;
        }
        if (phone.length() < 11) {
            Toasty.warning(this, "手机号码长度不够").show();
            return false;
        }
        if (!CommonUtils.validatePhoneNumber(phone)) {
            Toasty.warning(this, "请输入正确的手机号码").show();
            return false;
        }
        return true;
    }

    /**
     * 滑动验证码弹框: the SMS code is asked for once the captcha passes.
     */
    private void showPicDialog() {
        ShowPicVerificationCodeDialog.Builder builder = new ShowPicVerificationCodeDialog.Builder(this);
        // A new dialog and captcha view are built on every send click that passes checkPhone.
        showPicVerificationCodeDialog = builder.create();
        DXCaptchaView dxCaptchaView = builder.getDXCaptchaView();
        // The captcha view is initialized with its app id before startToLoad, which needs it.
        dxCaptchaView.init("YOUR_DX_CAPTCHA_APP_ID");
        showPicVerificationCodeDialog.show();
        dxCaptchaView.startToLoad(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> map) {
                // Only the success event acts. Any other event leaves the dialog open, so the user
                // can retry or cancel.
                if (event == DXCaptchaEvent.DXCAPTCHA_SUCCESS) {
                    showPicVerificationCodeDialog.dismiss();
                    // The phone is read from the field again at this point, together with the
                    // token the captcha returned, and sent with type "101".
                    getMessage(etLoginPhone.getText().toString().trim(), "101", map.get("token"));
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getMessage(String phone, String type, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        params.put("token", token);
        params.put("type", type);
        // The sign is computed over cellPhone, token and type, before the sign itself is put into
        // the map.
        params.put("sign", ApiSign.getSign(params, "YOUR_SIGN_KEY"));
        String url = new UrlUtils().api_getmsAuthCode;
        // Sends a GET with these values as request parameters.
        OkGo.<String>get(url)
                .tag(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        // Only an "OK" status starts the 60-second countdown. Any other status
                        // shows the server's message and leaves the button usable.
                        if (apiBean.getStatus().equals("OK")) {
                            startCountdown();
                            Toasty.success(WXEntryActivity.this, "发送成功").show();
                        } else {
                            MessageDialog.show(WXEntryActivity.this, "发送验证码", apiBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        // On a network failure no countdown starts, so the user can ask again at
                        // once.
                        MessageDialog.show(WXEntryActivity.this, "", "\n网络不佳,请重试！");
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The wait dialog opens when the request starts and is dismissed in both
                        // onSuccess and onError.
                        WaitDialog.show(WXEntryActivity.this, "正在获取验证码");
                    }
                });
    }

    /**
     * 登录: with the SMS code, or with the password in password mode.
     */
    private void login(String phone, String codeOrPassword) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userType", 1);
        params.put("cellPhone", phone);
        // The key follows the mode: passWord in password mode, otherwise authCode. The value comes
        // from the same field in both modes.
        params.put(isPasswordLogin ? "passWord" : "authCode", codeOrPassword);
        // Computed over the map as filled so far, so any parameter added after this line is not
        // covered by the sign.
        params.put("sign", ApiSign.getSignObject(params, "YOUR_SIGN_KEY"));
        postForUser(new UrlUtils().api_login, params, "登录中");
    }

    /**
     * 微信授权后用授权码登录
     */
    private void wxLogin(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        // The code is the one WeChat returned in SendAuth.Resp. It is signed the same way as
        // login.
        params.put("sign", ApiSign.getSignObject(params, "YOUR_SIGN_KEY"));
        postForUser(new UrlUtils().api_wxLogin, params, "微信登录中");
    }

    private void postForUser(String url, HashMap<String, Object> params, final String waitText) {
        // Unlike getMessage, the parameters and their sign travel as a JSON body, not as request
        // parameters.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
        OkGo.<String>post(url)
                .tag(url)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        if (apiBean.getStatus().equals("OK")) {
                            // On success, the message field carries the user's JSON, which is
                            // parsed a second time here.
                            UserInfoBean userInfoBean = JSON.parseObject(apiBean.getMessage(), UserInfoBean.class);
                            // An empty user code marks a WeChat account with no phone bound. Its
                            // WeChat id, nickname and avatar go to the bind screen under the keys
                            // given here.
                            if (StringUtils.isEmpty(userInfoBean.getUserCode())) {
                                //微信账号未绑定手机号
                                Bundle bundle = new Bundle();
                                bundle.putString("wxOpenId", userInfoBean.getWxOpenId());
                                bundle.putString("wxNiketName", userInfoBean.getWxNickName());
                                bundle.putString("wxHeadUrl", userInfoBean.getWxHeadImgUrl());
                                // onActivityResult acts on result code 7 from this bind screen.
                                goToActivity(WXEntryActivity.this, BindPhoneAcitivity.class, bundle, true, 7);
                            } else {
                                // The user is saved, the push tag "h" plus the user code is
                                // registered (user code 1001 gives "h1001"), and the logged-in
                                // flag is set, all before goHome leaves the screen.
                                DeliveryClerkApp deliveryClerkApp = (DeliveryClerkApp) getApplicationContext();
                                deliveryClerkApp.imdata.saveUserInfoBean(userInfoBean);
                                deliveryClerkApp.registerTag("h" + userInfoBean.getUserCode());
                                deliveryClerkApp.imdata.setUserLoginState(true);
                                goHome();
                            }
                        } else {
                            // A failed login stays on this screen and shows the server's message.
                            MessageDialog.show(WXEntryActivity.this, "登录提示", apiBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(WXEntryActivity.this, "登录提示", "网络不佳");
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(WXEntryActivity.this, waitText);
                    }
                });
    }

    private void goHome() {
        //首次登录先看引导页
        goToActivity(this, ((DeliveryClerkApp) getApplicationContext()).imdata.getGuideShown() ? MainActivity.class : WelcomGuideActivity.class);
        // Closes the login screen so back does not return to it.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //绑定手机号成功，已登录
        if (resultCode == 7) {
            goHome();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A cancel, a refusal or any response that is not a SendAuth.Resp falls to the warning.
        // For example, when the user cancels in WeChat, errCode is not ERR_OK and "微信授权失败"
        // appears.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            Toasty.warning(this, "微信授权失败").show();
        }
    }

    /**
     * 开始验证码倒计时
     */
    public void startCountdown() {
        // An existing timer is reused. The count itself restarts from 60 on every call.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        CURR_COUNT = 60;
        // The first run has no delay and later runs follow every 1000 ms. The messages carry 60,
        // 59, down to 0: 61 ticks over 60 seconds, and the zero tick stops the timer.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // The post-decrement sends the value before it drops, so the first message carries
                // 60.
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

    @Override
    public void btnCancle() {

    }

    @Override
    public void btnSave() {

    }

    @Override
    public void backFinish() {

    }

    @Override
    public void backFinishMenu() {

    }

    /**
     * Static, holding the activity only through a weak reference, so queued ticks do not keep a
     * destroyed activity alive. Once the activity is gone, messages are dropped.
     */
    private static class MyHanlder extends Handler {
        private WeakReference<WXEntryActivity> weakReference;

        public MyHanlder(WXEntryActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WXEntryActivity activity = weakReference.get();
            if (null != activity) {
                // On the zero tick, the timer is cancelled and the button is restored and enabled
                // so another code can be requested.
                if (msg.what == 0) {
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }
                    activity.btnBingSend.setText("获取验证码");
                    activity.btnBingSend.setEnabled(true);
                } else {
                    // A tick of 45 shows "45s" and keeps the button disabled, which blocks a
                    // second request during the countdown.
                    activity.btnBingSend.setText(msg.what + "s");
                    activity.btnBingSend.setEnabled(false);
                }
                // The same text color is applied in both states.
                activity.btnBingSend.setTextColor(activity.getResources().getColor(R.color.login_bt_text));
            }
        }
    }
}
