/*
 * Binds the activity's apps list to rows of a multiple-choice layout, showing each ResolveInfo's
 * label and icon and a checkbox whose state comes from the activity's checked list at the same
 * position. Rows are recycled through a ViewHolder kept as the view tag, and each bind attaches an
 * ItemClickListener that toggles that position.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sira.getjar.R;

/**
 * The activity listview adpater
 * 
 *
 */
final class AppListAdapter extends BaseAdapter {

	final AppListMultiple activity;
	private LayoutInflater inflater;

	public AppListAdapter(AppListMultiple context) {
		super();
		this.activity = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final int getCount() {
		// Zero rows while apps is still null, for example before loading finishes.
		return activity.apps != null ? activity.apps.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the ResolveInfo; callers read activity.apps directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (activity.apps == null) {
			return null;
		}
		ResolveInfo info = (ResolveInfo) activity.apps.get(position);
		ViewHolder holder = null;
		// Only a new row is inflated and looked up; a recycled row reuses the holder stored in its
		// tag and skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.multi_choice_item, null);
			holder = new ViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.app_label);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setBackgroundResource(R.drawable.list_item_selector);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/* set up app name */
		holder.label.setText(info.loadLabel(activity.packageManager));
		/* set up app icon */
		holder.icon.setBackgroundDrawable(info.loadIcon(activity.packageManager));
		/* update check box */
		holder.checkBox.setChecked((Boolean) (activity.checked.get(position)));
		// A new listener is set on every bind because a recycled row may now show a different
		// position.
		convertView.setOnClickListener(new ItemClickListener(this, position, holder));
		return convertView;
	}

}
