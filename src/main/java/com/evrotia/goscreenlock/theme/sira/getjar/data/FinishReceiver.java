/*
 * Finishes the owning activity on every broadcast it receives, ignoring the intent's contents.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * receive finish broadcast
 * 
 *
 */
final class FinishReceiver extends BroadcastReceiver {

	final AppListMultiple activity;

	FinishReceiver(AppListMultiple activity) {
		super();
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
