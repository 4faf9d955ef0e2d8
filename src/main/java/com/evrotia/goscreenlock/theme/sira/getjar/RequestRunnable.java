/*
 * Sends the store request through the activity's PurchaseManager and then hides the progress bar,
 * both from the worker thread.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

/**
 * Runs on the thread started by DialogClickListener. onCompleted is called on that same thread
 * once request returns.
 */
final class RequestRunnable implements Runnable {
    private final DialogClickListener parent;
    
    RequestRunnable(DialogClickListener parent) {
    	this.parent = parent;
    }
    
	@Override
	public final void run() {     
     	this.parent.activity.manager.request(1,0);
     	// Follows the request call, so the bar stays up while it runs.
     	this.parent.activity.onCompleted();			
	}
}
