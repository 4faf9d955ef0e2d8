package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_TIME_TICK for UpLineView and refreshes its texts on the view's handler.
 */
final class TaskHolder extends BroadcastReceiver {
    final UpLineView owner;

    TaskHolder(UpLineView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.handler.post(new RefreshTask(this));
    }
}
