/*
 * Lets a signed-in clerk change the phone number bound to the account, in two server calls.
 * Tapping the send button checks the typed number and opens a captcha dialog. A passed captcha
 * triggers a signed GET asking for an SMS code, and an OK reply starts a 60-second countdown. A
 * background Timer sends each tick to MyHanlder, which relabels the send button on the main
 * thread. Tapping next checks the number and code, then posts a signed JSON body. On success the
 * login state is cleared and every activity is finished in favour of WXEntryActivity.
 */
package com.seldenix.space3721.delivery.clerk.ui.personnalcenter;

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
import com.seldenix.space3721.delivery.clerk.view.ShowPicVerificationCodeDialog;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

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
 * Screen for replacing the bound phone number; it handles its own button clicks and shares the
 * timer, count and send button with the handler.
 */
public class UpdatePhoneActivity extends NormalActivity implements View.OnClickListener{

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.tab_phone)
    TableRow tabPhone;
    @BindView(R.id.et_register_verification_code)
    EditText etRegisterVerificationCode; //短信验证码
    @BindView(R.id.btn_bing_send)
    TextView btnBingSend;
    @BindView(R.id.tab_verification_code)
    TableRow tabVerificationCode;
    @BindView(R.id.tl_username_and_password2)
    TableLayout tlUsernameAndPassword2;
    @BindView(R.id.btn_register_next)
    Button btnRegisterNext;

    /**
     * Created while the activity is constructed on the main thread, so the Timer thread's tick
     * messages are handled on the main looper, where touching views is allowed.
     */
    private MyHanlder hanlder = new MyHanlder(this);
    /**修改手机号 修改成功 ,需要重新登陆*/
    private boolean isUpdateSucess =false;

    /**-------------验证码-----------------*/
    /**图形验证码View*/
    private DXCaptchaView mDxCaptchaView = null;
    /**获取验证码弹窗*/
    private ShowPicVerificationCodeDialog showPicVerificationCodeDialog = null;
    /**获取验证码Builder*/
    private ShowPicVerificationCodeDialog.Builder mShowPicVerificationCodeDialogBuilder = null;
    /**
     * Created lazily by startCountdown and cancelled and nulled both when the count reaches zero
     * and in onDestroy.
     */
    private Timer countdownTimer = null;
    /**获取验证码间隔*/
    private int CURR_COUNT = 60;

    /**----------lifee-----------*/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_update_phone);

        ButterKnife.bind(this);
        setTitle(true,false,"修改手机号码");
        initListener();
        AppManager.getAppManager().addActivity(this);

        // The current number is read from the app-wide user info, not from the layout or the
        // intent.
        String cellPhone = ((DeliveryClerkApp)getApplicationContext()).imdata.getUserInfoBean().getCellPhone();
        if (!StringUtils.isEmpty(cellPhone)){
            // Numbers of 11 or more characters are masked to the first three and last four, so
            // 12345678901 shows as 123****8901.
            if ( cellPhone.length() >= 11){
                tvDesc.setText("当前已绑定手机号"+cellPhone.substring(0,3)+"****"+cellPhone.substring(cellPhone.length()-4,cellPhone.length()));
            }else {
                // Shorter numbers are shown unmasked; an empty number leaves the description text
                // as the layout set it.
                tvDesc.setText("当前已绑定手机号"+cellPhone);
            }
        }
    }

    /**初始化按钮点击事件*/
    private void initListener() {
        btnBingSend.setOnClickListener(this);
        btnRegisterNext.setOnClickListener(this);
    }

    /**导航条返回*/
    @Override
    public void backFinish() {
        // When isUpdateSucess is set, WXEntryActivity is opened before this screen closes;
        // otherwise the screen just closes.
        if(isUpdateSucess){
            goToActivity(this,WXEntryActivity.class);
            AppManager.getAppManager().finishActivity(this);
        }else {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    /**虚拟返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same rule as backFinish to the hardware back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isUpdateSucess){
                goToActivity(this,WXEntryActivity.class);
                AppManager.getAppManager().finishActivity(this);
            }else {
                AppManager.getAppManager().finishActivity(this);
            }

        }
        // Back is consumed here; the other keys go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /*
    * 弹出图形验证码框
    * */
    private void showPicDialog() {
        // A new builder and dialog are made on every send tap, so each attempt gets a fresh
        // captcha view.
        mShowPicVerificationCodeDialogBuilder = new ShowPicVerificationCodeDialog.Builder(this);
        showPicVerificationCodeDialog = mShowPicVerificationCodeDialogBuilder.create();
        mDxCaptchaView = mShowPicVerificationCodeDialogBuilder.getDXCaptchaView();
        mDxCaptchaView.init("YOUR_DX_CAPTCHA_APP_ID");//验证码 appId
        // The dialog is shown before loading begins, so the captcha loads inside the visible view.
        showPicVerificationCodeDialog.show();
        mDxCaptchaView.startToLoad(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> params) {
                // Only the success event is handled; any other event is ignored and the dialog
                // stays open.
                switch (event) {
                    case DXCAPTCHA_SUCCESS: {
                        // The captcha token is passed with the SMS request, and the phone is read
                        // from the field again at this moment.
                        String token = params.get("token");
                        showPicVerificationCodeDialog.dismiss();
                        String phone = etRegisterPhone.getText().toString().trim();
                        // 请求短信
                        getMessage(phone, "106", token);
                        break;
                    }
                }
            }
        });

    }

    /**
     * @describe 发送短信
     */
    private void getMessage(String phone, String type, String token) {


        // The signature is computed over cellPhone, token and type before sign itself is added, so
        // sign is not part of its own input.
        Map<String, String> basemap = new HashMap<>();
        basemap.put("cellPhone", phone);
        basemap.put("token", token);
        basemap.put("type", type);
        String sign = ApiSign.getSign(basemap, "YOUR_SIGN_KEY");
        basemap.put("sign", sign);

        /**发送验证码*/
        String url = new UrlUtils().api_getmsAuthCode;
        // Tagging by URL lets pending requests to this endpoint be cancelled as a group.
        OkGo.<String>get(url) // 请求方式和请求url
                .tag(url)// 请求的 tag, 主要用于取消对应的请求
                .params(basemap)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(final Response<String> response) {
                        // The reply is handled 500 ms later, and the wait dialog stays up until
                        // then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WaitDialog.dismiss();
                                ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                                String status = apiBean.getStatus();
                                String message = apiBean.getMessage();
                                // A status other than OK or ERROR shows nothing and leaves the
                                // countdown off.
                                if (status.equals("OK")) {
                                    // The countdown starts only after the server accepts, so after
                                    // a failure the send button stays usable.
                                    startCountdown();
                                    Toasty.success(UpdatePhoneActivity.this, "发送成功").show();

                                } else if (status.equals("ERROR")) {
                                    MessageDialog.show(UpdatePhoneActivity.this, "发送验证码", message);
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(UpdatePhoneActivity.this, "发送验证码", "网络不佳,请重试！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The wait dialog opened here is dismissed either in the delayed success
                        // handler or in onError.
                        WaitDialog.show(UpdatePhoneActivity.this, "正在获取验证码");
                    }
                });

    }

    /**----------监听点击事件----------*/
    @Override
    public void onClick(View view) {

        // Both fields are read on every click, even though the send button uses only the phone.
        String newPhone = etRegisterPhone.getText().toString().trim();
        String verificationCode = etRegisterVerificationCode.getText().toString().trim();

        switch (view.getId()) {
            // Checks run in order (empty, shorter than 11, then the CommonUtils format test); the
            // first that fails shows a warning and returns.
            case R.id.btn_bing_send:
                 // 发送验证码
                if (StringUtils.isEmpty(newPhone)) {
                    Toasty.warning(this, "请输入手机号码!").show();
                    return;
                } else if (newPhone.length() < 11) {
                    Toasty.warning(this, "手机号码长度不够!").show();
                    return;
                } else if (!CommonUtils.validatePhoneNumber(newPhone)) {
                    Toasty.warning(this, "请输入正确的手机号码!").show();
                    return;
                }

                // The SMS request is sent only after the captcha passes, from the listener set in
                // showPicDialog.
                showPicDialog();
                break;

            // Same phone checks as for sending, plus a non-empty SMS code.
            case R.id.btn_register_next:
                // 验证修改手机号码：newPhone verificationCode
                if (StringUtils.isEmpty(newPhone)) {
                    Toasty.warning(this, "请输入手机号码!").show();
                    return;
                } else if (newPhone.length() < 11) {
                    Toasty.warning(this, "手机号码长度不够！").show();
                    return;
                } else if (!CommonUtils.validatePhoneNumber(newPhone)) {
                    Toasty.warning(this, "请输入正确的手机号码！").show();
                    return;
                } else if (StringUtils.isEmpty(verificationCode)) {
                    Toasty.warning(this, "请输入短信验证码！").show();
                    return;
                }

                // The SMS code is passed to the server as typed; this screen does not check it.
                updatePhone(newPhone, verificationCode);

                break;
        }
    }

    /**@describe 仿验证码点击后-60s */
    public void startCountdown() {

        // An existing timer is reused.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // Resets the count so that a new countdown always starts from 60.
        CURR_COUNT = 60;
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // The count is sent, then decremented. The first tick, at delay 0, carries 60, and
                // the tick at 60 seconds carries 0. So the button shows 60s down to 1s, then
                // resets.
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
            // Nulling the field lets a later startCountdown create a new timer.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


    /**---------以下保存时使用,没有暂存----------*/
    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }

    @Override
    public void backFinishMenu() {

    }

    /**
     * @describe 修改手机号码
     */
    private void updatePhone(String newphone, String verificationCode) {

        Map<String, String> basemap = new HashMap<>();

        // The request body is signed over userCode, cellPhone and authCode.
        basemap.put("userCode", ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean().getUserCode());
        basemap.put("cellPhone", newphone);
        basemap.put("authCode", verificationCode);
        String sign = ApiSign.getSign(basemap, "YOUR_SIGN_KEY");
        basemap.put("sign", sign);

        // Unlike the SMS request, the parameters and sign go as a JSON body instead of query
        // parameters.
        String JsonData = JSON.toJSONString(basemap);

        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(type, JsonData);
        String url = new UrlUtils().api_modifyCellPhone;

        OkGo.<String>post(url)
                .tag(url)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(final Response<String> response) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WaitDialog.dismiss();
                                ApiBean apibean = JSON.parseObject(response.body(), ApiBean.class);
                                // On OK the user must confirm a dialog before logout and the
                                // restart at WXEntryActivity happen; other statuses show the
                                // server message.
                                if (apibean.getStatus().equals("OK")) {
                                    MessageDialog.show(UpdatePhoneActivity.this, "修改手机号码", "手机号码修改成功,请重新登录！", "确认")
                                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    // 退出登陆
                                                    ((DeliveryClerkApp) getApplicationContext()).imdata.setUserLoginState(false);
                                                    // finishAllActivity runs after WXEntryActivity is
                                                    // started.
                                                    goToActivity(UpdatePhoneActivity.this, WXEntryActivity.class);
                                                    AppManager.getAppManager().finishAllActivity();
                                                    return true;
                                                }
                                            });
                                } else {
                                    MessageDialog.show(UpdatePhoneActivity.this, "修改手机号码", apibean.getMessage());
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        // Network failures show a fixed message instead of a server message.
                        MessageDialog.show(UpdatePhoneActivity.this, "修改手机号码", "网络不佳");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The wait dialog is dismissed either in the delayed success handler or in
                        // onError.
                        WaitDialog.show(UpdatePhoneActivity.this, "修改中");
                    }
                });
    }

    /**----------handller:用于获取验证码----------*/
    private static class MyHanlder extends Handler {
        /**
         * A weak reference, so queued ticks don't keep a closed activity alive; ticks that arrive
         * after it is collected are dropped.
         */
        private WeakReference<UpdatePhoneActivity> weakReference;

        public MyHanlder(UpdatePhoneActivity activity) {
            weakReference = new WeakReference<UpdatePhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdatePhoneActivity activity = weakReference.get();
            if (activity != null) {
                // At zero the timer is stopped and the button is re-enabled with its original
                // label.
                if (msg.what == 0) {
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }
                    activity.btnBingSend.setText("获取验证码");
                    activity.btnBingSend.setTextColor(activity.getResources().getColor(R.color.login_bt_text));
                    activity.btnBingSend.setEnabled(true);

                } else {
                    // Every nonzero tick shows the remaining seconds and keeps the button
                    // disabled, so a second SMS request can't start mid-countdown.
                    activity.btnBingSend.setText(msg.what + "s");
                    activity.btnBingSend.setEnabled(false);
                    activity.btnBingSend.setTextColor(activity.getResources().getColor(R.color.login_bt_text));
                }
            }
        }
    }
}
