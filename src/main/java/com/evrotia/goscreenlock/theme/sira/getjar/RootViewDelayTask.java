/*
 * Blocks its running thread for 2 seconds, then calls RootView.onDelayFinished; an interrupt only
 * cuts the wait short.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

final class RootViewDelayTask implements Runnable {
	final RootView rootView;
    
	RootViewDelayTask(RootView rootView) {
	    this.rootView = rootView;
	    
	}
	
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace(); //跟踪异常的栈  
		}
	    
		RootView.onDelayFinished(this.rootView); //延时2秒后回调
	}
}
