/*
 * Binds the inherited siege group record to the t_u_game_siege_group table for storage.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeGroup;

@DBTable(value = "t_u_game_siege_group", mergeType = 2)
public class GameSiegeGroup extends SiegeGroup {

}
