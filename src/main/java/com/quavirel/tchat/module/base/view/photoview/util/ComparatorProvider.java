/*
 * Holds one StringComparator, created once at class load as the default implementation, and hands
 * it out to every caller.
 */
package com.quavirel.tchat.module.base.view.photoview.util;

public final class ComparatorProvider {
	private static StringComparator instance;
	static {
		instance = new DefaultStringComparator();
	}

	public static StringComparator getInstance() {
		return instance;
	}
}
