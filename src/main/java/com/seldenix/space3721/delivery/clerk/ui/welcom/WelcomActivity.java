package com.seldenix.space3721.delivery.clerk.ui.welcom;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.base.NormalActivity;
import com.seldenix.space3721.delivery.clerk.base.XPermissionActivity;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.util.PermissionUtils;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

import es.dmoral.toasty.Toasty;

/**
 * Splash screen that routes by login state: MainActivity when logged in, WXEntryActivity
 * otherwise.
 */
public class WelcomActivity extends NormalActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		getToolbar().setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Posted on every onResume. Each time it returns to this screen, it schedules the check
		// again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//判断系统版本
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// From API 23 routing waits for READ_PHONE_STATE. If it is missing, the
					// permission is requested and the screen stays put. The handlers leave the next
					// onResume to route; when the system asks no more, the app's settings page opens.
					if (PermissionUtils.hasSelfPermissions(WelcomActivity.this, Manifest.permission.READ_PHONE_STATE)) {
						if (((DeliveryClerkApp) getApplicationContext()).imdata.getUserLoginState()) {
							goToActivity(WelcomActivity.this, MainActivity.class);
							finish();
							// Called after finish with 0, 0 so that the switch has no transition
							// animation.
							overridePendingTransition(0, 0);
						} else {
							goToActivity(WelcomActivity.this, WXEntryActivity.class);
							finish();
							overridePendingTransition(0, 0);
						}

					} else {
						requestPhone();
					}
				} else {
					if (((DeliveryClerkApp) getApplicationContext()).imdata.getUserLoginState()) {
						goToActivity(WelcomActivity.this, MainActivity.class);
						finish();
						overridePendingTransition(0, 0);
					} else {
						goToActivity(WelcomActivity.this, WXEntryActivity.class);
						finish();
						overridePendingTransition(0, 0);
					}
				}
			}
		}, 300);

	}

	private void requestPhone() {
		requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new XPermissionActivity.PermissionHandler() {
			@Override
			public void onGranted() {

			}

			@Override
			public void onDenied() {

			}

			@Override
			public void onNeverAsk() {
				// The system asks no more: the permission is given on the app's settings page, and
				// the next onResume routes once it is granted.
				Toasty.warning(WelcomActivity.this, "请在设置中允许读取手机状态").show();
				startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void btnSave() {

	}

	@Override
	public void btnCancle() {

	}

	@Override
	public void backFinish() {

	}

	@Override
	public void backFinishMenu() {

	}
}
