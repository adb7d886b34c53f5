/*
 * Binds the RelicUserCity fields to table t_u_game_relic_user_city without setting mergeType.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.RelicUserCity;

@DBTable("t_u_game_relic_user_city")
public class GameRelicUserCity extends RelicUserCity {

}
