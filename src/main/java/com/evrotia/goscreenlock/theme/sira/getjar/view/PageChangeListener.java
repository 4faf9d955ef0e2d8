/*
 * Callback interface through which the pager's page changes are reported by page index.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

/**
 * Told by ScrollLayout which page it moves to.
 */
public interface PageChangeListener {
	void onPageSelected(int page);
}
