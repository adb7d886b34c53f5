/*
 * Binds the shared RelicReport fields to table t_u_game_relic_report through the DBTable
 * annotation.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.RelicReport;

@DBTable(value = "t_u_game_relic_report", mergeType = 2)
public class GameRelicReport extends RelicReport {

}
