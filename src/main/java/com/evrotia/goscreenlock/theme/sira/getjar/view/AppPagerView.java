/*
 * Splits the saved apps plus a trailing add cell into four-column GridView pages inside a
 * ScrollLayout, with a PageControlView bound to it. showApps rebuilds everything each time and
 * replaces the static adapters list that setEditing walks. The constructor calls it with null, so
 * the add cell shows before any apps load.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.sira.getjar.DisplayUtils;
import com.evrotia.goscreenlock.theme.sira.getjar.data.AppInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved apps in pages of four cells, ending with one add cell, with the page dots below.
 */
public class AppPagerView extends LinearLayout {
	/**
	 * Static, so TransparentView reaches them: while editing a tap deletes an app, and adapters
	 * holds the AppGridAdapter of every page.
	 */
	public static boolean isEditing = false;
	public static List adapters = null;
	private Context context = null;
	private ScrollLayout scrollLayout = null;
	private PageControlView pageControlView = null;
	/**
	 * Shared with the adapters, which delete through it and reload from it.
	 */
	AppInfoStore store = null;

	public AppPagerView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		store = new AppInfoStore(context);
		scrollLayout = new ScrollLayout(context, null);
		addView(scrollLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(64f)));
		pageControlView = new PageControlView(context);
		LayoutParams pageControlLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pageControlLp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(pageControlView, pageControlLp);
		showApps(null);
	}

	/**
	 * Rebuilds the pages from the apps (null for none) and keeps the current page where it still
	 * exists.
	 */
	public final void showApps(List appInfos) {
		List cells = new ArrayList();
		if (null != appInfos) {
			cells.addAll(appInfos);
		}
		// null stands for the add cell
		cells.add(null);
		// Old pages are dropped first; they are not updated in place.
		scrollLayout.removeAllViews();
		adapters = new ArrayList();
		// Four cells a page: e.g. five apps plus the add cell make six cells, paged as indices 0
		// to 3 and 4 to 5.
		for (int i = 0; i < cells.size(); i += 4) {
			GridView page = new GridView(context);
			page.setNumColumns(4);
			AppGridAdapter adapter = new AppGridAdapter(this,
					cells.subList(i, Math.min(i + 4, cells.size())));
			page.setAdapter(adapter);
			adapters.add(adapter);
			scrollLayout.addView(page);
		}
		// Bound after all pages are added.
		pageControlView.bind(scrollLayout);
		scrollLayout.setCurrentScreen(ScrollLayout.currentScreen);
	}

	/**
	 * Starts or ends editing and redraws every page, so the delete marks appear or go.
	 */
	static void setEditing(boolean editing) {
		isEditing = editing;
		if (adapters != null) {
			// Every entry is cast to AppGridAdapter, so the list must hold only that type.
			for (int i = 0; i < adapters.size(); i++) {
				((AppGridAdapter) adapters.get(i)).notifyDataSetChanged();
			}
		}
	}

	public final void release() {
		scrollLayout.release();
		pageControlView.release();
	}
}
