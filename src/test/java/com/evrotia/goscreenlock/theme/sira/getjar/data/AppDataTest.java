/*
 * Tests AppInfoStore over the content provider's database. On first use the store seeds the phone
 * and SMS apps it finds, drops apps that are no longer installed and round-trips the default-app
 * record. Fake activities are registered in @Before, because the seeding reads the package manager
 * only on that first use.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    /**
     * Names are flattened as "package/class". Both contacts activities handle dial, and only
     * DIALER is seeded, which shows the store chooses between them.
     */
    static final String CONTACTS = "com.android.contacts/com.android.contacts.DialtactsContactsEntryActivity",
            DIALER = "com.android.contacts/com.android.contacts.activities.DialtactsActivity",
            SMS = "com.android.mms/com.android.mms.ui.ConversationList";
    Context context = RuntimeEnvironment.getApplication();
    ShadowPackageManager pm = shadowOf(context.getPackageManager());
    AppInfoStore store = new AppInfoStore(context);

    // Before the provider is first used: the database is created, and seeded, on that first use.
    @Before
    public void installApps() {
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL), sms = new IntentFilter(Intent.ACTION_SENDTO);
        // The SMS filter is SENDTO with the smsto scheme.
        sms.addDataScheme("smsto");
        install(CONTACTS, dial);
        install(DIALER, dial);
        install(SMS, sms);
        // The notes app has only a launcher filter, and it is never seeded.
        install("com.example.notes/com.example.notes.Main", null);
    }

    void install(String name, IntentFilter extra) {
        ComponentName c = ComponentName.unflattenFromString(name);
        pm.addActivityIfNotPresent(c);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, launcher);
        if (extra != null) pm.addIntentFilterForActivity(c, extra);
    }

    static List<String> names(List apps) {
        List<String> names = new ArrayList<>();
        for (Object o : apps) names.add(((AppInfo) o).packageName + "/" + ((AppInfo) o).className);
        return names;
    }

    int rows() {
        Cursor c = context.getContentResolver().query(DatabaseContentProvider.appInfoUri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void seedsPhoneAndSmsAppsAndDropsUninstalledOnes() throws Exception {
        // Seeding picks DIALER and SMS, in that order.
        assertEquals(List.of(DIALER, SMS), names(store.loadAppInfos()));
        pm.removePackage("com.android.mms");
        // The removed package is left out of the list at once. Its database row goes later, so the
        // loop polls up to 2 s until one row remains.
        assertEquals(List.of(DIALER), names(store.loadAppInfos()));
        for (int i = 0; i < 200 && rows() != 1; i++) Thread.sleep(10);
        assertEquals(1, rows());
    }

    @Test
    public void defaultAppReadsBack() {
        // A fresh store's default record has the class name DatabaseHelper.DEFAULT_APP.
        assertEquals(DatabaseHelper.DEFAULT_APP, store.loadDefaultApp().className);
        AppInfo app = new AppInfo();
        app.packageName = "com.android.mms";
        app.className = "com.android.mms.ui.ConversationList";
        app.icon = Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888);
        store.updateDefaultApp(app);
        AppInfo read = store.loadDefaultApp();
        assertEquals(SMS, read.packageName + "/" + read.className);
        // The 3×5 icon reads back with height 5, so the bitmap survives storage.
        assertEquals(5, read.icon.getHeight());
        // a blank class is stored as DEFAULT_APP; no icon keeps the stored one
        app.className = "";
        app.icon = null;
        store.updateDefaultApp(app);
        read = store.loadDefaultApp();
        assertEquals(DatabaseHelper.DEFAULT_APP, read.className);
        assertNotNull(read.icon);
    }
}
