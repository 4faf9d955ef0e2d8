/*
 * Applies the user's choice off the UI thread: rows for the given class names are deleted, then
 * the chosen ResolveInfos are inserted, then the progress dialog is dismissed and the activity
 * finished. Deleting before inserting lets a class in both lists be stored afresh, since
 * insertResolveInfos skips classes still stored. A null store skips the database work but still
 * closes the dialog and activity.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.app.ProgressDialog;

import java.util.ArrayList;

/**
 * apply user choice thread
 * 
 *
 */
final class ApplyRunnable implements Runnable {
	final AppListMultiple activity;
	private final ArrayList classNames;
	private final ArrayList resolveList;
	private final ProgressDialog progressDialog;

	ApplyRunnable(AppListMultiple activity, ArrayList classNames, ArrayList resolveList, ProgressDialog progressDialog) {
		this.activity = activity;
		this.classNames = classNames;
		this.resolveList = resolveList;
		this.progressDialog = progressDialog;
	}

	public final void run() {
		if (activity.store != null) {
			activity.store.deleteByClassNames(classNames);
			activity.store.insertResolveInfos(resolveList);
		}
		progressDialog.dismiss();
		activity.finish();
	}

}
