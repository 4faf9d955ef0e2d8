/*
 * Carries a loaded app list from the loading thread to whichever thread runs it, where it rebuilds
 * the pager's pages; RootView posts it on its handler.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import com.evrotia.goscreenlock.theme.sira.getjar.view.AppPagerView;

import java.util.List;

/**
 * Hands the apps loaded on a worker thread to the pager on the main thread.
 */
final class AppsLoadedTask implements Runnable {
    private final AppPagerView pager;
    /**
     * showApps takes null as no apps.
     */
    private final List appInfos;

    AppsLoadedTask(AppPagerView pager, List appInfos) {
        this.pager = pager;
        this.appInfos = appInfos;
    }

    @Override
    public final void run() {
        pager.showApps(appInfos);
    }
}
