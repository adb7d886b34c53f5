package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.Relic;

/**
 * The relic of one group, stored in t_u_game_relic; its fields come from Relic.
 */
@DBTable(value = "t_u_game_relic", mergeType = 2)
public class GameRelic extends Relic {

}
