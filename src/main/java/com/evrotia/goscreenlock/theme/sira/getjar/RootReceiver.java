/*
 * Broadcast receiver registered by RootView for battery, screen-on and screen-off actions, writing
 * straight into the owner's child views.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.format.DateFormat;

/**
 * The lock screen's receiver: battery changes show or hide the charging display; screen on and
 * off start and stop its light and refresh the header or reset the slider.
 */
final class RootReceiver extends BroadcastReceiver {
    final RootView owner;

    RootReceiver(RootView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // EXTRA_PLUGGED is 0 on battery and non-zero on any charger.
            if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Scales the level to a percentage, e.g. level 45 on scale 50 gives 90; the
                // default scale of 100 leaves the level unchanged.
                owner.chargingView.setProgress(level * 100 / scale);
                owner.chargingView.show();
                owner.chargingView.requestLayout();
            } else {
                owner.chargingView.hide();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            owner.chargingView.startLightAnimation();
            // The 12/24-hour setting is read again here, as it may change while the screen is off.
            owner.upLineView.setClockFormat(DateFormat.is24HourFormat(context));
            owner.upLineView.refreshAlarmText();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            owner.chargingView.stopLightAnimation();
            owner.unlockView.clearRecord();
            owner.unlockView.reset();
        }
    }
}
