/*
 * Lays its children side by side as horizontal pages and lets the user swipe between them.
 * Dragging moves the scroll offset directly; on release the view snaps to a page chosen by fling
 * speed or by how far the drag went, and a Scroller animates the move, advanced frame by frame in
 * computeScroll. Page changes go to the PageChangeListener, which must be set through
 * setScrollListener before any snap or setCurrentScreen call, since it is used without a null
 * check.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
	private Scroller scroller = null;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Static, so every instance shares it; each constructor resets it to initialScreen, which is
	 * 0.
	 */
	public static int currentScreen = 0;
	private VelocityTracker velocityTracker = null;
	/**
	 * Pixels per second, matching the 1000 unit passed to computeCurrentVelocity.
	 */
	private static final int SNAP_VELOCITY = 600;
	private int initialScreen = 0;
	private int touchState = TOUCH_STATE_REST;
	private int touchSlop = 0;
	private float lastTouchX = 0;
	private float lastTouchY = 0;
	private int screenIndex = 0;
	private PageChangeListener scrollListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentScreen = initialScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private void snapToScreen(int whichScreen) {
		// Clamps to a real page: with 3 children, 5 becomes 2 and -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// When already resting on the target page nothing animates and the listener is not told.
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			// Duration is twice the distance in milliseconds, so a 480px move takes 960ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			scrollListener.onPageSelected(whichScreen);
			currentScreen = whichScreen;
			invalidate();
		}
	}

	public final void release() {
		scroller = null;
		velocityTracker = null;
	}

	public final void setCurrentScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		currentScreen = whichScreen;
		scrollListener.onPageSelected(whichScreen);
		// Jumps straight to the page with no animation.
		scrollTo(whichScreen * getWidth(), 0);
	}

	public final void setScrollListener(
			PageChangeListener pageChangeListener) {
		scrollListener = pageChangeListener;
	}

	public final int getScreenIndex() {
		return screenIndex;
	}

	@Override
	public void computeScroll() {
		// True while the Scroller still has offset to deliver; each step scrolls there and
		// requests another frame until it finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Once a scroll is under way every move is taken without looking at the event.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
			return true;
		}
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			lastTouchY = y;
			// A down while a snap animation is still running is claimed by this view, so the child
			// does not receive it.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastTouchX - x);
			// Interception starts only when horizontal travel passes the system touch slop.
			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		default:
			break;
		}
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// GONE children take no space; each page starts where the previous one ended, at the
			// top edge.
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Children get this view's own specs, so with an exact width each page is as wide as
			// the view, which whichScreen * getWidth() in the snapping code relies on.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns to the current page after each measure, such as after a size change.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Created on first event and recycled on release, so each gesture gets a fresh tracker.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (lastTouchX - x);
			// no dragging past the outer edge of the first or last screen
			if ((currentScreen != 0 || getScrollX() + deltaX >= 0)
					&& (currentScreen != getChildCount() - 1
							|| getScrollX() + deltaX <= currentScreen * getWidth())) {
				// lastTouchX moves only when the drag is applied; on page 0 at scroll 0, a
				// rightward drag makes the scroll go negative, so it is refused.
				lastTouchX = x;
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which goes back one page.
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				final int width = getWidth();
				// Rounds to the nearest page: width 480 and scroll 250 give (250 + 240) / 480 = 1,
				// while scroll 230 gives 0.
				snapToScreen((getScrollX() + width / 2) / width);
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		// Every event is consumed so this view keeps receiving the rest of the gesture.
		return true;
	}
}
