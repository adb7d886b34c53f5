/*
 * Holds one shared instance, returned by getDefault, and has no other members.
 */
package com.weldavan.game.user.helper;

public class PlayerKeyValueHepler {
	public static final PlayerKeyValueHepler DEFAULT = new PlayerKeyValueHepler();

	public static PlayerKeyValueHepler getDefault() {
		return DEFAULT;
	}
}
