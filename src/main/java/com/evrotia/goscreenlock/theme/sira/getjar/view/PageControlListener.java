/*
 * Bridges ScrollLayout's page callbacks to PageControlView, passing the page index on unchanged to
 * updateIndicators.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

/**
 * Redraws the page dots for the page the pager moves to.
 */
final class PageControlListener implements PageChangeListener {
	private final PageControlView pageControlView;

	PageControlListener(PageControlView pageControlView) {
		this.pageControlView = pageControlView;
	}

	@Override
	public final void onPageSelected(int page) {
		pageControlView.updateIndicators(page);
	}
}
