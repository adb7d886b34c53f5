/*
 * Binds the shared RelicUser fields to table t_u_game_relic_user through the DBTable annotation.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.RelicUser;

@DBTable(value = "t_u_game_relic_user", mergeType = 2)
public class GameRelicUser extends RelicUser {

	

}
