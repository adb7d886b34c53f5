package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeLog;

/**
 * Table binding only; every field and accessor comes from SiegeLog.
 */
@DBTable(value = "t_u_game_siege_log", mergeType = 2)
public class GameSiegeLog extends SiegeLog {

}
