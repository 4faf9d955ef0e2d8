/*
 * Robolectric test that serves a known APK body from a local HTTP server and drives
 * GoDownloadService on a connected Wi-Fi network. It checks the written file, the notification's
 * lifetime and either the install intent or the failure toast. download polls the main looper
 * because the download runs on a real thread and its result message must be handled there.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * 5 * 4096 + 123 = 20603 bytes, so the server sends five full 4096-byte chunks and a last one
     * of 123.
     */
    final byte[] body = new byte[5 * 4096 + 123];
    final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    HttpServer server;

    @Before
    public void serveOnWifi() throws Exception {
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(body);
        // Port 0 lets the system choose a free port, which download reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", x -> {
            // Declaring the length up front sends a fixed-length response.
            x.sendResponseHeaders(200, body.length);
            try (OutputStream o = x.getResponseBody()) {
                for (int i = 0; i < body.length; i += 4096) {
                    o.write(body, i, Math.min(4096, body.length - i));
                    o.flush();
                }
            }
        });
        server.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the app an active, connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Downloads path as "app", waits for the task's message and returns the APK's file. */
    File download(String path) throws Exception {
        Intent i = new Intent()
                .putExtra(GoDownloadService.EXTRA_URL, "http://127.0.0.1:" + server.getAddress().getPort() + path)
                .putExtra(GoDownloadService.EXTRA_NAME, "app");
        GoDownloadService s = Robolectric.buildService(GoDownloadService.class, i).create().startCommand(0, 1).get();
        ShadowNotificationManager n = shadowOf(s.notificationManager);
        // The notification exists right after the start command and is titled from the name extra.
        assertEquals(1, n.size());
        assertEquals("app", shadowOf(n.getAllNotifications().get(0)).getContentTitle());
        // Waits up to 1000 rounds of 10 ms, about 10 s, idling the main looper so the task's
        // message is handled.
        for (int k = 0; k < 1000 && n.size() > 0; k++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // handleMessage cancels the notification on both outcomes, so none remains.
        assertEquals(0, n.size());
        return new File(s.downloadDir, "app.apk");
    }

    @Test
    public void downloadsWholeFileAndOffersInstall() throws Exception {
        // Two passes check that a second download of the same name works.
        for (int pass = 0; pass < 2; pass++) {
            File f = download("/app.apk");
            assertArrayEquals(body, Files.readAllBytes(f.toPath()));
            Intent v = app.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, v.getAction());
            assertEquals(Uri.fromFile(f), v.getData());
            assertEquals("application/vnd.android.package-archive", v.getType());
            assertTrue((v.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // A stale, longer file of the same name must be replaced by the next download.
            Files.write(f.toPath(), new byte[2 * body.length]);
        }
        // No failure toast on either pass.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFileFails() throws Exception {
        // The server has no context for this path, so it answers 404.
        File f = download("/missing.apk");
        // The failed download leaves no file behind.
        assertFalse(f.exists());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_failed),
                ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
    }
}
