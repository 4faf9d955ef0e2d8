/*
 * Drives the theme's RootView inside a Robolectric activity at a fixed phone size, and checks it
 * through touches, broadcasts and reflection on private fields. start builds the activity and must
 * run before any helper that reads root. idle drains the main looper, so posted work and broadcast
 * receivers have run before an assertion. The tests set up and read back shared state: system
 * settings, the default-app record in AppInfoStore, and the static flags DisplayUtils.isLocked and
 * AppPagerView.isEditing.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.evrotia.goscreenlock.theme.sira.getjar.data.*;
import com.evrotia.goscreenlock.theme.sira.getjar.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    ContentResolver cr = app.getContentResolver();
    Vibrator vib = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    ActivityController<Activity> ac;
    RootView root;
    /**
     * down is the down time of the current gesture, reset on every ACTION_DOWN. step counts every
     * event this test has sent and is never reset, so each event's time is 16 ms later than the
     * one before, across gestures too.
     */
    long down, step;

    void start() {
        ac = Robolectric.buildActivity(Activity.class).create();
        ac.get().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ac.get().setContentView(root = new RootView(ac.get()));
        ac.start().resume().visible();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException here.
     */
    static Object f(Object o, String n) throws Exception {
        Field x = o.getClass().getDeclaredField(n);
        x.setAccessible(true);
        return x.get(o);
    }

    void send(Intent i) {
        app.sendBroadcast(i);
        idle();
    }

    void touch(View v, int a, int x) {
        if (a == ACTION_DOWN) down = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x, a fixed y of 100 and no meta state.
        // Only x varies between calls.
        v.dispatchTouchEvent(obtain(down, down + 16 * step++, a, x, 100, 0));
    }

    /**
     * Slides the unlock box from x 100 through 300 to 700 and releases it there. The final idle
     * lets the work posted on release run before the caller checks the started activity or the
     * record.
     */
    void unlock() {
        View u = root.unlockView;
        touch(u, ACTION_DOWN, 100);
        touch(u, ACTION_MOVE, 300);
        touch(u, ACTION_MOVE, 700);
        touch(u, ACTION_UP, 700);
        idle();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    AppInfo record() {
        return new AppInfoStore(app).loadDefaultApp();
    }

    static Bitmap icon() {
        return Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
    }

    static String fmt(String p, long t) {
        return new SimpleDateFormat(p, Locale.US).format(new Date(t));
    }

    /** The text shows time t now, or up to 10 s ago (the minute may have turned since). */
    static void at(String p, Object v) {
        // Example: the text was made at 11:59:58 and now is 12:00:03. "12:00" does not match, so
        // the value from 10 s earlier, "11:59", must match.
        long t = new Date().getTime();
        if (!fmt(p, t).equals(v)) assertEquals(fmt(p, t - 10000), v);
    }

    int w(String n) {
        // Each clock glyph is a drawable named "time_" plus a digit, "dot" or "am"/"pm". Its
        // bitmap width is what the time view adds up.
        return ((BitmapDrawable) DisplayUtils.getDrawable(app, "time_" + n)).getBitmap().getWidth();
    }

    void header(String clock) throws Exception {
        UpLineView up = root.upLineView;
        String t = (String) f(up.getChildAt(0), "timeText");
        at(clock, t);
        // An "hh:mm a" text such as "09:41 PM" is longer than 5, so it adds the pm glyph to the
        // widths of 0, 9, dot, 4 and 1. A 24-hour text of exactly five characters adds none.
        int sum = t.length() > 5 ? w(t.endsWith("AM") ? "am" : "pm") : 0;
        for (char c : t.substring(0, 5).toCharArray()) sum += w(c == ':' ? "dot" : "" + c);
        assertEquals(sum, up.getChildAt(0).getWidth());
        at("dd.MM.yyyy", f(up.getChildAt(1), "text"));
        at("EEEE", f(up.getChildAt(2), "text"));
        for (int i = 1; i < 3; i++) { // the texts' bounds follow the texts
            View v = up.getChildAt(i);
            int w = v.getWidth();
            // forceLayout clears the cached measurement, and measure(0, 0) asks with UNSPECIFIED
            // specs, so the new width is what the current text needs. An equal width proves the
            // view was re-laid out when its text changed.
            v.forceLayout();
            v.measure(0, 0);
            assertEquals(v.getMeasuredWidth(), w);
        }
    }

    @Test
    public void headerShowsTimeDateWeekdayAndAlarm() throws Exception {
        // The default time zone is JVM-wide, so the finally block restores it for later tests.
        TimeZone tz = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            Settings.System.putString(cr, Settings.System.TIME_12_24, "24");
            Settings.System.putString(cr, Settings.System.DATE_FORMAT, "dd.MM.yyyy");
            start();
            header("HH:mm");
            assertEquals(View.GONE, root.upLineView.alarmView.getVisibility());
            // 26 hours later on the wall clock: another day, another hour
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            Settings.System.putString(cr, Settings.System.TIME_12_24, "12");
            // The tick redraws the time in the new zone but keeps the 24-hour choice read earlier,
            // which is why the header is still checked as "HH:mm".
            send(new Intent(Intent.ACTION_TIME_TICK));
            header("HH:mm");
            // screen on reads the 12/24-hour setting and the alarm again
            Settings.System.putString(cr, Settings.System.NEXT_ALARM_FORMATTED, "abc");
            send(new Intent(Intent.ACTION_SCREEN_ON));
            header("hh:mm a");
            assertEquals(View.VISIBLE, root.upLineView.alarmView.getVisibility());
            assertEquals("abc", f(root.upLineView.alarmView, "text"));
            // a number is a time in milliseconds
            Settings.System.putString(cr, Settings.System.NEXT_ALARM_FORMATTED, "86400000");
            send(new Intent(Intent.ACTION_SCREEN_ON));
            // 86400000 ms is 2 Jan 1970 00:00 UTC, which in GMT+14 is expected to read "Fri
            // 14:00".
            assertEquals(fmt("EE HH:mm", 86400000), f(root.upLineView.alarmView, "text"));
            Settings.System.putString(cr, Settings.System.NEXT_ALARM_FORMATTED, "ab");
            // A two-letter value hides the alarm view, where the three-letter "abc" showed it.
            send(new Intent(Intent.ACTION_SCREEN_ON));
            assertEquals(View.GONE, root.upLineView.alarmView.getVisibility());
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    @Test
    public void sliderSpringsBackOrVibratesOnceAndUnlocks() throws Exception {
        Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        start();
        View u = root.unlockView;
        // minX is the slider's rest position. Later positions are compared with it as boxed
        // objects taken from the same fields.
        Object minX = f(u, "minX");
        touch(u, ACTION_DOWN, 100);
        touch(u, ACTION_MOVE, 400);
        assertNotEquals(minX, f(u, "sliderX"));
        // Releasing before the end springs the slider back to minX, keeps the screen locked and
        // has not vibrated.
        touch(u, ACTION_UP, 400);
        assertEquals(minX, f(u, "sliderX"));
        assertTrue(DisplayUtils.isLocked);
        assertFalse(shadowOf(vib).isVibrating());

        touch(u, ACTION_DOWN, 100);
        touch(u, ACTION_MOVE, 300);
        touch(u, ACTION_MOVE, 700);
        assertTrue(shadowOf(vib).isVibrating());
        // After one second of looper time the first vibration has ended. The moves at 710 and 690,
        // past and just short of the end, start no second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(u, ACTION_MOVE, 710);
        touch(u, ACTION_MOVE, 690);
        assertFalse(shadowOf(vib).isVibrating());
        touch(u, ACTION_UP, 690);
        idle();
        assertFalse(DisplayUtils.isLocked);
        // With only the default record stored, unlocking starts no activity and the record stays
        // "default_app".
        assertNull(next());
        assertEquals("default_app", record().className);
    }

    @Test
    public void unlockOpensTheTargetAndKeepsTheRecord() {
        // Haptic feedback is off, so reaching the end of the slide must not vibrate.
        Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        AppInfo a = new AppInfo();
        a.packageName = "com.a";
        a.className = "com.a.Main";
        a.icon = icon();
        // The record is stored before start, so the view loads it when it is built.
        new AppInfoStore(app).updateDefaultApp(a);
        start();
        unlock();
        assertFalse(shadowOf(vib).isVibrating());
        Intent i = next();
        assertEquals(new ComponentName("com.a", "com.a.Main"), i.getComponent());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("com.a", record().packageName);
        assertNotNull(record().icon);

        a.packageName = null;
        a.className = app.getString(R.string.missedphone);
        // Message what 0 carrying an AppInfo sets the unlock target. A null package with the
        // missed-phone string as class name selects the dialer.
        UnlockView.lockListener.obtainMessage(0, a).sendToTarget();
        idle();
        unlock();
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        // After the phone target, the stored record reads default_app with no package, so the
        // saved com.a record was not kept.
        assertEquals("default_app", record().className);
        assertNull(record().packageName);

        a.className = app.getString(R.string.unreadsms);
        UnlockView.lockListener.obtainMessage(0, a).sendToTarget();
        idle();
        unlock();
        assertTrue(next().hasCategory(Intent.CATEGORY_APP_MESSAGING));
    }

    @Test
    public void chargingShowsPercentOrFullAndHidesWhenUnplugged() {
        start();
        ViewGroup cv = root.chargingView;
        // Level 90 of scale 200 is 45%. The bar is 45/100 of its 160 dp full width, in integer
        // pixels.
        battery(1, 90, 200);
        assertEquals("45%", ((TextView) cv.getChildAt(0)).getText().toString());
        assertTrue(cv.getChildAt(2).isShown());
        assertEquals(DisplayUtils.dpToPx(160) * 45 / 100, cv.getChildAt(2).getWidth());
        // 50 of 50 is full, which shows the charging_full text instead of a percentage, with a
        // full-width bar.
        battery(2, 50, 50);
        assertEquals(app.getString(R.string.charging_full),
                ((TextView) cv.getChildAt(0)).getText().toString());
        assertEquals(DisplayUtils.dpToPx(160), cv.getChildAt(2).getWidth());
        // Plugged 0 means unplugged and hides all four children.
        battery(0, 50, 50);
        for (int i = 0; i < 4; i++) assertFalse(cv.getChildAt(i).isShown());
    }

    void battery(int plugged, int level, int scale) {
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED,
                plugged).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    ViewGroup cell(ViewGroup scroll, int page, int i) {
        return (ViewGroup) ((ViewGroup) scroll.getChildAt(page)).getChildAt(i);
    }

    /**
     * Returns the index of the dot drawn with appfunc_screennow, or -1 if none is. Drawables
     * loaded from one resource share a ConstantState, so identity marks the current-page dot.
     */
    int dot(ViewGroup dots) {
        Object now = app.getDrawable(R.drawable.appfunc_screennow).getConstantState();
        for (int i = 0; i < dots.getChildCount(); i++)
            if (((ImageView) dots.getChildAt(i)).getDrawable().getConstantState() == now) return i;
        return -1;
    }

    @Test
    public void pagerShowsSavedAppsInPagesAndEdits() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon().compress(Bitmap.CompressFormat.PNG, 100, png);
        // Each package is also installed, so the store does not drop the saved app as uninstalled.
        for (int i = 0; i < 4; i++) {
            PackageInfo p = new PackageInfo();
            p.packageName = "p" + i;
            shadowOf(app.getPackageManager()).installPackage(p);
            ContentValues v = new ContentValues();
            v.put("className", "p" + i + ".A");
            v.put("packageName", "p" + i);
            v.put("icon", png.toByteArray());
            cr.insert(DatabaseContentProvider.appInfoZeroUri, v);
        }
        start();
        ViewGroup pager = root.appPagerView;
        ViewGroup scroll = (ViewGroup) pager.getChildAt(0), dots = (ViewGroup) pager.getChildAt(1);
        ac.windowFocusChanged(true);
        // The pages appear only after work that the test can just wait for. Up to 50 sleeps of 100
        // ms give it real time, and each idle delivers its results to the main thread.
        for (int i = 0; i < 50 && scroll.getChildCount() < 2; i++) {
            Thread.sleep(100);
            idle();
        }
        // four apps, then the add cell on a second page
        assertEquals(2, scroll.getChildCount());
        assertEquals(4, ((GridView) scroll.getChildAt(0)).getCount());
        assertEquals(1, ((GridView) scroll.getChildAt(1)).getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(0, dot(dots));
        // the first page holds at its outer edge, and moves with a drag toward the next page
        for (int x : new int[] {100, 200, 350}) touch(scroll, x == 100 ? ACTION_DOWN : ACTION_MOVE, x);
        assertEquals(0, scroll.getScrollX());
        touch(scroll, ACTION_UP, 350);
        for (int x : new int[] {600, 500, 450}) touch(scroll, x == 600 ? ACTION_DOWN : ACTION_MOVE, x);
        // From 600 to 450 is a 150 px drag toward page 1, and the scroll follows it exactly.
        assertEquals(150, scroll.getScrollX());
        for (int x : new int[] {300, 100}) touch(scroll, ACTION_MOVE, x);
        touch(scroll, ACTION_UP, 100);
        idle();
        // Continuing to 100 and releasing settles on the second page, which moves the current dot
        // to index 1.
        assertEquals(1, dot(dots));

        // Clicking the second app cell makes p1 the unlock target. The unlock then starts it and
        // stores it as the record.
        cell(scroll, 0, 1).performClick();
        idle();
        unlock();
        assertEquals(new ComponentName("p1", "p1.A"), next().getComponent());
        assertEquals("p1.A", record().className);
        Object minX = f(root.unlockView, "minX");
        send(new Intent(Intent.ACTION_SCREEN_OFF)); // unlocked: the record goes, the box returns
        assertEquals("default_app", record().className);
        assertEquals(minX, f(root.unlockView, "sliderX"));

        // A long click enters edit mode. App cells gain a second child, while the add cell on page
        // 1 keeps one.
        cell(scroll, 0, 0).performLongClick();
        idle();
        assertEquals(2, cell(scroll, 0, 0).getChildCount());
        assertEquals(1, cell(scroll, 1, 0).getChildCount());
        // In edit mode, clicking the first cell deletes p0. With three apps, the add cell fits on
        // page 0, one page remains and no dots are shown.
        cell(scroll, 0, 0).performClick();
        idle();
        assertEquals(3, new AppInfoStore(app).loadAppInfos().size());
        assertEquals(1, scroll.getChildCount());
        assertEquals(0, dots.getChildCount());

        // A tap on the root at x 360 leaves edit mode and the cells lose their extra child.
        touch(root, ACTION_DOWN, 360);
        touch(root, ACTION_UP, 360);
        idle();
        assertFalse(AppPagerView.isEditing);
        assertEquals(1, cell(scroll, 0, 0).getChildCount());
        // Index 3 now holds the add cell. It opens AppListMultiple as a new task.
        cell(scroll, 0, 3).performClick();
        Intent i = next();
        assertEquals(AppListMultiple.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
