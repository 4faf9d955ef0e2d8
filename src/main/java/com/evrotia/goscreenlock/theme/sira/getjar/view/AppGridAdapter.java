/*
 * Adapter for one GridView page, holding a slice of the pager's cell list. getView builds a fresh
 * cell on each call and tags it with its index in the slice, so the shared click handlers can find
 * its entry. A click goes to AppListMultiple, to the pager's AppInfoStore followed by a full
 * rebuild, or to UnlockView's static handler; a long press sets the shared editing flag.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.sira.getjar.DisplayUtils;
import com.evrotia.goscreenlock.theme.sira.getjar.R;
import com.evrotia.goscreenlock.theme.sira.getjar.data.AppInfo;
import com.evrotia.goscreenlock.theme.sira.getjar.data.AppListMultiple;

import java.util.List;

/**
 * One page of the pager. A cell is an app, or the add cell where the entry is null. A tap makes
 * the app the slider's target, deletes it while editing, or opens the chooser from the add cell;
 * a long press starts editing.
 */
public final class AppGridAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	private final AppPagerView pager;
	private final List cells;

	AppGridAdapter(AppPagerView pager, List cells) {
		this.pager = pager;
		this.cells = cells;
	}

	@Override
	public final int getCount() {
		return cells.size();
	}

	@Override
	public final Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions are only unique within this page.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		AppInfo appInfo = (AppInfo) cells.get(position);
		// convertView is never reused; every call makes a new cell.
		FrameLayout cell = new FrameLayout(context);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(64f)));
		MyImageView icon = new MyImageView(context);
		if (null != appInfo) {
			icon.setImageBitmap(appInfo.icon);
		} else {
			icon.setImageResource(R.drawable.app_add);
		}
		int iconSize = DisplayUtils.dpToPx(48f);
		cell.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
		// The add cell never gets a delete mark.
		if (AppPagerView.isEditing && null != appInfo) {
			ImageView deleteMark = new ImageView(context);
			deleteMark.setImageResource(R.drawable.app_delete);
			cell.addView(deleteMark, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.RIGHT));
		}
		cell.setTag(Integer.valueOf(position));
		cell.setOnClickListener(this);
		cell.setOnLongClickListener(this);
		return cell;
	}

	@Override
	public final void onClick(View v) {
		// The tag holds the index within this page's slice, not across all pages.
		AppInfo appInfo = (AppInfo) cells.get(((Integer) v.getTag()).intValue());
		if (null == appInfo) {
			Intent intent = new Intent(v.getContext(), AppListMultiple.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		} else if (AppPagerView.isEditing) {
			pager.store.deleteByClassName(appInfo.className);
			// showApps replaces every page and adapter, this one included.
			pager.showApps(pager.store.loadAppInfos());
		} else if (null != UnlockView.lockListener) {
			// Message 0 carries the AppInfo itself to the handler.
			UnlockView.lockListener.sendMessage(UnlockView.lockListener.obtainMessage(0, appInfo));
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		AppPagerView.setEditing(true);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
