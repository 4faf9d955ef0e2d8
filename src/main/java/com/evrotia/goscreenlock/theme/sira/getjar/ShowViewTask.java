package com.evrotia.goscreenlock.theme.sira.getjar;

import android.view.View;

final class ShowViewTask implements Runnable {
   final UpLineView view;
   
   ShowViewTask(final UpLineView view) {
      this.view = view;
   }

   @Override
   public final void run() {
    // Visibility is checked when the task runs, so a view hidden after posting stays hidden.
    if(view.alarmView != null && view.visible) //如果可见，则显示出来
       view.alarmView.setVisibility(View.VISIBLE);
   }
}
