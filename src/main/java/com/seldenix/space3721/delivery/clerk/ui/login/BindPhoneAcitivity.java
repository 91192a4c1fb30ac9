/*
 * Lets a user whose account details arrive as intent extras bind a cell phone number, then stores
 * the returned user and finishes. Tapping the send button validates the number and opens a slider
 * captcha. Its success token goes with a signed GET that asks for an SMS code. On OK, a Timer
 * counts down 60 seconds and posts each tick to a static Handler, which relabels and locks the
 * send button. Submitting posts a signed JSON body. On OK it sets bindPhone, saves the user in the
 * application and closes with result code 7; back navigation also returns 7 once bindPhone is set.
 */
package com.seldenix.space3721.delivery.clerk.ui.login;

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
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dingxiang.mobile.captcha.DXCaptchaEvent;
import com.dingxiang.mobile.captcha.DXCaptchaListener;
import com.dingxiang.mobile.captcha.DXCaptchaView;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.Notification;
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

/**
 * 绑定手机
 */
public class BindPhoneAcitivity extends NormalActivity implements View.OnClickListener{

    //绑定手机状态
    private boolean bindPhone = false;
    /**
     * Views are assigned by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.tab_phone)
    TableRow tabPhone;
    @BindView(R.id.et_register_verification_code)
    EditText etRegisterVerificationCode;
    @BindView(R.id.btn_bing_send)
    TextView btnBingSend;
    @BindView(R.id.tab_verification_code)
    TableRow tabVerificationCode;
    @BindView(R.id.tl_username_and_password2)
    TableLayout tlUsernameAndPassword2;
    @BindView(R.id.btn_register_next)
    Button btnRegisterNext;
    //图像验证码控件和所在对话框
    private DXCaptchaView mDxCaptchaView = null;
    /**
     * Both the dialog and its builder are replaced on every showPicDialog call, so they hold only
     * the latest captcha.
     */
    private ShowPicVerificationCodeDialog showPicVerificationCodeDialog = null;
    private ShowPicVerificationCodeDialog.Builder mShowPicVerificationCodeDialogBuilder = null;
    //获取验证码计时器
    private Timer countdownTimer = null;
    /**
     * Seconds left in the countdown; startCountdown resets it to 60, and each timer tick sends its
     * value before decrementing it.
     */
    private int CURR_COUNT = 60;
    /**
     * Built during field initialisation on the thread that creates the activity, so the
     * no-argument Handler delivers ticks on that thread's looper, which is the UI thread.
     */
    private MyHanlder hanlder = new MyHanlder(BindPhoneAcitivity.this);
    //微信账号信息
    private String wxOpenId = "";
    private String wxNiketName = "";
    private String wxHeadUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局内容
        setContentView(R.layout.module_activity_bind_phone);
        // Must follow setContentView, because binding looks the views up in the window's decor
        // view and fails on a missing one.
        ButterKnife.bind(this);

        //设置顶部标题栏
        setTitle(true, false, "绑定手机号");

        AppManager.getAppManager().addActivity(this);

        // getExtras returns null when the intent carries no extras, so each key is checked on its
        // own and any subset may be present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("wxOpenId")){
            this.wxOpenId = bundle.getString("wxOpenId");
        }

        if (bundle != null && bundle.containsKey("wxNiketName")){
            this.wxNiketName = bundle.getString("wxNiketName");
        }

        if (bundle != null && bundle.containsKey("wxHeadUrl")){
            this.wxHeadUrl = bundle.getString("wxHeadUrl");
        }

        //话术
        tvDesc.setText("您的微信账号 "+this.wxNiketName+" 通过验证");

        //初始化点击监听器
        initListener();
    }

    private void initListener() {
        btnBingSend.setOnClickListener(this);
        btnRegisterNext.setOnClickListener(this);
    }

    @Override
    public void backFinish() {
        // Result 7 is set only after a successful bind; otherwise the activity finishes without
        // calling setResult, so the caller sees the platform default of RESULT_CANCELED.
        if (bindPhone){
            setResult(7);
            AppManager.getAppManager().finishActivity(this);
        }else {
            // 结束Activity, 将Activity从堆栈中移除
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same result rule as backFinish; the event is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bindPhone){
                setResult(7);
                AppManager.getAppManager().finishActivity(this);
            }else {
                // 结束Activity, 将Activity从堆栈中移除
                AppManager.getAppManager().finishActivity(this);
            }
        }
        return super.onKeyDown(keyCode, event);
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

    /**
     * 显示验证码对话框
     */
    private void showPicDialog() {
        mShowPicVerificationCodeDialogBuilder = new ShowPicVerificationCodeDialog.Builder(BindPhoneAcitivity.this);
        showPicVerificationCodeDialog = mShowPicVerificationCodeDialogBuilder.create();
        // The captcha view belongs to the freshly created builder and must be initialised with the
        // app ID before startToLoad.
        mDxCaptchaView = mShowPicVerificationCodeDialogBuilder.getDXCaptchaView();
        mDxCaptchaView.init("YOUR_DX_CAPTCHA_APP_ID");
        showPicVerificationCodeDialog.show();
        mDxCaptchaView.startToLoad(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent type, Map<String, String> info) {
                // Only DXCAPTCHA_SUCCESS is acted on; any other event leaves the dialog open.
                switch (type){
                    case DXCAPTCHA_SUCCESS:
                        String token = info.get("token");
                        showPicVerificationCodeDialog.dismiss();
                        //滑动验证通过后发送短信验证码
                        String phone = etRegisterPhone.getText().toString().trim();
                        getMessage(phone,"110",token);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getMessage(String phone, String type, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cellPhone",phone);
        params.put("token", token);
        params.put("type",type);
        // The sign is computed over the map while it holds only cellPhone, token and type, and is
        // then added as a fourth parameter.
        params.put("sign", ApiSign.getSign(params, "YOUR_SIGN_KEY"));
        String url = new UrlUtils().api_getmsAuthCode;
        OkGo.<String>get(url)
                .tag(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(),ApiBean.class);
                        String status = apiBean.getStatus();
                        String message = apiBean.getMessage();
                        // A status other than OK or ERROR only closes the wait dialog and shows
                        // nothing.
                        if (status.equals("OK")){
                            //倒计时功能
                            startCountdown();
                            Toasty.success(BindPhoneAcitivity.this,"发送成功！").show();
                        }else if (status.equals("ERROR")){
                            MessageDialog.show(BindPhoneAcitivity.this,"发送验证码",message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(BindPhoneAcitivity.this,"发送验证码","\n" +
                                "网络不佳,请重试！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(BindPhoneAcitivity.this,"正在获取验证码");
                    }
                });
    }

    /**
     * 获取验证码倒计时
     */
    public void startCountdown(){

        // A Timer cancelled by the handler's final tick is set to null there, so a new one is
        // created here; a cancelled Timer cannot schedule again.
        if (countdownTimer == null){
            countdownTimer = new Timer();
        }

        CURR_COUNT = 60;

        // The task runs at once and then every 1000 ms on the timer thread. Because of the
        // post-decrement it sends 60, 59, … 1 and then 0 about 60 seconds later; the handler
        // treats 0 as the end.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks travel as messages because the button may only be changed on the UI
                // thread, not on the timer thread.
                Message message = new Message();
                message.what = CURR_COUNT --;
                hanlder.sendMessage(message);
            }
        },0,1000);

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
     * Static, so it keeps no implicit reference to the activity. Queued messages hold only the
     * weak reference, which lets the activity be collected.
     */
    private static class MyHanlder extends Handler{

        private WeakReference<BindPhoneAcitivity> weakReference;

        public MyHanlder(BindPhoneAcitivity acitivity){
            weakReference = new WeakReference<>(acitivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BindPhoneAcitivity acitivity = weakReference.get();
            // Once the activity has been collected, any message still queued is dropped.
            if (acitivity !=null) {
                // Tick 0 cancels and clears the timer and restores the button. Any other value
                // shows the remaining seconds and keeps the button disabled, so no second SMS
                // request can start during the countdown.
                if (msg.what == 0) {
                    if (acitivity.countdownTimer != null) {
                        acitivity.countdownTimer.cancel();
                        acitivity.countdownTimer = null;
                    }
                    acitivity.btnBingSend.setText("获取验证码");
                    acitivity.btnBingSend.setTextColor(acitivity.getResources().getColor(R.color.login_bt_text));
                    acitivity.btnBingSend.setEnabled(true);
                } else {
                    acitivity.btnBingSend.setText(msg.what + "s");
                    acitivity.btnBingSend.setEnabled(false);
                    acitivity.btnBingSend.setTextColor(acitivity.getResources().getColor(R.color.login_bt_text));
                }
            }
        }
    }

    /**
     * 控件点击事件区
     */
    @Override
    public void onClick(View view) {

        // Both fields are read up front because both buttons validate the phone; only the submit
        // path uses the code.
        String phone = etRegisterPhone.getText().toString().trim();
        String code = etRegisterVerificationCode.getText().toString().trim();

        switch (view.getId()){
            //获取验证码
            case R.id.btn_bing_send:

                //请输入手机号码
                if (StringUtils.isEmpty(phone)){
                    Notification.show(BindPhoneAcitivity.this,
                            "请输入手机号码!",
                            DialogSettings.STYLE.STYLE_MATERIAL, Notification.DURATION_TIME.SHORT);
                    return;
                }

                //手机号码长度不够
                if (phone.length() < 11){
                    Notification.show(BindPhoneAcitivity.this,"手机号码长度不够");
                    return;
                }

                if (!CommonUtils.validatePhoneNumber(phone)){
                    Notification.show(BindPhoneAcitivity.this,"请输入正确的手机号码");
                    return;
                }

                //获取验证码进行图形验证码（滑动验证）
                showPicDialog();

                break;
            //提交
            case R.id.btn_register_next:

                //请输入手机号码
                if (StringUtils.isEmpty(phone)){
                    Notification.show(BindPhoneAcitivity.this,
                            "请输入手机号码!",
                            DialogSettings.STYLE.STYLE_MATERIAL, Notification.DURATION_TIME.SHORT);
                    return;
                }

                //手机号码长度不够
                if (phone.length() < 11){
                    Notification.show(BindPhoneAcitivity.this,"手机号码长度不够！");
                    return;
                }

                if (!CommonUtils.validatePhoneNumber(phone)){
                    Notification.show(BindPhoneAcitivity.this,"请输入正确的手机号码！");
                    return;
                }

                //请输入短信验证码
                if (StringUtils.isEmpty(code)){
                    Notification.show(BindPhoneAcitivity.this,"请输入短信验证码！");
                    return;
                }

                bindPhone(phone,code,this.wxNiketName,this.wxHeadUrl);

                break;
            default:
                break;

        }

    }

    /**
     * 绑定手机号码
     */
    private void bindPhone(String phone, String code,String niketName, String headUrl) {

        // The map has Object values so that userType goes out as the integer 1. getSignObject
        // signs all six entries, and the sign is then serialised with them into the JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("userType",1);
        params.put("cellPhone", phone);
        params.put("authCode",code);
        params.put("wxOpenId",this.wxOpenId);
        params.put("wxNickName",niketName);
        params.put("wxHeadImgUrl",headUrl);
        params.put("sign", ApiSign.getSignObject(params, "YOUR_SIGN_KEY"));
        String json = JSON.toJSONString(params);
        // Unlike getMessage, which sends query parameters, this request carries its data as a
        // UTF-8 JSON body.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType,json);
        String url = new UrlUtils().api_wxBindCellPhone;
        OkGo.<String>post(url)
                .tag(url)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        // bindPhone becomes true on any OK status, even when no user info parses.
                        // In that case no tip is shown and the activity stays open, but back
                        // navigation now returns 7.
                        if (apiBean.getStatus().equals("OK")){
                            bindPhone = true;
                            // On OK the message field holds the user info as a JSON string and is
                            // parsed a second time into UserInfoBean.
                            UserInfoBean userInfoBean = JSONObject.parseObject(apiBean.getMessage(),
                                    new TypeReference<UserInfoBean>(){});
                            if (userInfoBean != null){
                                //保存用户信息数据
                                DeliveryClerkApp deliveryClerkApp = (DeliveryClerkApp) getApplicationContext();
                                deliveryClerkApp.imdata.saveUserInfoBean(userInfoBean);
                                // The tag is "h" followed by the user code, for example "h1001"
                                // for code 1001.
                                deliveryClerkApp.registerTag("h"+userInfoBean.getUserCode());
                                deliveryClerkApp.imdata.setUserLoginState(true);

                                //弹出绑定成功，然后关闭当前界面
                                TipDialog.show(BindPhoneAcitivity.this,"绑定成功！",
                                        TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        setResult(7);
                                        AppManager.getAppManager().finishActivity(BindPhoneAcitivity.this);
                                    }
                                });
                            }
                        }else {
                            MessageDialog.show(BindPhoneAcitivity.this,"绑定手机提示",apiBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(BindPhoneAcitivity.this,"绑定手机提示","网络不佳");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(BindPhoneAcitivity.this,"绑定中");
                    }
                });

    }

}
