/*
 * Lock screen root built entirely in its constructor. Display metrics and system settings go into
 * static fields first, because child sizes come from dpToPx; then the children are added and
 * RootReceiver is registered. Each gain of window focus starts a RootViewDelayTask thread that
 * calls onDelayFinished, which loads the saved apps and posts them to the pager through handler.
 * release undoes the registration and frees the children.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import com.evrotia.goscreenlock.theme.sira.getjar.data.AppInfoStore;
import com.evrotia.goscreenlock.theme.sira.getjar.view.AppPagerView;
import com.evrotia.goscreenlock.theme.sira.getjar.view.ChargingView;
import com.evrotia.goscreenlock.theme.sira.getjar.view.MyRelativeLayout;
import com.evrotia.goscreenlock.theme.sira.getjar.view.TransparentView;
import com.evrotia.goscreenlock.theme.sira.getjar.view.UnlockView;

/**
 * The lock screen the locker app shows. Bottom to top: the header, the charging display, a
 * whole-screen TransparentView, the saved-app pager and the slider at the bottom.
 */
public class RootView extends MyRelativeLayout {
    /**
     * The system's date pattern and haptic-feedback setting, read when the view is built.
     */
    public static String dateFormat = null;
    /**
     * Defaults to enabled when the setting is absent.
     */
    public static boolean vibrateEnabled = true;
    private Context context = null;
    /**
     * Bound to the thread that builds the view, so posted AppsLoadedTasks run there.
     */
    final Handler handler = new Handler();
    UpLineView upLineView = null;
    ChargingView chargingView = null;
    AppPagerView appPagerView = null;
    UnlockView unlockView = null;
    private BroadcastReceiver receiver = new RootReceiver(this);

    public RootView(Context context) {
        super(context);
        this.context = context;
        // Must come before any dpToPx call below, which reads density.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DisplayUtils.screenWidth = metrics.widthPixels;
        DisplayUtils.screenHeight = metrics.heightPixels;
        DisplayUtils.density = metrics.density;
        DisplayUtils.isLocked = true;
        ContentResolver resolver = context.getContentResolver();
        // Null when the system has no date format set.
        dateFormat = Settings.System.getString(resolver, Settings.System.DATE_FORMAT);
        vibrateEnabled = Settings.System.getInt(resolver,
                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;

        upLineView = new UpLineView(context);
        upLineView.setClockFormat(DateFormat.is24HourFormat(context));
        addView(upLineView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        chargingView = new ChargingView(context);
        LayoutParams chargingLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        chargingLp.addRule(CENTER_HORIZONTAL);
        // Places the charging display's top at 40% of the screen height, e.g. 768 px on a 1920 px
        // screen.
        chargingLp.topMargin = (int) (DisplayUtils.screenHeight / 2.5);
        addView(chargingView, chargingLp);

        addView(new TransparentView(context), new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        appPagerView = new AppPagerView(context);
        LayoutParams pagerLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        pagerLp.addRule(ALIGN_PARENT_BOTTOM);
        // Keeps the pager 8 dp above the 128 dp slider; at density 2 that is 272 px up, against a
        // 256 px slider.
        pagerLp.bottomMargin = DisplayUtils.dpToPx(136f);
        addView(appPagerView, pagerLp);

        unlockView = new UnlockView(context);
        LayoutParams unlockLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(128f));
        unlockLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(unlockView, unlockLp);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once and the charging display is set straight away; screen on and off are only sent to
        // receivers registered in code like this.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Runs on RootViewDelayTask's thread: loads the saved apps there and hands them to the pager.
     */
    static void onDelayFinished(RootView rootView) {
        // loadAppInfos runs here, on the calling thread, before the post; only the pager update
        // moves to the handler's thread.
        rootView.handler.post(new AppsLoadedTask(rootView.appPagerView,
                new AppInfoStore(rootView.context).loadAppInfos()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // first shown, and back from the app chooser
        if (hasWindowFocus) {
            // A new thread starts on every gain of focus, so the list reloads after the chooser
            // adds apps.
            new Thread(new RootViewDelayTask(this)).start();
        }
    }

    public final void release() {
        // Unregistering twice throws, so release must run once per built view.
        context.unregisterReceiver(receiver);
        upLineView.release();
        unlockView.release();
        chargingView.recycle();
        appPagerView.release();
    }
}
