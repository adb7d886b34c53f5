/*
 * Binds SiegeGuildUnitProvider to GameSiegeGuild and supplies one shared instance, created when
 * the class loads, through getDefault.
 */
package com.weldavan.game.user.siege;

import com.weldavan.game.db.user.guild.siege.GameSiegeGuild;
import com.weldavan.game.siege.provider.SiegeGuildUnitProvider;

public class GameSiegeGuildUnitProvider extends SiegeGuildUnitProvider<GameSiegeGuild> {

	private static final GameSiegeGuildUnitProvider DEFAULT = new GameSiegeGuildUnitProvider();

	public static GameSiegeGuildUnitProvider getDefault() {
		return DEFAULT;
	}
}
