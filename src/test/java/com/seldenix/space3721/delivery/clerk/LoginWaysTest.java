/*
 * Covers the login ways other than phone and password: WeChat sign-in with phone binding, password
 * reset by SMS code, the two agreement pages and the first-run guide. The weChat helper taps the
 * WeChat button and hands the intent it started back to the same login activity through
 * onNewIntent. Screens are chained with next and returnTo. After each step the tests check the
 * stored login state and user code against the seeded users U1001 and U1003.
 */
package com.seldenix.space3721.delivery.clerk;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.seldenix.space3721.delivery.clerk.ui.agreement.UserAgreementActivity;
import com.seldenix.space3721.delivery.clerk.ui.forgetpw.ForgetPwActivity;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.login.BindPhoneAcitivity;
import com.seldenix.space3721.delivery.clerk.ui.welcom.WelcomGuideActivity;
import com.seldenix.space3721.delivery.clerk.util.UrlUtils;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginWaysTest extends AppTestBase {

    /** Taps the WeChat button; the sign-in stand-in's answer comes back to the (singleTask) login screen. */
    private static void weChat(WXEntryActivity login) {
        click(login, R.id.img_weixin_login);
        // The started intent is not launched; it is handed straight back through
        // callActivityOnNewIntent, so the login screen itself handles the answer. The wait lasts
        // until login starts its next screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, shadowOf(login).getNextStartedActivity());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void weChatLoginOfAnUnboundAccountBindsThePhoneAndTheNextGoesStraightIn() {
        WXEntryActivity login = startToLogin();
        weChat(login);
        // The first WeChat login has no bound phone, so the bind screen opens with the WeChat
        // user's name in its text.
        BindPhoneAcitivity bind = next(login, BindPhoneAcitivity.class);
        assertEquals("您的微信账号 微信用户 通过验证", text(bind.findViewById(R.id.tv_desc)));

        type(bind, R.id.et_register_verification_code, requestSmsCode(bind, R.id.et_register_phone, "13800000003"));
        click(bind, R.id.btn_register_next);
        // the bind's tip shows before the screen closes; the second WeChat login below proves the binding
        waitAsTimePasses(bind::isFinishing);
        assertEquals(7, shadowOf(bind).getResultCode());
        // returnTo hands the bind result over, and login then opens the guide with U1003 stored.
        returnTo(login, bind);

        next(login, WelcomGuideActivity.class);
        assertTrue(appData().getUserLoginState());
        assertEquals("U1003", appData().getUserInfoBean().getUserCode());

        // Only the login state is cleared. The second WeChat login goes straight to MainActivity
        // as U1003, which shows that the phone was bound on the server.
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
        type(forget, R.id.et_register_verification_code, requestSmsCode(forget, R.id.et_register_phone, "13800000001"));
        type(forget, R.id.et_register_three_pw, "new456");
        click(forget, R.id.btn_submit);
        assertEquals("密码重置成功！", alertMessage());
        // The positive button of the success alert closes the reset screen, and the new password
        // then logs U1001 in, after which the guide opens.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(forget.isFinishing());

        assertNull(passwordLogin(login, "13800000001", "new456"));
        next(login, WelcomGuideActivity.class);
        assertEquals("U1001", appData().getUserInfoBean().getUserCode());
    }

    @Test
    public void wrongSmsCodesShowTheServersMessageAndChangeNothing() {
        WXEntryActivity login = startToLogin();
        weChat(login);
        BindPhoneAcitivity bind = next(login, BindPhoneAcitivity.class);
        // A wrong code on the bind screen shows the server's message, keeps the screen open and
        // leaves the clerk logged out.
        type(bind, R.id.et_register_verification_code, wrongCode(requestSmsCode(bind, R.id.et_register_phone, "13800000003")));
        click(bind, R.id.btn_register_next);
        assertEquals("验证码错误", alertMessage());
        assertFalse(bind.isFinishing());
        assertFalse(appData().getUserLoginState());

        // The same login activity is used again for the reset with a wrong code, and the server's
        // message must show there too.
        click(login, R.id.tv_forget_pw);
        ForgetPwActivity forget = next(login, ForgetPwActivity.class);
        type(forget, R.id.et_register_verification_code, wrongCode(requestSmsCode(forget, R.id.et_register_phone, "13800000001")));
        type(forget, R.id.et_register_three_pw, "new456");
        click(forget, R.id.btn_submit);
        assertEquals("验证码错误", alertMessage());
    }

    @Test
    public void bothAgreementLinksShowTheServersPage() {
        WXEntryActivity login = startToLogin();
        click(login, R.id.tv_user_agreement);
        UserAgreementActivity agreement = next(login, UserAgreementActivity.class);
        assertEquals("用户协议", text(agreement.getTvTitle()));
        // The agreement page must hold a visible WebView inside ll_view that has loaded
        // url_agreement.
        WebView web = find(agreement.findViewById(R.id.ll_view), WebView.class);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(new UrlUtils().url_agreement, shadowOf(web).getLastLoadedUrl());

        // The second link opens another agreement screen, told apart only by its title.
        click(login, R.id.tv_user_agreement2);
        assertEquals("隐私政策", text(next(login, UserAgreementActivity.class).getTvTitle()));
    }

    @Test
    public void firstLoginShowsTheGuideWhoseLastPageOpensHomeAndTheSecondGoesStraightHome() {
        WXEntryActivity login = startToLogin();
        assertNull(passwordLogin(login, "13800000001", "abc123"));
        WelcomGuideActivity guide = next(login, WelcomGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View button = guide.findViewById(R.id.tv_login_into);
        // The guide has 3 pages, and the enter button is visible only on the last one, index 2.
        // Going back to page 0 hides it again.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(2);
        // The button opens home and finishes the guide.
        click(guide, R.id.tv_login_into);
        next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());

        // After logging out, the same user's second password login must skip the guide and go
        // straight home.
        appData().setUserLoginState(false);
        WXEntryActivity again = startToLogin();
        assertNull(passwordLogin(again, "13800000001", "abc123"));
        next(again, MainActivity.class);
    }
}
