/*
 * Checks the start screen's routing and the two login ways of the login screen against the test
 * server. The start screen is built directly, with the phone-state permission granted or denied,
 * and must lead to login when logged out and to home when the stored state says logged in. The
 * SMS-code and password logins use the seeded phone; a passing login must store the login state,
 * the user and the push alias, and a refused one must start no screen.
 */
package com.seldenix.space3721.delivery.clerk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.seldenix.space3721.delivery.clerk.bean.UserInfoBean;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.welcom.WelcomActivity;
import com.seldenix.space3721.delivery.clerk.ui.welcom.WelcomGuideActivity;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void startRoutesToLoginWhenLoggedOutAndHomeWhenLoggedIn() {
        // startToLogin covers the logged-out route first. Then a user with only a code is stored
        // and marked logged in, so a newly built start screen must go to MainActivity after the
        // 400 ms wait.
        startToLogin();

        UserInfoBean user = new UserInfoBean();
        user.setUserCode("U1001");
        appData().saveUserInfoBean(user);
        appData().setUserLoginState(true);
        WelcomActivity welcom = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        idle(400);
        next(welcom, MainActivity.class);
    }

    @Test
    public void startAsksForThePhoneStatePermissionAndRoutesOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<WelcomActivity> controller = Robolectric.buildActivity(WelcomActivity.class).setup();
        idle(400);
        // With the permission denied, the start screen asks through the REQUEST_PERMISSIONS action
        // and starts nothing else, as the null that follows shows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The pause and resume stand for coming back from the system dialog after the grant, and
        // that return is what makes the screen route on to login.
        controller.pause().resume();
        idle(400);
        next(controller.get(), WXEntryActivity.class);
    }

    @Test
    public void aPhoneStatePermissionTheSystemAsksNoMoreForIsGivenOnTheAppsSettingsPage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<WelcomActivity> controller = Robolectric.buildActivity(WelcomActivity.class).setup();
        idle(400);
        ShadowActivity.PermissionsRequest ask = shadowOf(controller.get()).getLastRequestedPermission();
        // The earlier permission request is cleared so that the next started intent is the one the
        // DENIED result causes: the app's details settings page, addressed as package: plus the
        // package name.
        shadowOf(controller.get()).clearNextStartedActivities();
        controller.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + controller.get().getPackageName(), settings.getData().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        idle(400);
        next(controller.get(), WXEntryActivity.class);
    }

    @Test
    public void smsCodeLoginOpensTheFirstRunGuideAndKeepsTheUser() {
        WXEntryActivity login = startToLogin();
        String code = requestSmsCode(login, R.id.et_login_phone, "13800000001");
        // "60s" on the send button shows that the countdown started after the code was sent.
        waitFor(() -> "60s".equals(text(login.findViewById(R.id.btn_bing_send))));
        type(login, R.id.et_login_verification_code, code);
        click(login, R.id.btn_login_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        next(login, WelcomGuideActivity.class);
        assertTrue(appData().getUserLoginState());
        assertEquals("U1001", appData().getUserInfoBean().getUserCode());
        // The push alias is "h" followed by the user code, so U1001 gives "hU1001".
        assertEquals("hU1001", JPushInterface.getAlias(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void smsCodeLoginRefusesAWrongCodeAndAnEmptyPhone() {
        WXEntryActivity login = startToLogin();
        // With an empty phone field, send only shows a toast.
        click(login, R.id.btn_bing_send);
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());

        // wrongCode alters the code the server sent, so the server refuses the login: no screen
        // starts and the login state stays false.
        type(login, R.id.et_login_verification_code, wrongCode(requestSmsCode(login, R.id.et_login_phone, "13800000001")));
        click(login, R.id.btn_login_login);

        assertEquals("验证码错误", alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(appData().getUserLoginState());
    }

    @Test
    public void passwordLoginOpensHome() {
        loginWithPassword("13800000001", "abc123");
        assertTrue(appData().getUserLoginState());
        assertEquals("13800000001", appData().getUserInfoBean().getCellPhone());
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() {
        WXEntryActivity login = startToLogin();
        // passwordLogin returns the alert message, or null when the login passes, so the server's
        // refusal text is compared here.
        assertEquals("密码错误", passwordLogin(login, "13800000001", "wrong123"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
