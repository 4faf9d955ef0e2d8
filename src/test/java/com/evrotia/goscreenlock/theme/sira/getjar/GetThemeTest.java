/*
 * Robolectric test of the launcher screen's purchase flow. It clicks the dialog button, waits for
 * the progress bar to hide, and checks the result for an unpaid store answer and for a paid one
 * with and without the locker app installed. The paid amount is set through
 * PurchaseManager.setPaidAmountForTest and reset after each test.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import getjar.store.PurchaseManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetThemeTest {
    final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @After
    public void unpay() {
        // Resets so a paid amount does not carry into the next test.
        PurchaseManager.setPaidAmountForTest(0);
    }

    /** Starts the launcher screen, clicks its dialog's button and waits for the store's answer. */
    DialogActivity clickGet() throws Exception {
        DialogActivity a = Robolectric.setupActivity(DialogActivity.class);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.get_theme), shadowOf(d).getMessage());
        View bar = a.findViewById(R.id.progressBar);
        // The bar is hidden before the click.
        assertEquals(View.GONE, bar.getVisibility());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper so HideProgressTask and the
        // posted result can run.
        for (int i = 0; i < 500 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, bar.getVisibility());
        return a;
    }

    @Test
    public void unpaidShowsNotPurchased() throws Exception {
        DialogActivity a = clickGet();
        assertEquals(a.getString(R.string.not_purchased), ShadowToast.getTextOfLatestToast());
        // Unpaid answers only toast; the activity stays open and nothing is started.
        assertFalse(a.isFinishing());
        assertNull(app.getNextStartedActivity());
        assertNull(app.getNextStartedService());
    }

    @Test
    public void paidDownloadsLockerOrOpensIt() throws Exception {
        PurchaseManager.setPaidAmountForTest(1);
        DialogActivity a = clickGet();
        // Without the locker installed, getLaunchIntentForPackage finds nothing, so the download
        // service starts.
        assertTrue(a.isFinishing());
        assertNull(app.getNextStartedActivity());
        Intent s = app.getNextStartedService();
        assertEquals(GoDownloadService.class.getName(), s.getComponent().getClassName());
        assertEquals(a.getString(R.string.locker_url), s.getStringExtra(GoDownloadService.EXTRA_URL));
        assertEquals(a.getString(R.string.locker_name), s.getStringExtra(GoDownloadService.EXTRA_NAME));

        ComponentName locker = new ComponentName("com.evrotia.goscreenlock", "com.evrotia.goscreenlock.Main");
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        // Registers a launcher activity for the locker package so getLaunchIntentForPackage
        // returns an intent.
        pm.addActivityIfNotPresent(locker);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(locker, f);
        // A second run of the same flow, now expected to open the locker.
        a = clickGet();
        assertTrue(a.isFinishing());
        assertEquals(locker, app.getNextStartedActivity().getComponent());
        assertNull(app.getNextStartedService());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
