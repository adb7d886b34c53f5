/*
 * Exposes one shared GameSiegeGroupUnitProvider, created when the class loads, through getDefault.
 */
package com.weldavan.game.user.siege;

import com.weldavan.game.siege.provider.SiegeGroupUnitProvider;

public class GameSiegeGroupUnitProvider extends SiegeGroupUnitProvider {
	private static GameSiegeGroupUnitProvider DEFAULT = new GameSiegeGroupUnitProvider();

	public static GameSiegeGroupUnitProvider getDefault() {
		return DEFAULT;
	}

}
