/*
 * Runnable that makes UpLineView's alarm view visible when it runs, provided the view exists and
 * the owner's visible flag is still set.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.view.View;

final class ShowAlarmTask implements Runnable {
   final UpLineView owner;
   
   ShowAlarmTask(final UpLineView owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
    // Visibility is checked when the task runs, so a view hidden after posting stays hidden.
    if(owner.alarmView != null && owner.visible) //如果可见，则显示出来
       owner.alarmView.setVisibility(View.VISIBLE);
   }
}
