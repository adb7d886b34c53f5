package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBTable;
import com.weldavan.game.relic.info.RelicRecord;

/**
 * Relic battle record, stored in t_u_game_relic_record; its fields come from RelicRecord.
 */
@DBTable(value = "t_u_game_relic_record", mergeType = 2)
public class GameRelicRecord extends RelicRecord {

	private static final long serialVersionUID = 1L;

}
