/*
 * Draws nothing itself and passes all its touches to a GestureDetector. Downs, scrolls and flings
 * are consumed so they stop here, and a single tap turns editing off through
 * AppPagerView.setEditing(false).
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TransparentView extends View implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector = null;

	public TransparentView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(this);
	}

	public TransparentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down makes onTouchEvent return true, which is what lets the view
		// receive the rest of the gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Any single tap on this view leaves editing mode and consumes the tap.
		AppPagerView.setEditing(false);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
