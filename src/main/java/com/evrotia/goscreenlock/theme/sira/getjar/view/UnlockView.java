/*
 * Draws a slide-to-unlock control: a rod stretched to the screen width and a box holding an app
 * icon that the user drags along it. Touches inside the control's band go to a GestureDetector
 * whose onScroll moves the box between minX and maxX minus the box width, and vibrates once, if
 * enabled, on reaching the end zone. Releasing there, or leaving the band after reaching it, calls
 * unlock, which saves the app as the default through AppInfoStore and starts it through
 * LockLauncher; otherwise the box returns to minX. loadRecord picks the app shown, and release
 * recycles the bitmaps.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.sira.getjar.DisplayUtils;
import com.evrotia.goscreenlock.theme.sira.getjar.LockLauncher;
import com.evrotia.goscreenlock.theme.sira.getjar.R;
import com.evrotia.goscreenlock.theme.sira.getjar.RootView;
import com.evrotia.goscreenlock.theme.sira.getjar.data.AppInfo;
import com.evrotia.goscreenlock.theme.sira.getjar.data.AppInfoStore;
import com.evrotia.goscreenlock.theme.sira.getjar.data.ComponentCategories;

public class UnlockView extends View implements GestureDetector.OnGestureListener {
	private Bitmap boxBackBitmap = null;
	private Bitmap boxFrontBitmap = null;
	private Bitmap iconBitmap = null;
	Bitmap unlockIconBitmap = null;
	private Bitmap slidingRodBitmap = null;
	private int sliderX = 0;
	private int sliderY = 0;
	private int minX = 0;
	private int maxX = 0;
	private GestureDetector gestureDetector = null;
	private int bitmapHeight = 0;
	/**
	 * ready and cancelled work together: once the finger leaves the band, dragging stays disabled
	 * until the next down inside it.
	 */
	private boolean ready = true;
	private boolean cancelled = false;
	private Context context = null;
	String packageName = null;
	String appKey = null;
	AppInfoStore dataStore = null;
	float density = 0;
	/**
	 * Counts consecutive scroll steps inside the end zone; only the first one vibrates.
	 */
	private int vibrateCount = 0;
	boolean iconAvailable = true;
	private PaintFlagsDrawFilter drawFilter = null;

	/**
	 * Static and replaced by each new instance's init; release sets it to null.
	 */
	public static UnlockHandler lockListener = null;
	private int bitmapWidth;

	public UnlockView(Context context) {
		super(context);
		init(context);
	}

	public UnlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		density = DisplayUtils.density;
		// The box's resting left edge is 36dp; at density 1.5 that is 54px.
		minX = (int) (density * 36);
		sliderX = minX;

		boxBackBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.box1);
		boxFrontBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.box2);
		iconBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.iconback);
		iconBitmap = Bitmap.createScaledBitmap(iconBitmap,
				(int) (55 * density), (int) (55 * density), true);
		slidingRodBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sliding_rod);
		Matrix matrix = new Matrix();
		// Scales only horizontally so the rod spans the screen: a 240px rod on a 480px screen gets
		// factor 2.
		matrix.setScale(1f * DisplayUtils.screenWidth
				/ slidingRodBitmap.getWidth(), 1f);
		slidingRodBitmap = Bitmap.createBitmap(slidingRodBitmap, 0, 0,
				slidingRodBitmap.getWidth(), slidingRodBitmap.getHeight(),
				matrix, true);
		dataStore = new AppInfoStore(context);
		loadRecord();
		bitmapWidth = boxBackBitmap.getWidth();
		bitmapHeight = boxBackBitmap.getHeight();
		gestureDetector = new GestureDetector(this);
		lockListener = new UnlockHandler(this);
		drawFilter = new PaintFlagsDrawFilter(
				0,
				Paint.FILTER_BITMAP_FLAG
						| Paint.ANTI_ALIAS_FLAG);
		// The box actually stops at maxX minus its width: density 1.5, a 720px rod and a 150px box
		// give maxX 624 and a stop at 474.
		maxX = minX + slidingRodBitmap.getWidth() - bitmapWidth;
	}

	private void unlock() {
		if (dataStore != null && context != null) {
			AppInfo appInfo = new AppInfo();
			// With no package the default record is cleared, then the launcher gets phone or sms
			// when appKey equals one of those strings, or no target at all.
			if (packageName == null || packageName.length() == 0) {
				appInfo.icon = null;
				appInfo.className = null;
				appInfo.packageName = null;
				dataStore.updateDefaultApp(appInfo);
				if (context.getString(R.string.missedphone).equals(appKey)) {
					LockLauncher.launch(context, "phone", null, null);
				} else if (context.getString(R.string.unreadsms).equals(appKey)) {
					LockLauncher.launch(context, "sms", null, null);
				} else {
					LockLauncher.launch(context, null, null, null);
				}
			} else {
				// The shown icon, class and package are saved as the default before the app is
				// launched.
				appInfo.icon = unlockIconBitmap;
				appInfo.className = appKey;
				appInfo.packageName = packageName;
				dataStore.updateDefaultApp(appInfo);
				LockLauncher.launch(context, null, packageName, appKey);
			}
		}
	}

	private void resetSlider() {
		vibrateCount = 0;
		sliderX = minX;
	}

	public final void clearRecord() {
		// The record is cleared only while DisplayUtils.isLocked is false.
		if (!DisplayUtils.isLocked) {
			AppInfo appInfo = new AppInfo();
			appInfo.className = null;
			appInfo.packageName = null;
			appInfo.icon = null;
			dataStore.updateDefaultApp(appInfo);
		}
	}

	public final void reset() {
		resetSlider();
	}

	public final void release() {
		vibrateCount = 0;
		gestureDetector = null;
		dataStore = null;
		lockListener = null;
		if (boxBackBitmap != null && !boxBackBitmap.isRecycled()) {
			boxBackBitmap.recycle();
			boxBackBitmap = null;
		}
		if (boxFrontBitmap != null && !boxFrontBitmap.isRecycled()) {
			boxFrontBitmap.recycle();
			boxFrontBitmap = null;
		}
		if (unlockIconBitmap != null && !unlockIconBitmap.isRecycled()) {
			unlockIconBitmap.recycle();
			unlockIconBitmap = null;
		}
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
		if (slidingRodBitmap != null && !slidingRodBitmap.isRecycled()) {
			slidingRodBitmap.recycle();
			slidingRodBitmap = null;
		}
		drawFilter = null;
		context = null;
	}

	public final void loadRecord() {
		AppInfo appInfo = dataStore.loadDefaultApp();
		// No saved record, no class, or the "default_app" class all fall back to the built-in
		// unlock icon, scaled to 55dp square.
		if (appInfo == null || appInfo.className == null
				|| "default_app".equals(appInfo.className)) {
			iconAvailable = true;
			packageName = null;
			appKey = null;
			unlockIconBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.sira_unlock);
			unlockIconBitmap = Bitmap.createScaledBitmap(unlockIconBitmap,
					(int) (55 * density), (int) (55 * density), true);
		} else {
			packageName = appInfo.packageName;
			appKey = appInfo.className;
			// Without a listed category, or with no context, onDraw puts the icon on the
			// background plate.
			if (!hasCategory(packageName, appKey) || context == null) {
				iconAvailable = false;
			} else {
				iconAvailable = true;
			}
			// The stored icon is used at its stored size, unlike the built-in one.
			unlockIconBitmap = appInfo.icon;
		}
	}

	/**
	 * Whether the component has a listed category; its icon then shows without the plate.
	 */
	static boolean hasCategory(String packageName, String className) {
		// The lookup key is the package and class joined by a slash.
		String category = ComponentCategories.getCategory(packageName + "/" + className);
		return category != null && !category.equals("");
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
		canvas.drawBitmap(boxBackBitmap, sliderX, sliderY,
				null);
		// Draw order is box back, rod, icon, then box front, so the front overlays the rod and
		// icon.
		canvas.drawBitmap(slidingRodBitmap, 0, 7 * density, null);
		if (!iconAvailable) {
			// The plate goes 9dp right and 55dp down from the box, and the icon on it sits 3dp
			// further in each way.
			canvas.drawBitmap(iconBitmap, sliderX + density * 9, sliderY
					+ density * 55, null);
			canvas.drawBitmap(unlockIconBitmap, sliderX + 12 * density, sliderY
					+ 58 * density, null);
		} else {
			canvas.drawBitmap(unlockIconBitmap, sliderX + density * 9, sliderY
					+ density * 55, null);
		}
		canvas.drawBitmap(boxFrontBitmap, sliderX, sliderY,
				null);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward fling of more than 8px at over 50px per second centres the box on where the
		// fling ended.
		if (e2.getX() - e1.getX() > 8 && Math.abs(velocityX) > 50) {
			sliderX = (int) (e2.getX() - bitmapWidth / 2);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A drag counts only if it began within the box's horizontal span, from 0 to minX plus the
		// box width, and the gesture is not cancelled.
		if (e1 != null && e2 != null
				&& e1.getX() > 0
				&& e1.getX() < (bitmapWidth + minX)
				&& !cancelled) {
			// Centres the box under the finger, then clamps: with minX 54 and a 150px box, a
			// finger at 100 gives 25, raised to 54.
			sliderX = (int) (e2.getX() - bitmapWidth / 2);
			if (sliderX < minX) {
				sliderX = minX;
			} else if (sliderX >= (maxX - bitmapWidth)) {
				sliderX = maxX - bitmapWidth;
			}

			// The end zone is the last 5dp before the stop position.
			if (sliderX >= maxX - bitmapWidth - DisplayUtils.dpToPx(5f)) {
				vibrateCount++;
				if (vibrateCount == 1) {
					if (RootView.vibrateEnabled) {
						Vibrator vibrator = (Vibrator) context
								.getSystemService(Context.VIBRATOR_SERVICE);
						// The pattern waits 50ms, then vibrates for 50ms; -1 means it does not
						// repeat.
						vibrator.vibrate(new long[] { 50, 50 }, -1);
					}
				}
			} else {
				vibrateCount = 0;
			}
			invalidate();
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (event != null) {
			int x = (int) (event.getX());
			int y = (int) (event.getY());
			// The band is the full screen width and runs from just below the top to 8dp past the
			// box height.
			if (x >= 0
					&& x < DisplayUtils.screenWidth
					&& y > 0
					&& y < bitmapHeight + DisplayUtils.dpToPx(8f)) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cancelled = false;
					ready = true;
				}

				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Releasing in the end zone unlocks and leaves the box where it is; anywhere
					// else it returns to rest.
					if (sliderX >= maxX - bitmapWidth - DisplayUtils.dpToPx(5f)) {
						unlock();
					} else {
						resetSlider();
						invalidate();
					}
				} else {
					if (!ready) {
						cancelled = true;
						ready = true;
					}
					if (gestureDetector != null) {
						gestureDetector.onTouchEvent(event);
					}
				}
				result = true;
			} else if (vibrateCount != 0) {
				unlock();
				result = false;
			} else {
				// The first event outside the band cancels the gesture, and later ones keep it
				// cancelled.
				if (ready) {
					cancelled = true;
					ready = false;
				}
				resetSlider();
				invalidate();
				result = false;
			}
		}
		// True only for events inside the band, so the view keeps getting the gesture only while
		// the finger stays there.
		return result;
	}
}
