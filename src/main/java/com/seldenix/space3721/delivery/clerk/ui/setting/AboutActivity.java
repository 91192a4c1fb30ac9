/*
 * About screen. It shows the installed versionName and posts the installed versionCode, signed
 * with ApiSign, to the app-version endpoint. When the status is OK, the response's message field
 * is parsed again as JSON. If its hasNew flag is true, the update screen opens with the force
 * value passed on; otherwise a latest-version line is shown. A status other than OK changes
 * nothing on screen.
 */
package com.seldenix.space3721.delivery.clerk.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.app.AppManager;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.bean.ApiBean;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.callback.StringCallback;
import com.seldenix.space3721.delivery.clerk.net.model.Response;
import com.seldenix.space3721.delivery.clerk.ui.update.ForcedToUpdateActivity;
import com.seldenix.space3721.delivery.clerk.util.ApiSign;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 关于: the app's name and version; asks the server for a newer version and opens the update
 * screen when there is one.
 */
public class AboutActivity extends NormalActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_about);
        setTitle(true, false, "关于");
        AppManager.getAppManager().addActivity(this);
        // Stays 0 if the package lookup fails, and 0 is then sent to the server.
        int versionCode = 0;
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.tv_version)).setText("版本" + packInfo.versionName);
            // The integer versionCode is what gets sent, while versionName is only displayed.
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs once per creation, so each opening of the screen asks the server again.
        checkVersion(versionCode);
    }

    private void checkVersion(int versionCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("versionCode", versionCode);
        // Signed before the sign entry is added, so the sign covers versionCode alone.
        params.put("sign", ApiSign.getSignObject(params, "YOUR_SIGN_KEY"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
        String url = new UrlUtils().api_getAppVersion;
        OkGo.<String>post(url)
                .tag(url)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ApiBean apiBean = JSON.parseObject(response.body(), ApiBean.class);
                        if (apiBean.getStatus().equals("OK")) {
                            // message is parsed a second time because it carries the version
                            // object as JSON text.
                            JSONObject version = JSON.parseObject(apiBean.getMessage());
                            // getBooleanValue gives false when hasNew is absent, so a missing flag
                            // counts as no new version.
                            if (version.getBooleanValue("hasNew")) {
                                Bundle bundle = new Bundle();
                                // force is passed on unparsed, as the string the server sent.
                                bundle.putString("force", version.getString("force"));
                                goToActivity(AboutActivity.this, ForcedToUpdateActivity.class, bundle);
                            } else {
                                ((TextView) findViewById(R.id.tv_new_version)).setText("已是最新版本");
                            }
                        }
                    }
                });
    }

    @Override
    public void backFinish() {
        // Back closes the screen through AppManager, which this activity joined in onCreate.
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
}
