/*
 * Rebuilds the owner's alarm line from the handler. It removes the old view, builds a new one with
 * createAlarmView, and shows or hides it by the owner's visible flag.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.view.View;

final class RefreshAlarmTask implements Runnable {
	private final UpLineView owner;

	RefreshAlarmTask(final UpLineView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.removeView(owner.alarmView);
		owner.alarmView = null;
		owner.createAlarmView();

		if (null != owner.alarmView) {
			if (owner.visible) {
				owner.alarmView.setVisibility(View.VISIBLE);
			} else {
				owner.alarmView.setVisibility(View.GONE);
			}
		}
	}
}
