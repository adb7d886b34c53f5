/*
 * Holds one shared MapHelper instance, returned by getDefault.
 */
package com.weldavan.game.user.helper;

public class MapHelper {

	private static final MapHelper DEFAULT = new MapHelper();

	public static MapHelper getDefault() {
		return DEFAULT;
	}
}
