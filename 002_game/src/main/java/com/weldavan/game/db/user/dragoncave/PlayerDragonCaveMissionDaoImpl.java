/*
 * Maps dragon cave mission rows, one per player and mission id, to PlayerDragonCaveMission objects
 * and back. A player's rows are loaded together by player_id, but each row is updated and deleted
 * by the pair (player_id, mission_id). resetDaily zeroes progress and status across the whole
 * table.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerDragonCaveMissionDaoImpl extends BaseGameDaoImpl<PlayerDragonCaveMission> {
  private static final PlayerDragonCaveMissionDaoImpl DEFAULL = new PlayerDragonCaveMissionDaoImpl();

  public PlayerDragonCaveMissionDaoImpl() {
    super();
  }

  public static PlayerDragonCaveMissionDaoImpl getDefault() {
    return DEFAULL;
  }

  @Override
  protected void init() {
    SQL_INSERT = "insert into `t_u_player_dragoncave_mission` (`player_id`, `mission_id`, `progress`, `status`)values(:playerId, :missionId, :progress, :status)";
    // The composite key keeps one player's update from touching that player's other missions.
    SQL_UPDATE = "update `t_u_player_dragoncave_mission` set `player_id`=:playerId, `mission_id`=:missionId, `progress`=:progress, `status`=:status  where `player_id`=:playerId and `mission_id`=:missionId";
    SQL_DELETE = "delete from `t_u_player_dragoncave_mission` where `player_id`= ? and `mission_id`= ?";
    // Loads all missions of one player in a single query; the mission provider builds its set from
    // this list.
    SQL_SELECT = "select * from `t_u_player_dragoncave_mission` where `player_id`=?";
    rowMapper = new RowMapper<PlayerDragonCaveMission>() {
      @Override
      public PlayerDragonCaveMission mapRow(ResultSet rs, int rowNum) throws SQLException {
        PlayerDragonCaveMission obj = new PlayerDragonCaveMission();
        obj.setPlayerId(rs.getInt("player_id"));
        obj.setMissionId(rs.getInt("mission_id"));
        obj.setProgress(rs.getInt("progress"));
        obj.setStatus(rs.getByte("status"));
        return obj;
      }
    };
  }

  @Override
  protected String[] getSelectColumns() {
    return new String[]{"player_id"};
  }

  @Override
  protected String[] getDeleteColumns() {
    // Two columns here, against one in getSelectColumns, because a single mission is deleted but a
    // whole player is loaded.
    return new String[]{"player_id", "mission_id"};
  }

  @Override
  protected Object[] getDeleteParam(PlayerDragonCaveMission data) {
    // Order must match getDeleteColumns and the placeholders: player id first, then mission id.
    return new Object[]{data.getPlayerId(), data.getMissionId()};
  }

  /**
   * Only rows with a nonzero progress or status are rewritten. For example, a row with progress 0
   * and status 0 is skipped, and one with progress 3 becomes 0 and 0.
   */
  public void resetDaily() {
    String whereStr = new StringBuilder()
        .append("`progress` != 0 ")
        .append("or `status` != 0").toString();

    getJdbcTemplate().execute(new StringBuilder().append("update `")
        .append(getTableName()).append("` set `progress` = 0, `status` = 0 where ")
        .append(whereStr).toString());
  }
}
