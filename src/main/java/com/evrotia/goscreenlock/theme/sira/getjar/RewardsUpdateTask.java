/*
 * Holds a reward type and amount fixed at construction and passes them to receiver.updateRewards
 * on whichever thread runs it.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

final class RewardsUpdateTask implements Runnable { 
    final RewardsReceiver receiver;
    private final int rewardType;
    private final int rewardAmount;

    RewardsUpdateTask(RewardsReceiver receiver, int rewardType, int rewardAmount) { 
        this.receiver = receiver; 
        this.rewardType = rewardType; 
        this.rewardAmount = rewardAmount; 
    } 

    @Override 
    public final void run() { 
        this.receiver.updateRewards(this.rewardType, this.rewardAmount); 
    } 
}
