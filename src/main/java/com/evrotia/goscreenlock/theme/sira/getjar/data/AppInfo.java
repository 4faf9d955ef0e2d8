/*
 * Plain holder for one app's activity class name, package name and icon.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.graphics.Bitmap;

/**
 * store app info
 * 
 *
 */
public final class AppInfo {
	public String className;
	public String packageName;
	public Bitmap icon;
}
