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
	private final ArrayList resolveList;
	private final ArrayList classNames;
	private final ProgressDialog progressDialog;

	ApplyRunnable(AppListMultiple activity, ArrayList resolveList, ArrayList classNames, ProgressDialog progressDialog) {
		this.activity = activity;
		this.resolveList = resolveList;
		this.classNames = classNames;
		this.progressDialog = progressDialog;
	}

	/**
	 * Store writes finish before the dialog closes and the screen ends. With no store, nothing is
	 * written but the screen still closes.
	 */
	public final void run() {
		if (activity.store != null) {
			activity.store.deleteByClassNames(resolveList);
			activity.store.insertResolveInfos(classNames);
		}
		progressDialog.dismiss();
		activity.finish();
	}

}
