package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.RelicDies;

/**
 * A player's fallen relic formation, stored in t_u_game_relic_dies; its fields come from RelicDies.
 */
@DBTable(value = "t_u_game_relic_dies", mergeType = 2)
public class GameRelicDies extends RelicDies {

}
