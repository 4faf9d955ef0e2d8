/*
 * Defers each tick's refresh to the owner's handler instead of doing it in onReceive; RefreshTask
 * is handed this receiver.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_TIME_TICK for UpLineView and refreshes its texts on the view's handler.
 */
final class TimeTickReceiver extends BroadcastReceiver {
    final UpLineView owner;

    TimeTickReceiver(UpLineView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.handler.post(new RefreshTask(this));
    }
}
