/*
 * Caches one row's label, icon and checkbox views so a recycled row is rebound without looking
 * them up again.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * listview holder
 * 
 *
 */
final class ViewHolder {
	final AppListAdapter adapter;
	TextView label;
	ImageView icon;
	CheckBox checkBox;

	ViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
