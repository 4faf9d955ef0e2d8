/*
 * Runs off the UI thread: it loads the apps, sets the default selection limit, sorts the list,
 * then sends message 1 to the activity's handler so the UI can refresh, and closes the progress
 * dialog. Sorting must follow loading, and the message is skipped when there is no handler.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.app.ProgressDialog;

/**
 * load and sort apps, then dismiss dialog
 * 
 *
 */
final class DismissDialogRunnable implements Runnable {
	final AppListMultiple activity;
	private final ProgressDialog progressDialog;

	DismissDialogRunnable(AppListMultiple activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	public final void run() {
		AppListMultiple.loadApps(activity);
		AppListMultiple.setDefaultMaxSelect(activity);
		activity.sort();
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(1);
		}
		progressDialog.dismiss();
	}

}
