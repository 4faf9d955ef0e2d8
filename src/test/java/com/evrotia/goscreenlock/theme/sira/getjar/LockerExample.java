/*
 * Renders the lock screen once and saves it as target/lockscreen.png for a person to look at. The
 * test asserts nothing.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stands in for the locker app, which is not here: it shows the theme's RootView as an activity's
 * content at a phone's size and draws the screen into target/lockscreen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockerExample {
    @Test
    public void showLockScreen() throws Exception {
        ActivityController controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = (Activity) controller.get();
        // requestWindowFeature has to come before setContentView, which throws otherwise.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RootView rootView = new RootView(activity);
        activity.setContentView(rootView);
        controller.start().resume().visible();
        rootView.onWindowFocusChanged(true);
        // After the focus change, 2.5 s of real time let background loading finish, and idle then
        // delivers its results before drawing.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Drawing the decor view captures the whole window, background included, at the size the
        // activity laid out.
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        File png = new File("target/lockscreen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(png.getAbsolutePath());
    }
}
