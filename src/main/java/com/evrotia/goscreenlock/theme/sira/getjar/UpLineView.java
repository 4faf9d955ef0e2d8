/*
 * Stacks four centred lines: a clock, a date, a weekday and the next alarm, each placed at a
 * fraction of the screen height. The constructor builds them and registers timeTickReceiver for
 * minute ticks with the given context, and updateTimes reformats the three text lines. The alarm
 * line follows the system next-alarm setting, and showing, hiding or rebuilding it is posted to
 * handler as HideAlarmTask, ShowAlarmTask or RefreshAlarmTask. release frees the child views and
 * unregisters the receiver.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpLineView extends FrameLayout {
    private TimeDigitView clockView = null;
    private ShimmerTextView dateView = null;
    private ShimmerTextView weekView = null;
    /**
     * Package-visible so the posted alarm tasks can replace it and toggle it.
     */
    ShimmerTextView alarmView = null;
    private String nextAlarm = null;
    final Handler handler = new Handler();
    /**
     * The last value given to setContentVisible; RefreshAlarmTask reads it when it rebuilds the
     * alarm line.
     */
    boolean visible = true;
    private Context context = null;    
    
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);
        
	
	public UpLineView(Context context) {
        super(context);
        initViews(context);
      }

    public UpLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
      }
           
    /**
     * null or "default" falls back to "yyyy-MM-dd"; any other pattern passes through unchanged.
     */
    private static String normalizePattern(String p) {
		if (null == p) {
			p = "yyyy-MM-dd";
		} else if (p.equals("default")) {
			p = "yyyy-MM-dd";
		}

		return p;
	}
		
	private void initViews(Context context) {
		// Stored first because createAlarmView does nothing without a context.
		this.context = context;
		clockView = new TimeDigitView(context, "time");
		
		LayoutParams timeViewLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);
		// Top margins are fractions of the screen height; e.g. on 1920 px the four lines sit at
		// 213, 400, 468 and 600 px.
		timeViewLp.topMargin = DisplayUtils.screenHeight / 9;
		clockView.setLayoutParams(timeViewLp);

		String timeString = DisplayUtils.formatDate(
				TimeDigitView.timeFormats[clockView.getHourFormat()], context);
		clockView.setTime(timeString);

		addView(clockView);

		dateView = new ShimmerTextView(context);
		dateView.setTextSize(DisplayUtils.dpToPx(18f));
		dateView.setDimmed();

		FrameLayout.LayoutParams dateViewLp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);
		dateViewLp.topMargin = (int) (DisplayUtils.screenHeight / 4.8);
		dateView.setLayoutParams(dateViewLp);

		String dateString = DisplayUtils.formatDate(normalizePattern(RootView.dateFormat),
				context);
		dateView.setText(dateString);

		addView(dateView);
		
		weekView = new ShimmerTextView(context);
		weekView.setTextSize(DisplayUtils.dpToPx(28f));
		weekView.setDimmed();

		FrameLayout.LayoutParams weekViewLp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);
		weekViewLp.topMargin = (int) (DisplayUtils.screenHeight / 4.1);
		weekView.setLayoutParams(weekViewLp);

		String weekString = DisplayUtils.formatDate("EEEE", context);
		weekView.setText(weekString);

		addView(weekView);
		
		createAlarmView();

		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK); 
        this.context.registerReceiver(timeTickReceiver, filter);
		
	}
	
	final void createAlarmView() {
		if (null != context) {
			alarmView = new ShimmerTextView(context);
			alarmView.setTextSize(DisplayUtils.dpToPx(18f));
			alarmView.setDimmed();
			// The icon is set before the text so that setText counts its width.
			alarmView.setIcon(DisplayUtils.getDrawable(context, "alarm"));

			FrameLayout.LayoutParams alarmViewLp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL);
			alarmViewLp.topMargin = (int) (DisplayUtils.screenHeight / 3.2);
			alarmView.setLayoutParams(alarmViewLp);

			// alarmView is assigned before this call, so the show or hide task it posts acts on
			// the new view. With no alarm the text stays null and nothing is drawn.
			if (loadNextAlarm()) {
				alarmView.setText(nextAlarm);
			}

			addView(alarmView);

		}
	}

	/**
	 * Reads the formatted next-alarm setting into nextAlarm and posts a show or hide task. Returns
	 * false when isAlarmSet finds no alarm.
	 */
	private boolean loadNextAlarm() {
		if (null != context) {
			this.nextAlarm = Settings.System.getString(
					context.getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
			// a numeric alarm value is a millisecond timestamp
			if (DisplayUtils.isNumeric(nextAlarm)) {
				// Uses the default locale, giving a short weekday name and a 24-hour time.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"EE HH:mm");
				Date alarmDate = new Date(Long.parseLong(nextAlarm));
				nextAlarm = simpleDateFormat.format(alarmDate);
			}
		}

		boolean isEnable = false;

		if (null != handler) {
			if (!isAlarmSet()) {
				handler.post(new HideAlarmTask(this));
			} else {
				handler.post(new ShowAlarmTask(this));
				isEnable = true;
			}
		}

		return isEnable;
	}
    
	/**
	 * Null, empty, or strings of two characters or fewer count as no alarm.
	 */
	private boolean isAlarmSet() {
		return null != nextAlarm && nextAlarm.length() > 2;
	}

    final void updateTimes() {
		if (null != clockView) {
			String timeString = DisplayUtils.formatDate(
					TimeDigitView.timeFormats[clockView.getHourFormat()],
					context);
			clockView.setTime(timeString);
		}

		if (null != dateView) {
			String dateString = DisplayUtils.formatDate(normalizePattern(RootView.dateFormat),
					context);
			dateView.setText(dateString);
		}

		if (null != weekView) {
			String weekString = DisplayUtils.formatDate("EEEE", context);
			weekView.setText(weekString);
		}
	}

	/**
	 * Acts only when an alarm is set, and then the rebuild task recreates the alarm line, whose
	 * createAlarmView reads the setting again. With no alarm only the hide task is posted, and the
	 * old view keeps its old text.
	 */
	public final void refreshAlarmText() {
		if (loadNextAlarm() && null != alarmView && null != context) {
			if (null != handler) {
				handler.post(new RefreshAlarmTask(this));
			}
		}

	}
    
	public final void setContentVisible(boolean visible) {

		this.visible = visible;

		if (visible) {
			if (null != dateView) {
				dateView.setVisibility(View.VISIBLE);
			}
			if (null != clockView) {
				clockView.setVisibility(View.VISIBLE);
			}
			if (null != weekView) {
				weekView.setVisibility(View.VISIBLE);
			}
			
			// The alarm line comes back only when an alarm is set, while hiding always covers it.
			if (null != alarmView && isAlarmSet()) {
				alarmView.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != dateView) {
				dateView.setVisibility(View.GONE);
			}
			if (null != clockView) {
				clockView.setVisibility(View.GONE);
			}
			if (null != weekView) {
				weekView.setVisibility(View.GONE);
			}
			if (null != alarmView) {
				alarmView.setVisibility(View.GONE);
			}
		}
	}

	public final void release() {
		if (null != clockView) {
			clockView.release();
			clockView = null;
		}
		if (null != dateView) {
			dateView.release();
			dateView = null;
		}
		if (null != weekView) {
			weekView.release();
			weekView = null;
		}
		if (null != alarmView) {
			alarmView.release();
			alarmView = null;
		}

		nextAlarm = null;
		
		// Matches the registration in initViews, so release must run once per view.
		context.unregisterReceiver(timeTickReceiver);
	}

	public final void setClockFormat(boolean is24Hour) {
		if (null != clockView) {
			clockView.setHourFormat(is24Hour);
			// Reformats all the lines at once so the clock shows the new hour format.
			updateTimes();
		}
	}
    
	
}
