/*
 * Runnable posted to DialogActivity's UI thread that hides the progress bar by setting it GONE,
 * which also frees its layout space.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.view.View;

final class HideProgressTask implements Runnable {
    private final DialogActivity activity;

    HideProgressTask(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
