/*
 * Robolectric UI tests of the settings screen reached from mine. They cover the new-order voice
 * switch kept on the server, setting, changing and recovering the pay password with the keypad and
 * SMS codes, the about screen's version check with an update download and its install through the
 * file provider, and logout. The stub server's data is both set up front, as with the app version
 * code and force flag, and checked afterwards, as with payPassword and isLogin. The screens answer
 * asynchronously, so each step waits with waitAsTimePasses while the clock moves on. Gaps in
 * Robolectric's package manager are filled through shadows before the install step.
 */
package com.seldenix.space3721.delivery.clerk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Switch;

import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.mine.MineActivity;
import com.seldenix.space3721.delivery.clerk.ui.setting.AboutActivity;
import com.seldenix.space3721.delivery.clerk.ui.setting.ForgetPayPwActivity;
import com.seldenix.space3721.delivery.clerk.ui.setting.SettingActivity;
import com.seldenix.space3721.delivery.clerk.ui.setting.SettingPayPwActivity;
import com.seldenix.space3721.delivery.clerk.ui.setting.UpdatePayPwActivity;
import com.seldenix.space3721.delivery.clerk.ui.update.ForcedToUpdateActivity;
import com.seldenix.space3721.delivery.clerk.view.FlikerProgressBar;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    @Test
    public void voiceTurnedOffStaysOffAsTheServerHoldsIt() {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        SettingActivity setting = openSettings(mine);
        // The voice switch is checked only once the server's settings have arrived; waiting for
        // that keeps the click from racing the load.
        waitAsTimePasses(() -> isChecked(setting, R.id.st_setting_new_voice));
        assertTrue(isChecked(setting, R.id.st_setting_shock));

        click(setting, R.id.btn_setting_new_voice);
        waitAsTimePasses(() -> !isChecked(setting, R.id.st_setting_new_voice));

        click(setting, R.id.ib_back_left);
        assertTrue(setting.isFinishing());
        click(mine, R.id.tv_title_right);
        SettingActivity again = next(mine, SettingActivity.class);
        // A freshly opened screen waits for its loaded state, so the voice switch that is still
        // off afterwards comes from the server, not from the first screen.
        waitAsTimePasses(() -> isChecked(again, R.id.st_setting_shock));
        assertFalse(isChecked(again, R.id.st_setting_new_voice));
    }

    @Test
    public void payPasswordIsSetChangedAndRecovered() {
        MineActivity mine = openMine(loginWithPassword("13800000003", "abc123"));
        SettingActivity setting = openSettings(mine);
        // U1003 has no pay password yet: the change row is hidden and the set row is shown.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_pay_update).getVisibility());

        click(setting, R.id.tv_setting_pay_pw);
        SettingPayPwActivity set = next(setting, SettingPayPwActivity.class);
        // the keypad's cells are laid out again after its data changes, the blank and delete keys too
        GridView grid = set.findViewById(R.id.gv_keyboard);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        // Lets the relayout from notifyDataSetChanged happen before the keys are found and tapped.
        idle(100);
        // The same six digits go in twice, as entry and confirmation; a match closes the screen.
        keypad(set.getWindow().getDecorView(), "111111");
        keypad(set.getWindow().getDecorView(), "111111");
        waitAsTimePasses(set::isFinishing);
        returnTo(setting, set);
        // Once a pay password exists, the change and forget rows show and the set row hides.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_pay_update).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.tv_setting_pay_pw).getVisibility());

        click(setting, R.id.tv_update_pay_pw);
        UpdatePayPwActivity update = next(setting, UpdatePayPwActivity.class);
        type(update, R.id.et_pw_old, "999999");
        type(update, R.id.et_new_pw, "222222");
        type(update, R.id.et_new_pw_con, "222222");
        click(update, R.id.btn_con);
        // A wrong old password gets an error alert; the test then retypes only the old field.
        awaitAlert("原支付密码错误");
        type(update, R.id.et_pw_old, "111111");
        click(update, R.id.btn_con);
        awaitAlert("\n支付密码修改成功！");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(update.isFinishing());
        // The server's U1003 record now holds the new pay password.
        assertEquals("222222", user("U1003").getString("payPassword"));

        click(setting, R.id.tv_forget_pay_pw);
        ForgetPayPwActivity forget = next(setting, ForgetPayPwActivity.class);
        // The recovery code is read from the stub server's last SMS to U1003's number.
        requestCode(forget);
        type(forget, R.id.et_register_verification_code, server.lastSmsCode("13800000003"));
        click(forget, R.id.btn_submit);
        // The submit is answered asynchronously, and only then is the reset keypad screen started.
        waitAsTimePasses(() -> shadowOf(forget).peekNextStartedActivity() != null);
        SettingPayPwActivity reset = next(forget, SettingPayPwActivity.class);
        keypad(reset.getWindow().getDecorView(), "333333");
        keypad(reset.getWindow().getDecorView(), "333333");
        waitAsTimePasses(reset::isFinishing);
        // The reset screen finishes first, then the forget screen, and settings is back in front.
        returnTo(forget, reset);
        returnTo(setting, forget);
        assertEquals("333333", user("U1003").getString("payPassword"));
    }

    @Test
    public void aboutShowsTheVersionAndTheUpdateDownloadsTheApkAndInstallsItThroughTheFileProvider() throws Exception {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        SettingActivity setting = openSettings(mine);
        click(setting, R.id.ll_about_app);
        AboutActivity about = next(setting, AboutActivity.class);
        assertEquals("版本1.0", text(about.findViewById(R.id.tv_version)));
        // The about screen checks the server by itself and starts the update screen when a newer
        // version is offered.
        waitAsTimePasses(() -> shadowOf(about).peekNextStartedActivity() != null);
        ForcedToUpdateActivity update = next(about, ForcedToUpdateActivity.class);
        // The cancel button shows because this update is not forced, unlike the forced case in a
        // later test.
        assertEquals(View.VISIBLE, update.findViewById(R.id.ib_cancle).getVisibility());

        // the first try fails on the network; the button then goes on with the download
        server.stop();
        try {
            click(update, R.id.ib_update);
            waitAsTimePasses(() -> "继续下载".equals(text(update.findViewById(R.id.ib_update))));
        } finally {
            server.start();
        }
        // With the server back, the retry runs the download to its end.
        click(update, R.id.ib_update);
        waitAsTimePasses(() -> "点击安装".equals(text(update.findViewById(R.id.ib_update))));
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_pro).getVisibility());
        // FlikerProgressBar keeps its progress in a private field, read here by reflection; 100
        // means the download is complete.
        Field progress = FlikerProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(100f, progress.getFloat(update.findViewById(R.id.round_flikerbar)), 0f);
        // The download lands as app.apk in the app's external downloads directory and must match
        // the stub's resource byte for byte.
        File apk = new File(update.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        byte[] served = StubServer.class.getResourceAsStream("app.apk").readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // The served placeholder is no APK of this app, so the signature check refuses it.
        assertNull(shadowOf(update).getNextStartedActivity());

        // Robolectric's package manager reads no signatures (its jar reader lacks the native zip
        // calls) and gives the installed app none: tell it what a device reads from a release APK.
        PackageManager pm = update.getPackageManager();
        // The installed package and the archive get the same signature, so the app's comparison of
        // the two succeeds.
        Signature release = new Signature("3082016a");
        shadowOf(pm).getInternalMutablePackageInfo(update.getPackageName()).signatures = new Signature[]{release};
        PackageInfo archive = new PackageInfo();
        archive.packageName = update.getPackageName();
        archive.signatures = new Signature[]{release};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        // This time installing first asks for the unknown-sources setting, and the install intent
        // follows only after that returns RESULT_OK.
        click(update, R.id.ib_update);
        Intent ask = shadowOf(update).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        shadowOf(update).receiveResult(ask, Activity.RESULT_OK, null);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK goes out as a content Uri of the app's FileProvider with read permission
        // granted; querying it must give the file name and the full size.
        assertEquals("com.seldenix.space3721.delivery.clerk.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = update.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("app.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void logoutShowsTheLoginScreenClosesEveryScreenAndTheNextStartRoutesToLogin() {
        MainActivity main = loginWithPassword("13800000001", "abc123");
        // Login sets the push alias to "h" plus the user code.
        assertEquals("hU1001", JPushInterface.getAlias(main));
        MineActivity mine = openMine(main);
        SettingActivity setting = openSettings(mine);
        // the settings' answer first: its mute warning would otherwise cover the exit dialog
        waitAsTimePasses(() -> isChecked(setting, R.id.st_setting_new_voice));
        click(setting, R.id.btn_exit);
        awaitAlert("\n注销登录？");
        press(AlertDialog.BUTTON_POSITIVE);
        waitAsTimePasses(() -> shadowOf(setting).peekNextStartedActivity() != null);

        next(setting, WXEntryActivity.class);
        // Logout finishes every screen opened so far: home, mine and settings.
        assertTrue(main.isFinishing() && mine.isFinishing() && setting.isFinishing());
        assertFalse(appData().getUserLoginState());
        assertNull(JPushInterface.getAlias(setting));
        // The server's record also shows U1001 as logged out.
        assertEquals(0, user("U1001").getIntValue("isLogin"));
        startToLogin();
    }

    @Test
    public void payPasswordRecoveryNeedsAFreshCodeAndTheRightOne() {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        SettingActivity setting = openSettings(mine);
        click(setting, R.id.tv_forget_pay_pw);
        ForgetPayPwActivity forget = next(setting, ForgetPayPwActivity.class);
        // The phone field shows the masked number, e.g. 138****0001.
        assertEquals("138****0001", text(forget.findViewById(R.id.et_register_phone)));
        type(forget, R.id.et_register_verification_code, "123456");
        click(forget, R.id.btn_submit);
        // Submitting before any code has been requested is refused with a toast.
        assertEquals("请先获取验证码！", ShadowToast.getTextOfLatestToast());

        requestCode(forget);
        // Even after a fresh code, a wrong one gets an error alert and no reset screen.
        type(forget, R.id.et_register_verification_code, wrongCode(server.lastSmsCode("13800000001")));
        click(forget, R.id.btn_submit);
        awaitAlert("验证码错误");
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void aboutTellsWhenTheAppIsNewestAndAForcedUpdateCannotBeClosed() {
        // With a server version code of 1 the about screen reports the newest version and opens no
        // update.
        server.data().getJSONObject("app").put("versionCode", 1);
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        SettingActivity setting = openSettings(mine);
        click(setting, R.id.ll_about_app);
        AboutActivity newest = next(setting, AboutActivity.class);
        waitAsTimePasses(() -> "已是最新版本".equals(text(newest.findViewById(R.id.tv_new_version))));
        assertNull(shadowOf(newest).getNextStartedActivity());

        server.data().getJSONObject("app").put("versionCode", 2);
        // The force flag is set as the string "true".
        server.data().getJSONObject("app").put("force", "true");
        click(setting, R.id.ll_about_app);
        AboutActivity about = next(setting, AboutActivity.class);
        waitAsTimePasses(() -> shadowOf(about).peekNextStartedActivity() != null);
        ForcedToUpdateActivity update = next(about, ForcedToUpdateActivity.class);
        // A forced update hides the cancel button.
        assertEquals(View.GONE, update.findViewById(R.id.ib_cancle).getVisibility());
        // A full back press, down and up, is sent so that back handling on either event is
        // exercised; the screen must stay open.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(update.isFinishing());
    }

    // ---- helpers ----

    /** Captcha, then the SMS code of type 103 for the screen's phone. */
    private static void requestCode(ForgetPayPwActivity forget) {
        click(forget, R.id.btn_bing_send);
        passCaptcha();
        // The send button turns into a countdown ending in "s" once the code has gone out.
        waitAsTimePasses(() -> text(forget.findViewById(R.id.btn_bing_send)).endsWith("s"));
    }

    private static void awaitAlert(String message) {
        // Waits until the newest alert is showing and its message text equals the given one
        // exactly; some messages begin with "\n", which is part of the text.
        waitAsTimePasses(() -> latestAlert() != null && latestAlert().isShowing()
                && message.equals(text(latestAlert().findViewById(android.R.id.message))));
    }

    private static boolean isChecked(Activity activity, int id) {
        // The id must name a Switch, or the cast throws ClassCastException.
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    private static SettingActivity openSettings(MineActivity mine) {
        // The title bar's right button on mine opens the settings.
        click(mine, R.id.tv_title_right);
        return next(mine, SettingActivity.class);
    }
}
