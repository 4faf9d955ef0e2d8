package com.evrotia.goscreenlock.theme.sira.getjar;

final class RefreshTask implements Runnable { 
    final TimeTickReceiver receiver; 

    RefreshTask(TimeTickReceiver receiver) { 
        this.receiver = receiver; 
    } 

    /**
     * Calls receiver.owner.updateTimes() on whatever thread runs this task.
     */
    public final void run() { 
        this.receiver.owner.updateTimes(); 
    } 
}
