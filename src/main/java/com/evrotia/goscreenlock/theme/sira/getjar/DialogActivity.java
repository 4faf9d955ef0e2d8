/*
 * Launcher activity with a one-button dialog; its click listener sends the store request through
 * manager, and the answer goes to a RewardsReceiver built around this activity.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import getjar.store.PurchaseManager;

/**
 * The launcher screen: its dialog asks the store for the theme; the answer reaches
 * RewardsReceiver.
 */
public class DialogActivity extends Activity {
    /**
     * Read by RequestRunnable through the click listener; set in onCreate before the button can be
     * pressed.
     */
    PurchaseManager manager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        manager = new PurchaseManager(new RewardsReceiver(this));
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.get_theme)
                .setPositiveButton(R.string.get, null).show();
        // getButton only works after show(); replacing the button's own listener stops the dialog
        // closing by itself, so DialogClickListener is given the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new DialogClickListener(this, dialog));
    }

    /**
     * Called on the request's worker thread; the progress bar is hidden on the UI thread.
     */
    final void onCompleted() {
        runOnUiThread(new HideProgressTask(this));
    }
}
