/*
 * Binds the inherited siege beat record to the t_u_game_siege_beat table for storage.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeBeat;

@DBTable(value = "t_u_game_siege_beat", mergeType = 2)
public class GameSiegeBeat extends SiegeBeat {
	
}
