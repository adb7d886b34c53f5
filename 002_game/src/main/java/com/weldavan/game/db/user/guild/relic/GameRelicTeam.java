/*
 * Binds the shared RelicTeam fields to table t_u_game_relic_team through the DBTable annotation.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.RelicTeam;

@DBTable(value = "t_u_game_relic_team", mergeType = 2)
public class GameRelicTeam extends RelicTeam {
	
}
