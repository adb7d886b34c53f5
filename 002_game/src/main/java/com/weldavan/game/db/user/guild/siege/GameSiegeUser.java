/*
 * Persisted form of SiegeUser, bound to the t_u_game_siege_user table.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeUser;

@DBTable(value = "t_u_game_siege_user", mergeType = 2)
public class GameSiegeUser extends SiegeUser {
	
	
}
