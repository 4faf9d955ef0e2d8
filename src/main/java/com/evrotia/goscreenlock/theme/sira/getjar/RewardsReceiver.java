/*
 * ResultReceiver that DialogActivity gives to PurchaseManager. onReceiveResult reads type and
 * amount from the result bundle and posts them, with this receiver, in a RewardsUpdateTask to the
 * main looper. updateRewards then chooses between a toast, opening the locker and starting
 * GoDownloadService.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.Toast;

import getjar.store.PurchaseManager;

/**
 * Takes the store's answer on any thread and handles it on the main thread: an amount of 0 means
 * not purchased; more opens the locker app, or downloads it when it is not installed.
 */
final class RewardsReceiver extends ResultReceiver {
    static final String LOCKER_PACKAGE = "com.evrotia.goscreenlock";

    private final DialogActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    RewardsReceiver(DialogActivity activity) {
        // With no handler, onReceiveResult runs on whatever thread sends the result, hence the
        // posting to the main looper.
        super(null);
        this.activity = activity;
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle data) {
        // A missing key reads as 0, which counts as not purchased.
        handler.post(new RewardsUpdateTask(this, data.getInt(PurchaseManager.KEY_TYPE),
                data.getInt(PurchaseManager.KEY_AMOUNT)));
    }

    final void updateRewards(int rewardType, int rewardAmount) {
        if (rewardAmount == 0) {
            Toast.makeText(activity, R.string.not_purchased, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(LOCKER_PACKAGE);
        if (null != intent) {
            activity.startActivity(intent);
        } else {
            intent = new Intent(activity, GoDownloadService.class);
            intent.putExtra(GoDownloadService.EXTRA_URL, activity.getString(R.string.locker_url));
            intent.putExtra(GoDownloadService.EXTRA_NAME, activity.getString(R.string.locker_name));
            activity.startService(intent);
        }
        // Only paid results finish the activity; after the toast the activity stays open.
        activity.finish();
    }
}
