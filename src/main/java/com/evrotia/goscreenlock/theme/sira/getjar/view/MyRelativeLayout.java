/*
 * Applies a draw filter that adds bitmap filtering and anti-aliasing both to the layout's own
 * drawing and to the drawing of every child, so scaled bitmaps inside it render smoothly.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	private PaintFlagsDrawFilter drawFilter = null;

	public MyRelativeLayout(Context context) {
		super(context);
		drawFilter = new PaintFlagsDrawFilter(
				0,
				Paint.FILTER_BITMAP_FLAG
						| Paint.ANTI_ALIAS_FLAG);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawFilter = new PaintFlagsDrawFilter(
				0,
				Paint.FILTER_BITMAP_FLAG
						| Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// dispatchDraw is where the children are drawn, so setting the filter here extends the
		// smoothing to child bitmaps; onDraw covers only the layout's own content.
		canvas.setDrawFilter(drawFilter);
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}
}
