package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeNpc;

/**
 * Table binding only; every field and accessor comes from SiegeNpc.
 */
@DBTable(value = "t_u_game_siege_npc", mergeType = 2)
public class GameSiegeNpc extends SiegeNpc {

}
