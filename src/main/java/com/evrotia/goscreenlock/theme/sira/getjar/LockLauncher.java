/*
 * Clears the locked flag, builds one intent by priority (phone, then sms, then an explicit
 * component) and starts it in a new task.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the slider's target once the screen is unlocked: "phone" the dialer, "sms" the messaging
 * app, a package and class that activity; with none of them nothing opens.
 */
public final class LockLauncher {
    public static void launch(Context context, String type, String packageName, String className) {
        // Cleared even when no target matches and nothing opens.
        DisplayUtils.isLocked = false;
        Intent intent = null;
        if ("phone".equals(type)) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else if ("sms".equals(type)) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
        } else if (null != packageName && null != className) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(packageName, className);
        }
        if (null != intent) {
            // A non-activity context can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
