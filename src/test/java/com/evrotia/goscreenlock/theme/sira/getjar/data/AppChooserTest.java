/*
 * Tests the AppListMultiple chooser against launcher apps faked in Robolectric's package manager.
 * install makes each label a package p.<label> with activity p.<label>.Main, a bitmap icon and a
 * launcher entry. save writes chosen rows through the provider, and saved reads them back as
 * labels sorted by class name. open starts the chooser, waits until its list has an adapter and
 * collects the rows by label. Because the list, the save and the finish can complete later, the
 * tests poll with until, or idle the main looper before checking.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.evrotia.goscreenlock.theme.sira.getjar.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppChooserTest {
    final Application app = RuntimeEnvironment.getApplication();

    void install(String... labels) {
        var pm = shadowOf(app.getPackageManager());
        for (String l : labels) {
            String p = "p." + l;
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = p;
            ri.activityInfo.name = p + ".Main";
            ri.activityInfo.applicationInfo = new ApplicationInfo();
            ri.activityInfo.applicationInfo.packageName = p;
            ri.nonLocalizedLabel = l;
            // Icon id 1 is registered per package with a 4×4 bitmap, so resolving the icon for
            // that package gives a drawable.
            ri.activityInfo.icon = 1;
            pm.addDrawableResolution(p, 1, new BitmapDrawable(app.getResources(),
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            PackageInfo pi = new PackageInfo();
            pi.packageName = p;
            pi.applicationInfo = ri.activityInfo.applicationInfo;
            pm.installPackage(pi);
            // Registering the resolve info for MAIN/LAUNCHER makes a launcher-activity query
            // return this app.
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER), ri);
        }
    }

    void save(String... labels) {
        for (String l : labels) {
            ContentValues v = new ContentValues();
            v.put("className", "p." + l + ".Main");
            v.put("packageName", "p." + l);
            // Rows go in through appInfoZeroUri without an icon. Only the names matter here.
            app.getContentResolver().insert(DatabaseContentProvider.appInfoZeroUri, v);
        }
    }

    List<String> saved() {
        List<String> s = new ArrayList<>();
        // Sorting by className gives label order, because every class is "p." + label + ".Main".
        Cursor c = app.getContentResolver().query(DatabaseContentProvider.appInfoUri,
                new String[]{"className"}, null, null, "className");
        while (c.moveToNext()) s.add(c.getString(0).replace("p.", "").replace(".Main", ""));
        c.close();
        return s;
    }

    static void until(java.util.function.BooleanSupplier done) throws Exception {
        // Polls at most 1000 times, 10 ms apart, which is about 10 s of real time. It idles the
        // main looper each turn, and the final assertTrue fails the test on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the chooser and waits for its list; returns the rows by label, in list order. */
    Map<String, View> open(AppListMultiple[] out) throws Exception {
        AppListMultiple a = Robolectric.setupActivity(AppListMultiple.class);
        out[0] = a;
        ListView list = a.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row per position. Rows with the
            // same label overwrite one another in the map.
            View row = list.getAdapter().getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.app_label)).getText().toString(), row);
        }
        return rows;
    }

    static boolean on(View row) {
        return ((CheckBox) row.findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void listsSortedWithSavedCheckedTogglesAndSaves() throws Exception {
        install("Zulu", "Alpha", "Mango");
        save("Zulu", "Mango");
        // Alpha's icon is adaptive, not a bitmap
        shadowOf(app.getPackageManager()).addDrawableResolution("p.Alpha", 1, new AdaptiveIconDrawable(
                new ColorDrawable(Color.BLUE), new BitmapDrawable(app.getResources(),
                        Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888))));
        AppListMultiple[] a = new AppListMultiple[1];
        Map<String, View> rows = open(a);
        List<String> labels = new ArrayList<>(rows.keySet());
        // Only the three installed labels are kept, so other entries the chooser may list do not
        // affect the order check.
        labels.retainAll(List.of("Zulu", "Alpha", "Mango"));
        assertEquals(List.of("Alpha", "Mango", "Zulu"), labels);
        assertFalse(on(rows.get("Alpha")));
        // Mango and Zulu are saved before opening, so they start checked. Alpha is not saved and
        // starts unchecked.
        assertTrue(on(rows.get("Mango")) && on(rows.get("Zulu")));
        // A click on a row toggles its checkbox: Alpha turns on and Zulu turns off.
        rows.get("Alpha").performClick();
        rows.get("Zulu").performClick();
        assertTrue(on(rows.get("Alpha")));
        assertFalse(on(rows.get("Zulu")));
        a[0].findViewById(R.id.yes).performClick();
        // Yes saves the checked apps and finishes. until waits for the finish before the stored
        // rows are read.
        until(a[0]::isFinishing);
        assertEquals(List.of("Alpha", "Mango"), saved());
    }

    @Test
    public void eightCheckedIsRefusedSevenSaved() throws Exception {
        String[] eight = {"A", "B", "C", "D", "E", "F", "G", "H"};
        install(eight);
        AppListMultiple[] a = new AppListMultiple[1];
        Map<String, View> rows = open(a);
        // With all eight checked, yes shows overflow_tip, keeps the chooser open and saves
        // nothing.
        for (String l : eight) rows.get(l).performClick();
        a[0].findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.overflow_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(a[0].isFinishing());
        assertTrue(saved().isEmpty());
        // Unchecking H leaves seven, which yes accepts and saves.
        rows.get("H").performClick();
        a[0].findViewById(R.id.yes).performClick();
        until(a[0]::isFinishing);
        assertEquals(List.of("A", "B", "C", "D", "E", "F", "G"), saved());
    }

    @Test
    public void cancelAndScreenOffClose() throws Exception {
        install("Alpha");
        AppListMultiple[] a = new AppListMultiple[1];
        open(a).get("Alpha").performClick();
        a[0].findViewById(R.id.no).performClick();
        // No finishes at once. The 50 ms sleep gives any stray save time to show before the check
        // that nothing was stored.
        assertTrue(a[0].isFinishing());
        Thread.sleep(50);
        assertTrue(saved().isEmpty());
        open(a);
        // A screen-off broadcast to the open chooser also finishes it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a[0].isFinishing());
    }
}
