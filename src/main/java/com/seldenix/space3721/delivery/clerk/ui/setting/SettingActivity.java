/*
 * Runs the settings screen. onCreate binds the views and sends every control's clicks to one
 * handler. It then fetches the user's voice and vibration preferences from the server. It also
 * shows or hides the pay-password rows based on the cached user record. A voice or vibration
 * toggle posts both flags to the server, and the switches change only after the reply is handled
 * half a second later. Logging out posts the user code, then clears the user's tag and login
 * state, opens WXEntryActivity and finishes every activity AppManager tracks. Each request signs
 * its parameter map with ApiSign before the signature is added to that map.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.bean.SettingBean;
import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class SettingActivity extends NormalActivity implements View.OnClickListener {

    @BindView(R.id.ll_new_message)
    LinearLayout llNewMessage;
    @BindView(R.id.tv_setting_new_message)
    TextView tvSettingNewMessage;
    /**
     * Clicks for voice go to this button, not to the switch beside it. The code sets
     * stSettingNewVoice only after the server has answered.
     */
    @BindView(R.id.btn_setting_new_voice)
    Button btnSettingNewVoice;
    @BindView(R.id.btn_setting_nshock)
    Button btnSettingNshock;
    @BindView(R.id.btn_exit)
    Button btnExit;
    /**
     * These switches hold the last voice and vibration states the server returned or confirmed.
     * onClick reads them to work out what value to send next.
     */
    @BindView(R.id.st_setting_new_voice)
    Switch stSettingNewVoice;
    @BindView(R.id.st_setting_shock)
    Switch stSettingShock;
    /**
     * Holds the update-password and forget-password entries. The whole group is hidden while
     * isSettingPayPw is 0.
     */
    @BindView(R.id.ll_pay_update)
    LinearLayout llPayUpdate;
    @BindView(R.id.tv_setting_pay_pw)
    TextView tvSettingPayPw;
    @BindView(R.id.tv_update_pay_pw)
    TextView tvUpdatePayPw;
    @BindView(R.id.tv_forget_pay_pw)
    TextView tvForgetPayPw;
    /**
     * This divider is hidden together with tvSettingPayPw once a pay password exists.
     */
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.tv_about_app)
    TextView tvAboutApp;
    @BindView(R.id.ll_about_app)
    LinearLayout llAboutApp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_settings);
        // Must run after setContentView. The generated binding looks every id up in the decor
        // view, and a missing view would fail here.
        ButterKnife.bind(this);
        setTitle(true, false, "设置");
        btnExit.setOnClickListener(this);
        // Registering with AppManager lets backFinish, onKeyDown and the finishAllActivity call in
        // logOut close this screen.
        AppManager.getAppManager().addActivity(this);
        // The request is asynchronous, so its result arrives after onCreate has already wired the
        // listeners below.
        getAppInfo();
        btnSettingNewVoice.setOnClickListener(this);
        btnSettingNshock.setOnClickListener(this);
        llNewMessage.setOnClickListener(this);
        tvSettingPayPw.setOnClickListener(this);
        tvUpdatePayPw.setOnClickListener(this);
        tvForgetPayPw.setOnClickListener(this);
        llAboutApp.setOnClickListener(this);
        // If there is no cached user, the rows keep their layout visibility. A value of 0 hides
        // the pay group. A value of 1 shows update/forget and hides the "set password" entry and
        // its divider. Any other value changes nothing. onActivityResult repeats this logic.
        DeliveryClerkApp app = (DeliveryClerkApp) (this.getApplicationContext());
        UserInfoBean userInfoBean = app.imdata.getUserInfoBean();
        if (userInfoBean != null) {
            int isSettingPayPw = userInfoBean.getIsSettingPayPw();
            if (isSettingPayPw == 0) {
                llPayUpdate.setVisibility(View.GONE);
            } else if (isSettingPayPw == 1) {
                llPayUpdate.setVisibility(View.VISIBLE);
                tvSettingPayPw.setVisibility(View.GONE);
                viewLine1.setVisibility(View.GONE);
            }

        }
        // getPackageInfo can throw NameNotFoundException. In that case the version label keeps its
        // layout text.
        try {
            tvAboutApp.setText("版本" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前版本号
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * The title-bar back action takes the same AppManager.finishActivity path as the hardware back
     * key.
     */
    @Override
    public void backFinish() {
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void backFinishMenu() {

    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void btnCancle() {

    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void btnSave() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After AppManager.finishActivity, the event still reaches super.onKeyDown, so the
            // default back handling also runs.
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The check runs on every resume, so the label reflects any change the user made in the
        // system settings opened by gotoSet.
        super.onResume();
        if (isNotificationEnabled()) {
            tvSettingNewMessage.setText("已开启");
        } else {
            tvSettingNewMessage.setText("未开启");
        }
    }

    @Override
    public void onClick(View v) {
        // The voice and vibration branches send the opposite of the tapped switch and the current
        // state of the other switch. For example, voice on and vibration off gives setAppInfo(0,
        // 0) for a voice tap and setAppInfo(1, 1) for a vibration tap.
        if (v.getId() == R.id.btn_exit) {
            // logOut runs only from the OK button of this confirmation dialog. Cancel just closes
            // it.
            MessageDialog.show(this, "", "\n注销登录？").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    logOut();
                    return false;
                }
            }).setCancelButton("取消");
        } else if (v.getId() == R.id.ll_new_message) {
            gotoSet();
        } else if (v.getId() == R.id.btn_setting_new_voice) {
            if (stSettingNewVoice.isChecked()) {
                setAppInfo(0, stSettingShock.isChecked() ? 1 : 0);
            } else {
                setAppInfo(1, stSettingShock.isChecked() ? 1 : 0);
            }
        } else if (v.getId() == R.id.btn_setting_nshock) {
            if (stSettingShock.isChecked()) {
                setAppInfo(stSettingNewVoice.isChecked() ? 1 : 0, 0);
            } else {
                setAppInfo(stSettingNewVoice.isChecked() ? 1 : 0, 1);
            }
        } else if (v.getId() == R.id.tv_setting_pay_pw) {
            // All three pay-password screens are launched with 5. onActivityResult refreshes the
            // rows when a child screen returns result code 5.
            goToActivity(this, SettingPayPwActivity.class, true, 5);
        } else if (v.getId() == R.id.tv_update_pay_pw) {
            goToActivity(this, UpdatePayPwActivity.class, true, 5);
        } else if (v.getId() == R.id.tv_forget_pay_pw) {
            goToActivity(this, ForgetPayPwActivity.class, true, 5);
        } else if (v.getId() == R.id.ll_about_app) {
            goToActivity(this, AboutActivity.class);
        }
    }

    /**
     * 退出登录
     */
    private void logOut() {
        // Signs a map that contains only userCode, then adds the signature to it. The same map is
        // sent both as form params and as the JSON body.
        Map<String, String> map = new HashMap<>();
        map.put("userCode", getUserCode());
        String sign = ApiSign.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        String data = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        String api_logOut = new UrlUtils().api_logOut;
        OkGo.<String>post(api_logOut)
                .params(map)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        // Handles only "OK" and "ERROR". Any other status only dismisses the wait
                        // dialog. message+"" shows the text "null" when no message is present.
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String status = apiBean.getStatus();
                        String message = apiBean.getMessage();
                        if (status.equals("OK")) {
                            DeliveryClerkApp app = (DeliveryClerkApp) (getApplicationContext());
                            UserInfoBean userInfoBean = app.imdata.getUserInfoBean();
                            if (userInfoBean != null) {
                                String userCode = userInfoBean.getUserCode();
                                if (!StringUtils.isEmpty(userCode)) {
                                    // The tag is "s" plus the user code, so code 1001 removes
                                    // "s1001". This step is skipped when there is no cached user
                                    // or the code is empty.
                                    app.deleteTag("s" + userCode);
                                }
                            }
                            // Login state is cleared before WXEntryActivity starts and all tracked
                            // activities, including this one, are finished.
                            app.imdata.setUserLoginState(false);
                            Intent intent = new Intent(SettingActivity.this, WXEntryActivity.class);
                            startActivity(intent);
                            AppManager.getAppManager().finishAllActivity();
                        } else if (status.equals("ERROR")) {
                            MessageDialog.show(SettingActivity.this,"退出登录",message+"");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        // Every error callback shows the same connection-timeout text, whatever
                        // the actual cause.
                        MessageDialog.show(SettingActivity.this,"退出登录","网络连接超时");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The wait dialog appears when the request starts. Both onSuccess and
                        // onError dismiss it.
                        WaitDialog.show(SettingActivity.this, "退出中...");
                    }
                });
    }

    /**
     * 获取用户设置信息
     */
    private void getAppInfo() {
        // Uses the same signing scheme as logOut. The request is tagged with its own URL.
        Map<String, String> map = new HashMap<>();
        map.put("userCode", getUserCode());
        String sign = ApiSign.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        String data = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        String api_getAppInfo = new UrlUtils().api_getAppInfo;
        OkGo.<String>post(api_getAppInfo).tag(api_getAppInfo)
                .params(map)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        String status = apiBean.getStatus();
                        String message = apiBean.getMessage();
                        // On "OK", the message field carries a nested JSON string that is parsed
                        // as SettingBean. An empty message leaves both switches unchanged.
                        if (status.equals("OK")) {
                            if (!StringUtils.isEmpty(message)) {
                                SettingBean settingBean = JSONObject.parseObject(message, new TypeReference<SettingBean>() {
                                });
                                if (settingBean != null) {
                                    // 1（语音开）， 0（语音关）
                                    int voiceState = settingBean.getVoiceState();
                                    // Only 0 and 1 are handled. Any other value leaves the switch
                                    // as it was.
                                    if (voiceState == 0) {
                                        //关闭
                                        stSettingNewVoice.setChecked(false);
                                    } else if (voiceState == 1) {
                                        //打开
                                        stSettingNewVoice.setChecked(true);
                                        // When voice is on and the media stream volume is 0, a
                                        // warning says order voice prompts may not be heard.
                                        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                        int systemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        if (systemVolume == 0) {
                                            MessageDialog.show(SettingActivity.this, "当前处于静音模式", "你可能无法接收到订单语音提醒，\n请开启媒体声音。")
                                                    .setOkButton("知道了");
                                        }
                                    }
                                    // 1（震动开）， 0（震动关）
                                    int shockState = settingBean.getShockState();
                                    // The vibration flag follows the same 0/1 rule. Other values
                                    // leave the switch untouched.
                                    if (shockState == 0) {
                                        stSettingShock.setChecked(false);
                                    } else if (shockState == 1) {
                                        stSettingShock.setChecked(true);
                                    }
                                }
                            }

                        } else if (status.equals("ERROR")) {
                            MessageDialog.show(SettingActivity.this,"提示",message+"");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        WaitDialog.dismiss();
                        MessageDialog.show(SettingActivity.this, "提示","网络不佳！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        WaitDialog.show(SettingActivity.this, "加载中");
                    }
                });
    }

    /**
     * 设置用户设置信息
     */
    private void setAppInfo(int voiceState, int shockState) {
        // The map is Map<String, Object> because the states are ints, so it is signed with
        // getSignObject. The signature covers userCode, voiceState and shockState. Only the JSON
        // body is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("userCode", getUserCode());
        map.put("voiceState", voiceState);
        map.put("shockState", shockState);
        String sign = ApiSign.getSignObject(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        String data = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        String api_modifyAppInfo = new UrlUtils().api_modifyAppInfo;
        OkGo.<String>post(api_modifyAppInfo).tag(api_modifyAppInfo)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply is handled 500 ms later on a Handler created here. The
                        // switches take the requested values only when the status is "OK". On
                        // failure they keep their old state, so the next click computes from that
                        // state.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                                String status = apiBean.getStatus();
                                if (status.equals("OK")) {
                                    // 1（语音开）， 0（语音关）
                                    if (voiceState == 0) {
                                        //关闭
                                        stSettingNewVoice.setChecked(false);
                                    } else if (voiceState == 1) {
                                        //打开
                                        stSettingNewVoice.setChecked(true);
                                        // This repeats the media-volume warning from getAppInfo
                                        // when voice has just been turned on.
                                        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                        int systemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        if (systemVolume == 0) {
                                            MessageDialog.show(SettingActivity.this, "当前处于静音模式", "你可能无法接收到订单语音提醒，\n请开启媒体声音。")
                                                    .setOkButton("知道了");
                                        }
                                    }
                                    // 1（震动开）， 0（震动关）
                                    if (shockState == 0) {
                                        stSettingShock.setChecked(false);
                                    } else if (shockState == 1) {
                                        stSettingShock.setChecked(true);
                                    }
                                    // Shows the result as a TipDialog on success. Other statuses
                                    // than "OK" and "ERROR" show nothing.
                                    TipDialog.show(SettingActivity.this, "设置成功！", TipDialog.TYPE.SUCCESS);
                                } else if (status.equals("ERROR")) {
                                    TipDialog.show(SettingActivity.this, "设置失败！", TipDialog.TYPE.ERROR);
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On network failure the wait dialog is dismissed and the switches are
                        // left unchanged.
                        WaitDialog.dismiss();
                        MessageDialog.show(SettingActivity.this, "提示","网络不佳！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shown until the delayed success handling or onError runs.
                        WaitDialog.show(SettingActivity.this, "设置中");
                    }
                });
    }
    //    检查当前通知是否开启、无侵入
    private boolean isNotificationEnabled() {
        // Only reads whether the user allows notifications for this app. No permission request or
        // settings change is made.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }

    //    跳转至设置界面
    private void gotoSet() {
        Intent intent = new Intent();
        // On O and later, the notification settings page is opened with EXTRA_APP_PACKAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // Older versions open the app details page, addressed by a package URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // Needed when the intent is started from a context outside an activity task. Here it opens
        // settings in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5, as returned by the pay-password screens, triggers a refresh. The
        // refresh reads the cached user again with the same branches as onCreate.
        if (resultCode == 5) {
            DeliveryClerkApp app = (DeliveryClerkApp) (this.getApplicationContext());
            UserInfoBean userInfoBean = app.imdata.getUserInfoBean();
            if (userInfoBean != null) {
                int isSettingPayPw = userInfoBean.getIsSettingPayPw();
                if (isSettingPayPw == 0) {
                    llPayUpdate.setVisibility(View.GONE);
                } else if (isSettingPayPw == 1) {
                    llPayUpdate.setVisibility(View.VISIBLE);
                    tvSettingPayPw.setVisibility(View.GONE);
                    viewLine1.setVisibility(View.GONE);
                }

            }
        }
    }
}
