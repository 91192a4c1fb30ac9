package com.seldenix.space3721.delivery.clerk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.dingxiang.mobile.captcha.DXCaptchaView;
import com.seldenix.space3721.delivery.clerk.app.DeliveryClerkApp;
import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.fragment.DeliveryOrderFragment;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.mine.MineActivity;
import com.seldenix.space3721.delivery.clerk.ui.welcom.WelcomActivity;
import com.seldenix.space3721.delivery.clerk.util.AppData;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.function.Supplier;

import okhttp3.Dispatcher;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its start against the server stand-in, in this JVM, reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = new StubServer(StubServer.DEFAULT_PORT);
            server.start();
        }
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        idle(600);
    }

    /**
     * The SMS countdowns tick on java.util.Timer threads for 60 s of real time; stopped here, so that no
     * tick of this test's screens lands in the next test's looper.
     */
    @After
    public void stopCountdowns() throws IllegalAccessException {
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                for (Field field : activity.getClass().getDeclaredFields()) {
                    if (field.getType() == Timer.class) {
                        field.setAccessible(true);
                        Timer timer = (Timer) field.get(activity);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * The server's answers still on their way (e.g. the other tabs' lists) are handled here, so that
     * none lands in the next test's looper after Robolectric resets it.
     */
    @After
    public void finishRequests() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        idle(0);
    }

    /** Each test class may run in its own sandbox, with its own copy of this class: free the port. */
    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected static AppData appData() {
        return ((DeliveryClerkApp) RuntimeEnvironment.getApplication()).imdata;
    }

    /** Runs the main looper with the clock moved on by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until cond holds, waiting at most 10 s for the server's answers. */
    protected static void waitFor(Supplier<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.get()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Like waitFor, with the clock moving on: many screens handle the server's answers 500 ms late. */
    protected static void waitAsTimePasses(Supplier<Boolean> cond) {
        waitFor(() -> {
            idle(50);
            return cond.get();
        });
    }

    /** The server's record of the user. */
    protected static JSONObject user(String userCode) {
        for (Object u : server.data().getJSONArray("users")) {
            if (userCode.equals(((JSONObject) u).getString("userCode"))) {
                return (JSONObject) u;
            }
        }
        throw new AssertionError("no user " + userCode);
    }

    /** The activity that from started, created and shown the way Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished child's result to the screen that started it (matched by the child's intent). */
    protected static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the parent of the TextView under root that shows text (a tab's title, say). */
    protected static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(text(root))) {
            ((View) root.getParent()).performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    protected static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the newest alert dialog, once one shows. */
    protected static String alertMessage() {
        waitFor(() -> latestAlert() != null && latestAlert().isShowing());
        return text(latestAlert().findViewById(android.R.id.message));
    }

    protected static void press(int button) {
        latestAlert().getButton(button).performClick();
        idle(100);
    }

    /** Completes the captcha that the screen shows before an SMS code request. */
    protected static void passCaptcha() {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DXCaptchaView.class).performClick();
    }

    /** Types the phone, asks for an SMS code (captcha first) and returns the code the server sent. */
    protected static String requestSmsCode(Activity screen, int phoneField, String phone) {
        type(screen, phoneField, phone);
        click(screen, R.id.btn_bing_send);
        passCaptcha();
        waitFor(() -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    /** A code other than the one sent. */
    protected static String wrongCode(String code) {
        return code.equals("111111") ? "222222" : "111111";
    }

    /** The first view of the class in the tree under root. */
    protected static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the digits on the pay keypad under root (digits at 0..8, "0" at 10). */
    protected static void keypad(View root, String digits) {
        GridView grid = root.findViewById(R.id.gv_keyboard);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
        idle(0);
    }

    /** From the launcher to the login screen, as on a fresh install. */
    protected static WXEntryActivity startToLogin() {
        WelcomActivity welcom = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        idle(400);
        return next(welcom, WXEntryActivity.class);
    }

    /** From the launcher through the SMS code login (type 101) to the home screen (the first-run guide seen before). */
    protected static MainActivity loginWithSms(String phone) {
        appData().setGuideShown(true);
        WXEntryActivity login = startToLogin();
        type(login, R.id.et_login_verification_code, requestSmsCode(login, R.id.et_login_phone, phone));
        click(login, R.id.btn_login_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** A password login on the login screen: the refusal shown, or null once the next screen opens. */
    protected static String passwordLogin(WXEntryActivity login, String phone, String password) {
        if (login.findViewById(R.id.btn_bing_send).getVisibility() == View.VISIBLE) {
            click(login, R.id.tv_message_login);
        }
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_verification_code, password);
        click(login, R.id.btn_login_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || (latestAlert() != null && latestAlert().isShowing()));
        return shadowOf(login).peekNextStartedActivity() != null ? null : alertMessage();
    }

    /** From the launcher through the password login to the home screen (the first-run guide seen before). */
    protected static MainActivity loginWithPassword(String phone, String password) {
        appData().setGuideShown(true);
        WXEntryActivity login = startToLogin();
        assertNull(passwordLogin(login, phone, password));
        return next(login, MainActivity.class);
    }

    /** Home -> "我的", once its account answer is in. */
    protected static MineActivity openMine(MainActivity main) {
        click(main, R.id.tv_title_left);
        MineActivity mine = next(main, MineActivity.class);
        idle(300);
        waitFor(() -> appData().getMineInfoBean() != null);
        return mine;
    }

    /** Home's tab of orders in that state. */
    protected static DeliveryOrderFragment tab(MainActivity main, int state) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeliveryOrderFragment && f.getArguments().getInt("orderState") == state) {
                return (DeliveryOrderFragment) f;
            }
        }
        throw new AssertionError("no tab " + state);
    }

    protected static SwipeMenuRecyclerView list(DeliveryOrderFragment tab) {
        return tab.getView().findViewById(R.id.swipe_target);
    }

    /** The rows of the tab's list, without its load-more footer. */
    protected static int rows(DeliveryOrderFragment tab) {
        return list(tab).getOriginAdapter().getItemCount();
    }
}
