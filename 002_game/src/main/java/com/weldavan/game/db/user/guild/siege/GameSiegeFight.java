/*
 * Binds the inherited siege fight record to the t_u_game_siege_fight table for storage.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeFight;

@DBTable(value = "t_u_game_siege_fight", mergeType = 2)
public class GameSiegeFight extends SiegeFight {
	
}
