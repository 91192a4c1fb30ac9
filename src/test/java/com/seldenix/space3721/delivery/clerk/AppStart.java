/*
 * Follows the app from its launcher screen along whatever route it takes by itself, against a
 * local stub server, and saves a PNG of each screen it reaches. After the server starts and the
 * phone-state permission is granted, each pass of the loop runs the main looper for a second,
 * draws the window's decor view into a bitmap written under target/screens, and builds the
 * activity that the shown screen started. The loop ends at a screen that starts no other activity,
 * and the server is then stopped.
 */
package com.seldenix.space3721.delivery.clerk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.seldenix.space3721.delivery.clerk.ui.welcom.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the server stand-in and the launcher activity in Robolectric as the host; the app
 * routes by itself, and each screen it reaches is printed and written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; activity != null; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("shown: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The step number leads the file name, so the files sort in the order the screens were
            // shown, and a screen reached twice gets two files.
            try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The intent is passed on so that the next screen sees its extras.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }
}
