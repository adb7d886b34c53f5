/*
 * Persisted form of SiegeRole, bound to the t_u_game_siege_role table; all its fields come from
 * SiegeRole.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeRole;

@DBTable(value = "t_u_game_siege_role", mergeType = 2)
public class GameSiegeRole extends SiegeRole {

	private static final long serialVersionUID = 1L;

}
