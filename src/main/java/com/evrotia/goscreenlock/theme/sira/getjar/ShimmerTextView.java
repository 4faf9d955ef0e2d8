/*
 * Draws one line of text on an ImageView, optionally after a bitmap icon, with a shadow pass
 * beneath and an optional sliding gradient. setText measures text and icon and requests layout,
 * onMeasure reports those sizes, and onDraw paints the icon, the shadow and then the text.
 * setTextSize and setIcon must come before setText, since it reads both when measuring.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ShimmerTextView extends ImageView {
	/**
	 * Four dark stops and one white stop, so the moving gradient shows one bright band, repeated
	 * mirrored across the text.
	 */
	private static final int[] shimmerColors = new int[] { Color.DKGRAY,
			Color.DKGRAY, Color.DKGRAY, Color.DKGRAY, Color.WHITE };

	private String text = null;
	private int textSize = 15;
	private Paint paint = null;
	private int textColor = Color.WHITE;
	private int shadowColor = 0x4C000000;
	private int alpha = 255;
	private boolean drawShadow = true;

	private int textHeight = 0;
	private int textWidth = 0;

	private Bitmap icon = null;
	private int iconWidth = 0;
	private int iconHeight = 0;
	private int iconPadding = 5;

	private boolean shimmering = false;
	private int shimmerOffset = 0;

	public ShimmerTextView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextAlign(Align.LEFT);
	}

	public final void setDimmed() {
		// Replaces textColor with an opaque value, so any alpha set before is lost.
		textColor = 0xffe4e4e4;
	}

	public final void setTextSize(int textSize) {
		this.textSize = textSize;
		paint.setTextSize(this.textSize);
	}

	public final void setIcon(Drawable drawable) {
		if (null != drawable && drawable instanceof BitmapDrawable) {
			this.icon = ((BitmapDrawable) drawable).getBitmap();
		}
	}

	public final void setText(String text) {
		this.text = text;
		paint.setTextSize(textSize);

		FontMetrics fontMetrics = paint.getFontMetrics();

		// FontMetrics.top is negative above the baseline, so this is the full height from top to
		// descent.
		textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);

		if (null != this.text) {
			textWidth = (int) paint.measureText(this.text);
			shimmerOffset = -textWidth;
		}

		if (null != icon) {
			iconWidth = icon.getWidth();
			iconHeight = icon.getHeight();
			// e.g. 100 px of text and a 24 px icon give 100 + 24 + 5 = 129 px.
			textWidth += iconWidth + iconPadding;
		}
		requestLayout();
	}

	/**
	 * After release paint is null, so onDraw draws nothing, and setTextSize or setText must not be
	 * called again.
	 */
	public final void release() {
		if (null != icon && !icon.isRecycled()) {
			icon.recycle();
			icon = null;
		}
		paint = null;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null != text && null != paint) {
			int offsetX = 0;
			if (icon != null && !icon.isRecycled()) {
				int offsetY = 0;
				if (textHeight > iconHeight) {
					// Centres the icon within the measured height textHeight + 10, e.g. text 30
					// and icon 24 give an offset of 8.
					offsetY = (textHeight - iconHeight + 10) / 2;
				}

				canvas.drawBitmap(icon, offsetX, offsetY, paint);

				offsetX += iconWidth + iconPadding;
			}

			if (drawShadow && alpha > 0) {
				paint.setColor(shadowColor);
				// Drawn one pixel lower and before the text, so the text sits on top of it.
				canvas.drawText(text, offsetX, textHeight + 1, paint);
			}

			paint.setColor(textColor);

			if (shimmering && alpha > 0) {
				LinearGradient shimmerShader = new LinearGradient(shimmerOffset,
						0, shimmerOffset + textWidth, 0, shimmerColors, null,
						Shader.TileMode.MIRROR);
				paint.setShader(shimmerShader);
				canvas.drawText(text, offsetX, textHeight, paint);
				paint.setShader(null);

				// Moves the band 5 px per frame and wraps it back to the left once it passes the
				// right edge. invalidate schedules the next frame, so the animation continues
				// while shimmering is true.
				shimmerOffset += 5;

				if (shimmerOffset > textWidth) {
					shimmerOffset = -textWidth;
				}

				invalidate();
			} else {
				canvas.drawText(text, offsetX, textHeight, paint);
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs and reports the measured text width and textHeight plus 10 px.
		setMeasuredDimension(textWidth, textHeight + 10);
	}

	@Override
	public final void setAlpha(int alpha) {
		if (this.alpha == alpha) {
			return;
		}

		this.alpha = alpha;

		// Negative values are clamped to 0, and the alpha is baked into textColor; at 0 the shadow
		// and shimmer passes are skipped.
		if (this.alpha <= 0) {
			this.alpha = 0;
		}

		textColor = Color.argb(this.alpha, Color.red(textColor),
				Color.green(textColor), Color.blue(textColor));
		invalidate();
	}

}
