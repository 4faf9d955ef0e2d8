/*
 * Calls the theme's static helpers directly, with Robolectric's application as the Context. It
 * covers date formatting in DisplayUtils and DateFormatter, the XorCipher encoder, UidUtils and
 * LockLauncher. Time zone changes are undone in finally, because the default zone is shared by
 * every test in the JVM.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    Application app = RuntimeEnvironment.getApplication();

    static String today() {
        // Produces the same fields as "yyyy-MM-dd EEEE" in the US locale, for example "2009-03-05
        // Thursday".
        return String.format(Locale.US, "%tY-%<tm-%<td %<tA", Calendar.getInstance());
    }

    @Test
    public void formatsDates() {
        // Reading the date before and after the call lets the test pass even if midnight falls
        // between them.
        String before = today(), got = DisplayUtils.formatDate("yyyy-MM-dd EEEE", app), after = today();
        assertTrue(got, got.equals(before) || got.equals(after));
        TimeZone zone = TimeZone.getDefault();
        // With GMT-03:30 as the default zone, the z field prints "-0330".
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
        try {
            // Thursday 5 March 2009, 13:07:09
            Calendar c = new GregorianCalendar(2009, Calendar.MARCH, 5, 13, 7, 9);
            // At 13:07, h gives 1 and k gives 13, and both a and A give PM.
            assertEquals("Thursday Thu 5 05 3 03 Mar March 09 2009 1 01 13 13 7 07 9 09 PM PM -0330",
                    DateFormatter.format("EEEE EEE d dd M MM MMM MMMM yy yyyy h hh k kk m mm s ss a A z",
                            c.getTime(), app).toString());
            // A quoted 'at' is literal, a doubled quote inside quotes gives one apostrophe, ''
            // alone gives one, and unknown letters such as xq pass through.
            assertEquals("at 1 o'clock ' xq", DateFormatter.format("'at' h 'o''clock' '' xq", c.getTime(), app));
            c.set(Calendar.HOUR_OF_DAY, 0);
            // At midnight h gives 12 and k gives 0. At noon both give 12.
            assertEquals("12 AM 0", DateFormatter.format("h a k", c.getTime(), app));
            c.set(Calendar.HOUR_OF_DAY, 12);
            assertEquals("12 PM 12", DateFormatter.format("h a k", c.getTime(), app));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    static String xor(String s, String key) throws Exception {
        byte[] b = s.getBytes("utf-8");
        // Every key byte is xored over the whole text in turn, so the result equals xoring with
        // all key bytes combined. An empty key leaves the bytes as they are.
        for (byte k : key.getBytes("utf-8")) for (int i = 0; i < b.length; i++) b[i] ^= k;
        // The MIME encoder breaks lines after 76 characters with a bare line feed but adds none
        // after the last line. XorCipher's extra trailing feed is checked separately.
        return Base64.getMimeEncoder(76, new byte[] {10}).encodeToString(b);
    }

    @Test
    public void xorEncodes() throws Exception {
        // 1 and 2 bytes left over give "==" and "="; 64 bytes break the line after 76 characters
        for (String s : new String[] {"é", "ab", "abc", "héllo wörld ".repeat(4) + "01234567"}) {
            // The key's ñ is two bytes in UTF-8, so three key bytes apply. The last string is 4 ×
            // 14 + 8 = 64 bytes, which gives 88 characters.
            assertEquals(s, xor(s, "k\u00f1"), XorCipher.xorEncode(s, "k\u00f1"));
        }
        assertEquals(xor("plain", ""), XorCipher.xorEncode("plain", ""));
        // a line feed follows every 76 characters, the last one too
        String s57 = "x".repeat(57);
        // 57 bytes encode to exactly 76 characters, one full line, so XorCipher adds a line feed
        // the MIME encoder leaves off.
        assertEquals(xor(s57, "k") + "\n", XorCipher.xorEncode(s57, "k"));
        assertNull(XorCipher.xorEncode(null, "k"));
    }

    @Test
    public void readsUid() {
        assertEquals("1", UidUtils.readUid(app));
    }

    Intent launch(String type, String pkg, String cls) {
        // isLocked is set first, so the check after the call shows that launch clears it for every
        // target, even one that starts nothing.
        DisplayUtils.isLocked = true;
        LockLauncher.launch(app, type, pkg, cls);
        assertFalse(DisplayUtils.isLocked);
        Intent i = shadowOf(app).getNextStartedActivity();
        if (i != null) assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return i;
    }

    @Test
    public void launchesTargets() {
        assertEquals(Intent.ACTION_DIAL, launch("phone", null, null).getAction());
        Intent sms = launch("sms", null, null);
        assertEquals(Intent.ACTION_MAIN, sms.getAction());
        assertTrue(sms.hasCategory(Intent.CATEGORY_APP_MESSAGING));
        assertEquals(new ComponentName("a.b", "a.b.C"), launch(null, "a.b", "a.b.C").getComponent());
        // With no type and no component, nothing is started.
        assertNull(launch(null, null, null));
    }
}
