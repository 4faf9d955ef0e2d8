package com.evrotia.goscreenlock.theme.sira.getjar;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Dismisses the dialog, shows the activity's progress bar and starts the store request on a new
 * thread, so request does not run on the UI thread.
 */
final class DialogClickListener implements View.OnClickListener {
    final DialogActivity activity;
    private final Dialog dialog;
    
    DialogClickListener(DialogActivity activity, Dialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }
	
    @Override
    public final void onClick(View v) { 
    	dialog.dismiss();
    	
    	// The activity's layout must contain R.id.progressBar.
    	ProgressBar pb = (ProgressBar) activity.findViewById(R.id.progressBar);
    	pb.setVisibility(View.VISIBLE);
    	
    	Thread thread = new Thread(new RequestRunnable(this));
    	thread.start();
	}  
}
