/*
 * Persisted form of SiegeUserTarget, bound to the t_u_game_siege_user_target table.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeUserTarget;

@DBTable(value = "t_u_game_siege_user_target", mergeType = 2)
public class GameSiegeUserTarget extends SiegeUserTarget {

	
}
