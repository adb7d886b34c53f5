/*
 * Binds the inherited siege record to the t_u_game_siege table for storage.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.Siege;

@DBTable(value = "t_u_game_siege", mergeType = 2)
public class GameSiege extends Siege {
	
}
