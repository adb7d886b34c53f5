package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.RelicCity;

/**
 * One city of a group's relic grid, stored in t_u_game_relic_city; its fields come from RelicCity.
 */
@DBTable(value = "t_u_game_relic_city", mergeType = 2)
public class GameRelicCity extends RelicCity {

}
