package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeQueue;

/**
 * One row per guild and queue number in t_u_game_siege_queue; its fields come from SiegeQueue.
 */
@DBTable(value = "t_u_game_siege_queue", mergeType = 2)
public class GameSiegeQueue extends SiegeQueue {

}
