/*
 * Copies a message's AppInfo into UnlockView's package, key, category flag and icon fields, then
 * invalidates the view so the slider redraws; msg.what is not checked.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.theme.sira.getjar.data.AppInfo;

/**
 * Makes the AppInfo a message carries the slider's target, on the thread the slider was made on.
 */
public final class UnlockHandler extends Handler {
	private final UnlockView view;

	UnlockHandler(UnlockView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		AppInfo appInfo = (AppInfo) msg.obj;
		view.packageName = appInfo.packageName;
		view.appKey = appInfo.className;
		// An app without a category sits on the iconback plate.
		view.iconAvailable = UnlockView.hasCategory(appInfo.packageName, appInfo.className);
		// Scales the icon to a 55 dp square in pixels, e.g. 110 by 110 at density 2.
		view.unlockIconBitmap = Bitmap.createScaledBitmap(appInfo.icon,
				(int) (55 * view.density), (int) (55 * view.density), true);
		view.invalidate();
	}
}
