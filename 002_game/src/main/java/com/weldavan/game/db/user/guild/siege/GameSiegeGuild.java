/*
 * Binds the inherited siege guild record to the t_u_game_siege_guild table for storage.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeGuild;

@DBTable(value = "t_u_game_siege_guild", mergeType = 2)
public class GameSiegeGuild extends SiegeGuild {
	
}
