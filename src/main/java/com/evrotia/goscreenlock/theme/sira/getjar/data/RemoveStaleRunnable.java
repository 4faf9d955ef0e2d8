/*
 * Deletes store rows one class name at a time on whatever thread runs it, and skips all deletes
 * when the store's context is null; each name costs one delete call.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import java.util.Iterator;
import java.util.List;

/**
 * remove stale data (uninstalled)
 * 
 *
 */
final class RemoveStaleRunnable implements Runnable {

	final AppInfoStore store;
	private final List classNames;

	RemoveStaleRunnable(AppInfoStore store, List classNames) {
		this.store = store;
		this.classNames = classNames;
	}

	public final void run() {
		if (store.context != null) {
			Iterator iterator = classNames.iterator();
			while (iterator.hasNext()) {
				String className = (String) iterator.next();
				store.deleteByClassName(className);
			}
		}
	}

}
