package com.evrotia.goscreenlock.theme.sira.getjar;

final class RefreshTask implements Runnable { 
    final TaskHolder holder; 

    RefreshTask(TaskHolder holder) { 
        this.holder = holder; 
    } 

    /**
     * Calls holder.owner.updateTimes() on whatever thread runs this task.
     */
    public final void run() { 
        this.holder.owner.updateTimes(); 
    } 
}
