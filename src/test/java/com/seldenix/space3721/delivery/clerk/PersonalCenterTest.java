/*
 * Robolectric UI tests walk a logged-in fixture user from home through the mine screen into the
 * personal center. They check the avatar upload, setting and then changing the login password, and
 * changing the phone number, both on screen and in the stub server's user records. Permission
 * answers, picker results and alerts are handed to the activities by hand through shadows, because
 * Robolectric shows no real dialogs or other apps. Success paths assert the server data and the
 * logout that follows. Failure paths assert that the server data or the login state stays as it
 * was.
 */
package com.seldenix.space3721.delivery.clerk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.app.AlertDialog;
import android.widget.ImageView;

import com.seldenix.space3721.delivery.clerk.ui.area.AreaSelectActivity;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.mine.MineActivity;
import com.seldenix.space3721.delivery.clerk.ui.personnalcenter.PersonalCenterActivity;
import com.seldenix.space3721.delivery.clerk.ui.personnalcenter.SettingLoginPwActivity;
import com.seldenix.space3721.delivery.clerk.ui.personnalcenter.UpdateLoginPwActivity;
import com.seldenix.space3721.delivery.clerk.ui.personnalcenter.UpdatePhoneActivity;
import com.seldenix.space3721.delivery.clerk.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives Bitmap real pixels, so compress, decode and getPixel work and shows()
 * can recognise the picked colour after it has gone through the server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterTest extends AppTestBase {

    /**
     * The fill colour of the picked image (red 240, green 20, blue 200), which shows() looks for
     * at the centre of the avatar views.
     */
    private static final int PICKED = Color.rgb(240, 20, 200);

    @Test
    public void aPickedImageBecomesTheAvatarOnTheServerInMineAndInThePersonalCenter() throws IOException {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        click(mine, R.id.civ_personal_center_head);
        PersonalCenterActivity center = next(mine, PersonalCenterActivity.class);

        click(center, R.id.tr_personal_center_head);
        // Tapping the avatar row first asks for storage permission; the request is read from the
        // shadow because no system dialog appears.
        ShadowActivity.PermissionsRequest ask = shadowOf(center).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // Granting on the application alone calls nothing back, so the activity's result handler
        // is invoked by hand to make it go on to the picker.
        center.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets posted work run so that the picker intent has been started before it is read.
        idle(100);
        ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A 60x60 PNG filled with PICKED in the cache dir; its file Uri is returned as the
        // picker's data, as a gallery would return it.
        File png = new File(center.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICKED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload is done once U1001's server userImage differs from the fixture value
        // "avatar/U1001.png"; the progress dialog must then close before the back tap.
        waitFor(() -> !user("U1001").getString("userImage").equals("avatar/U1001.png"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(center, R.id.ib_back_left);
        // After a changed avatar the center finishes with result code 1, whereas the cancel test
        // expects RESULT_CANCELED; mine is then resumed with that result.
        assertEquals(1, shadowOf(center).getResultCode());
        returnTo(mine, center);
        // Mine loads the image from the server's URL, so the server holds the picked image.
        waitFor(() -> shows(mine.findViewById(R.id.civ_personal_center_head), PICKED));

        click(mine, R.id.civ_personal_center_head);
        // A fresh center must also show the uploaded image, not only mine.
        PersonalCenterActivity again = next(mine, PersonalCenterActivity.class);
        waitFor(() -> shows(again.findViewById(R.id.civ_personal_center_head), PICKED));
    }

    @Test
    public void aFirstLoginPasswordIsSetAndLogsInThenAChangeWantsTheOldOneAndLogsOut() {
        // User 13800000002 logs in by SMS and has no password yet, so the row offers to set one.
        PersonalCenterActivity center = openCenter(withoutCommunity(loginWithSms("13800000002")));
        assertEquals("设置登录密码", text(center.findViewById(R.id.tv_update_password)));
        click(center, R.id.tv_update_password);
        SettingLoginPwActivity set = next(center, SettingLoginPwActivity.class);
        type(set, R.id.et_new_pw, "pass123");
        type(set, R.id.et_new_pw_con, "pass123");
        click(set, R.id.btn_con);
        assertEquals("设置成功！", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // Pressing the success alert's positive button closes the set screen.
        assertTrue(set.isFinishing());

        appData().setUserLoginState(false); // signed out, so that the start shows the login screen again
        center = openCenter(withoutCommunity(loginWithPassword("13800000002", "pass123")));
        // After a password login the same row now offers a change.
        assertEquals("修改登录密码", text(center.findViewById(R.id.tv_update_password)));
        click(center, R.id.tv_update_password);
        UpdateLoginPwActivity update = next(center, UpdateLoginPwActivity.class);
        type(update, R.id.et_pw_old, "wrong123");
        type(update, R.id.et_new_pw, "word456");
        type(update, R.id.et_new_pw_con, "word456");
        click(update, R.id.btn_con);
        // Dismissing the error alert leaves the screen open; the new-password fields keep
        // "word456", so only the old field is retyped.
        assertEquals("原密码错误", alertMessage());
        latestAlert().dismiss();
        type(update, R.id.et_pw_old, "pass123");
        click(update, R.id.btn_con);
        assertEquals("登录密码修改成功，需要重新登录！", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // A successful change logs the user out locally before the login screen opens.
        assertFalse(appData().getUserLoginState());
        assertTrue(update.isFinishing());

        WXEntryActivity again = next(update, WXEntryActivity.class);
        // The new password must work at once on the login screen that follows.
        assertEquals(null, passwordLogin(again, "13800000002", "word456"));
        next(again, MainActivity.class);
    }

    @Test
    public void thePhoneNumberChangesWithTheSmsCodeToTheNewNumber() {
        PersonalCenterActivity center = openCenter(loginWithPassword("13800000003", "abc123"));
        // The number is masked to its first three and last four digits, e.g. 13800000003 becomes
        // 138****0003.
        assertEquals("138****0003", text(center.findViewById(R.id.tv_personal_phone)));
        click(center, R.id.tr_personal_phone);
        UpdatePhoneActivity phone = next(center, UpdatePhoneActivity.class);
        // The code that comes back is typed only after the countdown shows.
        String code = requestSmsCode(phone, R.id.et_register_phone, "13900000009");
        // the screen handles the send's answer 500 ms late: its countdown, before the code goes in
        waitAsTimePasses(() -> text(phone.findViewById(R.id.btn_bing_send)).matches("\\d+s"));
        type(phone, R.id.et_register_verification_code, code);
        click(phone, R.id.btn_register_next);
        // The alert comes with a delay, so the clock is advanced until it shows.
        assertEquals("手机号码修改成功,请重新登录！", delayedAlert());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(appData().getUserLoginState());

        WXEntryActivity login = next(phone, WXEntryActivity.class);
        assertEquals(null, passwordLogin(login, "13900000009", "abc123"));
        next(login, MainActivity.class);
        // The account keeps its user code U1003 under the new number: the number moves, the user
        // stays.
        assertEquals("U1003", appData().getUserInfoBean().getUserCode());
    }

    @Test
    public void aDeniedPermissionOrACancelledPickLeavesTheAvatar() {
        PersonalCenterActivity center = openCenter(loginWithPassword("13800000001", "abc123"));
        click(center, R.id.tr_personal_center_head);
        ShadowActivity.PermissionsRequest ask = shadowOf(center).getLastRequestedPermission();
        // A denial shows the picture_jurisdiction toast and then starts the system permission
        // request again.
        center.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(center.getString(R.string.picture_jurisdiction), ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(center).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // With the permission already granted, the tap goes straight to the picker without asking.
        click(center, R.id.tr_personal_center_head);
        ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
        // A cancelled pick carries no data; idle(1000) gives any upload time to happen, so the
        // unchanged server value is meaningful.
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle(1000);
        assertEquals("avatar/U1001.png", user("U1001").getString("userImage"));
        click(center, R.id.ib_back_left);
        // Nothing changed, so mine gets RESULT_CANCELED rather than 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(center).getResultCode());
    }

    @Test
    public void aTakenNumberOrAWrongCodeLeavesThePhone() {
        PersonalCenterActivity center = openCenter(loginWithPassword("13800000003", "abc123"));
        click(center, R.id.tr_personal_phone);
        UpdatePhoneActivity phone = next(center, UpdatePhoneActivity.class);
        // 13800000001 already belongs to U1001, so the server refuses to send a code for it.
        type(phone, R.id.et_register_phone, "13800000001");
        click(phone, R.id.btn_bing_send);
        passCaptcha();
        assertEquals("该手机号已被使用", delayedAlert());
        latestAlert().dismiss();

        String code = requestSmsCode(phone, R.id.et_register_phone, "13900000009");
        waitAsTimePasses(() -> text(phone.findViewById(R.id.btn_bing_send)).matches("\\d+s"));
        // wrongCode gives a code other than the sent one; the login state stays true because no
        // change went through.
        type(phone, R.id.et_register_verification_code, wrongCode(code));
        click(phone, R.id.btn_register_next);
        assertEquals("验证码错误", delayedAlert());
        assertTrue(appData().getUserLoginState());
    }

    /** U1002 has no community: home first starts the community screen, which these tests leave unopened. */
    private static MainActivity withoutCommunity(MainActivity main) {
        // getNextStartedActivity takes the area-select start off the queue, so later next() calls
        // see the starts that follow it.
        assertEquals(AreaSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    /** Home -> "我的" -> the avatar -> the personal center. */
    private static PersonalCenterActivity openCenter(MainActivity main) {
        MineActivity mine = openMine(main);
        click(mine, R.id.civ_personal_center_head);
        return next(mine, PersonalCenterActivity.class);
    }

    /** The newest alert's message once it shows, moving the clock on for the screens' delayed answers. */
    private static String delayedAlert() {
        // Returns only once an alert is showing, so alertMessage never reads a missing or already
        // closed dialog.
        waitAsTimePasses(() -> latestAlert() != null && latestAlert().isShowing());
        return alertMessage();
    }

    /** Whether the image view shows a bitmap whose centre has about the colour c. */
    private static boolean shows(ImageView view, int c) {
        Drawable d = view.getDrawable();
        // Until the image has loaded the view may hold another drawable or none; false keeps the
        // caller's wait polling.
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The sum of absolute channel differences must stay below 40 to allow for small changes
        // from scaling or recompression. For example, pixel (236, 25, 198) against PICKED gives 4
        // + 5 + 2 = 11 and passes, while white gives 15 + 235 + 55 = 305 and fails.
        return Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 40;
    }
}
