/*
 * Shows and edits the signed-in clerk's profile: avatar, user name, a masked phone number, and a
 * password action whose label and target depend on whether a password is stored. Profile data is
 * read once at create time from the application's stored UserInfoBean. The password label is
 * refreshed on every resume, so changes made in the password screens appear on return. Tapping the
 * avatar row asks for storage permission and opens a single-image picker with request code 188;
 * onActivityResult then loads the compressed pick into a bitmap, which setUserInfo posts as
 * base64. A successful upload sets updateSuccess, which makes both back paths return result code 1
 * to the caller.
 */
package com.seldenix.space3721.delivery.clerk.ui.personnalcenter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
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
import com.seldenix.space3721.delivery.clerk.util.BitmapUtil;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.view.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class PersonalCenterActivity extends NormalActivity implements View.OnClickListener {

    /**
     * Set true only by an "OK" upload response and set false by "ERROR"; network errors leave it
     * unchanged.
     */
    private boolean updateSuccess = false;
    /**
     * Compressed path of the last picked image; onActivityResult writes it, and nothing else here
     * reads it.
     */
    private String choosePicPaht = null;
    /**
     * Both Glide loads use these options: the launcher icon shows while loading and on failure,
     * and loads run at high priority.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.ic_launcher_round)
            .error(R.mipmap.ic_launcher_round)
            .priority(Priority.HIGH);


    @BindView(R.id.tr_personal_center_head)
    TableRow linPersonalCenterHead;
    @BindView(R.id.civ_personal_center_head)
    CircleImageView civPersonalCenterHead;
    @BindView(R.id.tr_personal_nikename)
    TableRow trPersonalNikename;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_update_phone)
    TextView tvUpdatePhone;
    @BindView(R.id.tv_personal_phone)
    TextView tvPersonalPhone;
    @BindView(R.id.tr_personal_phone)
    TableRow trPersonalPhone;
    @BindView(R.id.tv_update_password)
    TextView tvUpdatePassword;

    /**
     * ButterKnife.bind must run after setContentView so the bound views exist before initWidget
     * adds listeners and the fields below are filled. With no stored user info, the views keep
     * their layout defaults.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_personal_data);
        ButterKnife.bind(this);
        setTitle(true,false, "个人资料");
        AppManager.getAppManager().addActivity(this);
        //设置界面
        initWidget();
        //获得数据
        UserInfoBean userInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean();
        if (userInfoBean != null) {
            String userImage = userInfoBean.getUserImage();
            if (!StringUtils.isEmpty(userImage)) {
                Glide.with(this).asBitmap().load(userImage).apply(options).into(civPersonalCenterHead);
            }
            String userName = userInfoBean.getUserName();
            if (!StringUtils.isEmpty(userName)) {
                tvUserName.setText(userName);
            } else {
                tvUserName.setText("");
            }
            String cellPhone = userInfoBean.getCellPhone();
            if (!StringUtils.isEmpty(cellPhone)) {
                // A number of 11 or more characters is masked as its first three characters, four
                // asterisks, then characters 7 to 10, so "12345678901" shows "123****8901".
                // Anything past the eleventh character is dropped, and shorter numbers are shown
                // whole.
                if (cellPhone.length() >= 11) {
                    String sub = cellPhone.substring(0, 3) + "****" + cellPhone.substring(7, 11);
                    tvPersonalPhone.setText(sub);
                } else {
                    tvPersonalPhone.setText(cellPhone);
                }
            } else {
                tvPersonalPhone.setText("");
            }
        }
    }


    /**
     * The label is re-read on each resume rather than only in onCreate because
     * SettingLoginPwActivity stores a non-empty password marker in the user info, so returning
     * from it flips the label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获得数据
        UserInfoBean userInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean();
        if (userInfoBean != null) {
            String passWord = userInfoBean.getPassWord();
            // An empty value and the literal text "null" both count as no password set.
            if (StringUtils.isEmpty(passWord) || passWord.equals("null")) {
                tvUpdatePassword.setText("设置登录密码");
            } else {
                tvUpdatePassword.setText("修改登录密码");
            }
        }
    }

    /**
     * Clicks on these four views all route to onClick, which switches on the view id.
     */
    private void initWidget() {
        linPersonalCenterHead.setOnClickListener(this);
        trPersonalNikename.setOnClickListener(this);
        trPersonalPhone.setOnClickListener(this);
        tvUpdatePassword.setOnClickListener(this);
    }

    /**
     * Result code 1 is set only after a successful avatar upload; otherwise the caller gets no
     * explicit result.
     */
    @Override
    public void backFinish() {
        if (updateSuccess) {
            setResult(1);
        }
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tr_personal_center_head:
                uploadHeadImage();
                break;
            case R.id.tr_personal_phone:
                goToActivity(this, UpdatePhoneActivity.class);
                break;
            // Uses the same empty-or-"null" test as onResume, so the screen opened here matches
            // the label shown: the setting screen when no password is stored, the change screen
            // otherwise.
            case R.id.tv_update_password:
                UserInfoBean userInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean();
                if (userInfoBean != null) {
                    String passWord = userInfoBean.getPassWord();
                    if (StringUtils.isEmpty(passWord) || passWord.equals("null")) {
                        goToActivity(this, SettingLoginPwActivity.class);
                    } else {
                        goToActivity(this, UpdateLoginPwActivity.class);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * RxPermissions delivers the grant result to onNext; onSubscribe, onError and onComplete do
     * nothing here.
     */
    private void uploadHeadImage() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            public void onSubscribe(Disposable d) {

            }

            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // The picker takes exactly one item, allows camera capture and turns
                    // compression on, so onActivityResult can read the first entry's compressed
                    // path. 188 is the request code matched there.
                    PictureSelector.create(PersonalCenterActivity.this)
                            .openGallery(PictureMimeType.ofAll())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(true)
                            .imageFormat(".JPEG")
                            .isZoomAnim(true)
                            .sizeMultiplier(0.5f)
                            .compress(true)
                            .isDragFrame(false)
                            .forResult(188);
                } else {
                    // A denial only shows a toast, and the picker is not opened.
                    Toast.makeText(PersonalCenterActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }


            public void onError(Throwable e) {

            }

            public void onComplete() {

            }
        });
    }

    /**
     * 回调执行
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only request code 188 is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:// 头像
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Relies on the picker returning at least one item, which minSelectNum(1) asks
                    // for.
                    choosePicPaht = selectList.get(0).getCompressPath();
                    // Loading into a SimpleTarget instead of straight into the view yields the
                    // decoded Bitmap, which is both displayed and encoded for upload.
                    Glide.with(this).asBitmap().load(choosePicPaht).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                civPersonalCenterHead.setImageBitmap(resource);
                                //将bitmap转换为base64字符串
                                String base64Image = BitmapUtil.bitmapToBase64(resource);
                                // The empty user name means setUserInfo sends the image with no
                                // userName field.
                                setUserInfo(base64Image, "");
                            }
                        }

                        // If the load fails, the default icon is shown and nothing is sent.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            civPersonalCenterHead.setImageResource(R.mipmap.default_icon_new);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Builds userCode plus the optional filesbase64 and userName fields, signs them, and posts the
     * same map both as params and as a JSON body. An empty user code is sent when no user info is
     * stored.
     */
    private void setUserInfo(String base64Image, String userName) {
        String usercode = null;
        UserInfoBean userInfoBean = ((DeliveryClerkApp) getApplicationContext()).imdata.getUserInfoBean();
        if (userInfoBean != null) {
            usercode = userInfoBean.getUserCode();
        } else {
            usercode = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("userCode", usercode);
        // An empty string or the literal "null" leaves the image field out.
        if (!StringUtils.isEmpty(base64Image) && !base64Image.equals("null")) {
            map.put("filesbase64", base64Image);
        }
        if (!StringUtils.isEmpty(userName)) {
            map.put("userName", userName);
        }
        // The sign is computed before it is added to the map, so it covers only userCode and
        // whichever optional fields were put.
        map.put("sign", ApiSign.getSign(map, "YOUR_API_SIGN_KEY"));
        String parm = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm);
        UrlUtils urlUtils = new UrlUtils();
        OkGo.<String>post(urlUtils.api_setUserInfo)
                .tag(urlUtils.api_setUserInfo)
                .params(map)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The wait dialog is dismissed in both onSuccess and onError.
                        WaitDialog.show(PersonalCenterActivity.this, "头像上传中");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        WaitDialog.dismiss();
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        // Statuses other than "OK" and "ERROR" change nothing and show nothing.
                        if (apiBean.getStatus().equals("OK")) {
                            updateSuccess = true;

                        } else if (apiBean.getStatus().equals("ERROR")) {
                            updateSuccess = false;
                            MessageDialog.show(PersonalCenterActivity.this, "设置头像", "" + apiBean.getMessage());
                            // Replaces the preview set in onResourceReady because the server
                            // answered "ERROR".
                            civPersonalCenterHead.setImageResource(R.mipmap.default_icon_new);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error leaves the picked image on screen and updateSuccess
                        // untouched.
                        WaitDialog.dismiss();
                        MessageDialog.show(PersonalCenterActivity.this, "设置头像", "网络连接超时");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // This mirrors backFinish so the hardware Back key reports the same result. True
                // is returned for Back, so only the other keys reach the default handling.
                if (updateSuccess) {
                    setResult(1);
                }
                AppManager.getAppManager().finishActivity(this);
                break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * These NormalActivity hooks are left empty on this screen.
     */
    @Override
    public void btnSave() {

    }

    @Override
    public void btnCancle() {

    }

    @Override
    public void backFinishMenu() {

    }
}
