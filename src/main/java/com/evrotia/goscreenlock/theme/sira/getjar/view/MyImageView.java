/*
 * Smooths this image's drawing by installing a PaintFlagsDrawFilter that adds bitmap filtering and
 * anti-aliasing to the canvas before the normal ImageView draw.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private PaintFlagsDrawFilter drawFilter = null;

	public MyImageView(Context context) {
		super(context);
		drawFilter = new PaintFlagsDrawFilter(
				0,
				Paint.FILTER_BITMAP_FLAG
						| Paint.ANTI_ALIAS_FLAG);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawFilter = new PaintFlagsDrawFilter(
				0,
				Paint.FILTER_BITMAP_FLAG
						| Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Set before super.onDraw so the image draw itself uses the filter; the 0 clear mask
		// removes no flags, it only adds the two.
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}
}
