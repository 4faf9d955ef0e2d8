/*
 * Toggles the checked flag stored for its row's position in the activity's list and mirrors the
 * new value on that row's checkbox, keeping list and view in step. The position is fixed when the
 * listener is made, so it must be replaced on each rebind.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	private final int position;
	private final ViewHolder holder;

	/**
	 * holder listen to check box click
	 */
	ItemClickListener(AppListAdapter adapter, int position, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	public final void onClick(View v) {
		boolean originChecked = (Boolean) (adapter.activity.checked.get(position));
		boolean updateChecked = !originChecked;
		adapter.activity.checked.set(position, updateChecked);
		holder.checkBox.setChecked(updateChecked);

	}
}
