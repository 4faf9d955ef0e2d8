/*
 * Shows page indicator icons for a ScrollLayout, at most six at a time. bind reads the page count
 * and current index, draws the icons and registers a PageControlListener for later page changes.
 * updateIndicators rebuilds every icon from scratch on each call.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.sira.getjar.R;

public class PageControlView extends LinearLayout {
	private Context context = null;
	private int pageCount = 0;

	public PageControlView(Context context) {
		super(context);
		this.context = context;
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	final void updateIndicators(int index) {
		int count;
		// Old icons are removed first, so with zero or one page the view ends up empty.
		removeAllViews();
		int current = index + 1;
		count = pageCount;
		if (count > 1) {
			// Pages are grouped in blocks of six and this finds where the current page's block
			// starts. Example: index 7 gives current 8, block 1, start 6, so pages 7 to 12 are
			// drawn as far as count allows, with page 8 highlighted.
			int remainder = current % 6;
			if (remainder == 0) {
				index = current / 6 - 1;
			} else {
				index = current / 6;
			}
			index = index * 6;
			if (index < 0) {
				index = 0;
			}

			for (int i = 0; i < 6; i++) {
				// one indicator icon per page, at most 6
				if (i + index + 1 > count || count < 2) {
					break;
				}
				ImageView imageView = new ImageView(context);
				if (i + index + 1 == current) {
					imageView
							.setImageResource(R.drawable.appfunc_screennow);
				} else {

					imageView.setImageResource(R.drawable.screenother);
				}
				addView(imageView);
			}
		}
	}

	public final void release() {
		context = null;
	}

	public final void bind(ScrollLayout layout) {
		pageCount = layout.getChildCount();
		updateIndicators(layout.getScreenIndex());
		layout.setScrollListener(new PageControlListener(this));
	}
}
