/*
 * Runs each start request's download on a new thread and handles the result on the main thread
 * through handler. There it cancels the task's notification, then starts the package installer or
 * deletes the partial file and shows a toast. onCreate sets the notification manager and target
 * folder before any start command can use them.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * Downloads the APK named by the start intent's "url" and "name" extras on a thread of its own.
 * The DownloadTask's message 0 offers the install, 1 reports the failure.
 */
public class GoDownloadService extends Service implements Handler.Callback {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_NAME = "name";

    /**
     * Made when the service is constructed, on the main thread, so handleMessage runs there.
     */
    final Handler handler = new Handler(this);
    NotificationManager notificationManager = null;
    File downloadDir = null;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        downloadDir = getExternalFilesDir(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            new Thread(new DownloadTask(this, intent.getStringExtra(EXTRA_URL),
                    intent.getStringExtra(EXTRA_NAME))).start();
        }
        // If the process is killed, the system does not restart the service unless new start
        // intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        DownloadTask task = (DownloadTask) msg.obj;
        notificationManager.cancel(task.notificationId);
        if (msg.what == 0) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(task.apkFile),
                    "application/vnd.android.package-archive");
            // Needed because a service has no activity task to start into.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } else {
            if (null != task.apkFile) {
                task.apkFile.delete();
            }
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
