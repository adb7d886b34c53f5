package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.RelicGuild;

/**
 * A guild's relic score, stored in t_u_game_relic_guild; its fields come from RelicGuild.
 */
@DBTable(value = "t_u_game_relic_guild", mergeType = 2)
public class GameRelicGuild extends RelicGuild {

}
