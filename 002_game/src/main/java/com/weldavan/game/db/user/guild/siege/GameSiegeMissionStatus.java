package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBTable;
import com.weldavan.game.siege.info.SiegeMissionStatus;

/**
 * Table binding only; every field and accessor comes from SiegeMissionStatus.
 */
@DBTable(value = "t_u_game_siege_mission_status", mergeType = 2)
public class GameSiegeMissionStatus extends SiegeMissionStatus {

}
