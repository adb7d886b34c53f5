/*
 * Persisted form of SiegeScore, bound to the t_u_game_siege_score table.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeScore;

@DBTable(value = "t_u_game_siege_score", mergeType = 2)
public class GameSiegeScore extends SiegeScore {

}
