package com.seldenix.space3721.delivery.clerk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.seldenix.space3721.delivery.clerk.ui.agreement.UserAgreementActivity;
import com.seldenix.space3721.delivery.clerk.ui.forgetpw.ForgetPwActivity;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.login.BindPhoneAcitivity;
import com.seldenix.space3721.delivery.clerk.ui.welcom.WelcomGuideActivity;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginWaysTest extends AppTestBase {

    /** Taps the WeChat button; the sign-in stand-in's answer comes back to the (singleTask) login screen. */
    private static void weChat(WXEntryActivity login) {
        click(login, R.id.img_weixin_login);
        Intent answer = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, answer);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Asks for an SMS code on the screen (captcha first) and types the one sent, or a wrong one. */
    private static void smsCode(Activity screen, int phoneField, String phone, int codeField, boolean right) {
        type(screen, phoneField, phone);
        click(screen, R.id.btn_bing_send);
        passCaptcha();
        waitFor(() -> server.lastSmsCode(phone) != null);
        String code = server.lastSmsCode(phone);
        type(screen, codeField, right ? code : (code.equals("111111") ? "222222" : "111111"));
    }

    private static BindPhoneAcitivity bindScreen(WXEntryActivity login) {
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(BindPhoneAcitivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("wx-openid-0001", intent.getStringExtra("wxOpenId"));
        assertEquals("微信用户", intent.getStringExtra("wxNiketName"));
        return Robolectric.buildActivity(BindPhoneAcitivity.class, intent).setup().get();
    }

    @Test
    public void weChatLoginOfAnUnboundAccountBindsThePhoneAndTheNextGoesStraightIn() {
        WXEntryActivity login = startToLogin();
        weChat(login);
        BindPhoneAcitivity bind = bindScreen(login);
        assertEquals("您的微信账号 微信用户 通过验证", ((TextView) bind.findViewById(R.id.tv_desc)).getText().toString());

        smsCode(bind, R.id.et_register_phone, "13800000003", R.id.et_register_verification_code, true);
        assertEquals(server.lastSmsCode("13800000003"), server.data().getJSONObject("smsCodes").getString("13800000003|110"));
        click(bind, R.id.btn_register_next);
        waitFor(() -> user("U1003").getString("wxOpenId").equals("wx-openid-0001"));
        idle(1600);
        assertTrue(bind.isFinishing());
        assertEquals(7, shadowOf(bind).getResultCode());
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        WelcomGuideActivity guide = next(login, WelcomGuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        click(guide, R.id.tv_login_into);
        next(guide, MainActivity.class);
        assertTrue(appData().getUserLoginState());
        assertEquals("U1003", appData().getUserInfoBean().getUserCode());

        appData().setUserLoginState(false);
        WXEntryActivity again = startToLogin();
        weChat(again);
        next(again, MainActivity.class);
        assertTrue(appData().getUserLoginState());
        assertEquals("U1003", appData().getUserInfoBean().getUserCode());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        WXEntryActivity login = startToLogin();
        click(login, R.id.tv_forget_pw);
        ForgetPwActivity forget = next(login, ForgetPwActivity.class);
        smsCode(forget, R.id.et_register_phone, "13800000001", R.id.et_register_verification_code, true);
        type(forget, R.id.et_register_three_pw, "new456");
        click(forget, R.id.btn_submit);
        assertEquals("密码重置成功！", alertMessage());
        assertEquals("new456", user("U1001").getString("loginPassword"));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(forget.isFinishing());

        assertEquals("密码错误", passwordLogin(login, "13800000001", "abc123"));
        latestAlert().dismiss();
        assertNull(passwordLogin(login, "13800000001", "new456"));
        next(login, WelcomGuideActivity.class);
        assertEquals("U1001", appData().getUserInfoBean().getUserCode());
    }

    @Test
    public void wrongSmsCodesShowTheServersMessageAndChangeNothing() {
        WXEntryActivity login = startToLogin();
        weChat(login);
        BindPhoneAcitivity bind = bindScreen(login);
        smsCode(bind, R.id.et_register_phone, "13800000003", R.id.et_register_verification_code, false);
        click(bind, R.id.btn_register_next);
        assertEquals("验证码错误", alertMessage());
        assertFalse(bind.isFinishing());
        assertEquals("", user("U1003").getString("wxOpenId"));
        assertFalse(appData().getUserLoginState());

        click(login, R.id.tv_forget_pw);
        ForgetPwActivity forget = next(login, ForgetPwActivity.class);
        smsCode(forget, R.id.et_register_phone, "13800000001", R.id.et_register_verification_code, false);
        type(forget, R.id.et_register_three_pw, "new456");
        click(forget, R.id.btn_submit);
        assertEquals("验证码错误", alertMessage());
        assertEquals("abc123", user("U1001").getString("loginPassword"));
    }

    @Test
    public void bothAgreementLinksShowTheServersPage() {
        WXEntryActivity login = startToLogin();
        String[][] links = {{"" + R.id.tv_user_agreement, "用户协议"}, {"" + R.id.tv_user_agreement2, "隐私政策"}};
        for (String[] link : links) {
            click(login, Integer.parseInt(link[0]));
            UserAgreementActivity agreement = next(login, UserAgreementActivity.class);
            assertEquals(link[1], agreement.getTvTitle().getText().toString());
            WebView web = find(agreement.findViewById(R.id.ll_view), WebView.class);
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals("http://127.0.0.1:18080/agreement.html", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void firstLoginShowsTheGuideWhoseLastPageOpensHomeAndTheSecondGoesStraightHome() {
        WXEntryActivity login = startToLogin();
        assertNull(passwordLogin(login, "13800000001", "abc123"));
        WelcomGuideActivity guide = next(login, WelcomGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View button = guide.findViewById(R.id.tv_login_into);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(2);
        click(guide, R.id.tv_login_into);
        next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());

        appData().setUserLoginState(false);
        WXEntryActivity again = startToLogin();
        assertNull(passwordLogin(again, "13800000001", "abc123"));
        next(again, MainActivity.class);
    }
}
