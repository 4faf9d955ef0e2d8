/*
 * Hides the owner's alarm line, if present, when run from the handler that
 * UpLineView.loadNextAlarm posts it to.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.view.View;

final class HideAlarmTask implements Runnable {
	final UpLineView owner;

	HideAlarmTask(final UpLineView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (null != owner.alarmView) {
			owner.alarmView.setVisibility(View.GONE);
		}
	}
}
