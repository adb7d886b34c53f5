/*
 * Maps the player dragon cave battle record table to PlayerDragonCaveRecord objects. Records are
 * inserted with their own id, updated by that id, and read back as all rows of one player. No
 * delete statement or delete key is set here.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerDragonCaveRecordDaoImpl extends BaseGameDaoImpl<PlayerDragonCaveRecord> {
  private static final PlayerDragonCaveRecordDaoImpl DEFAULL = new PlayerDragonCaveRecordDaoImpl();

  public PlayerDragonCaveRecordDaoImpl() {
    super();
  }

  public static PlayerDragonCaveRecordDaoImpl getDefault() {
    return DEFAULL;
  }

  @Override
  protected void init() {
    // The id column is written from the entity, so the caller assigns ids before inserting.
    SQL_INSERT = "insert into `t_u_player_dragoncave_record` (`id`, `teamId`, `player_id`, `chapter`, `member_type`, `win`, `battle_time`)values(:id, :teamId, :playerId, :chapter, :memberType, :win, :battleTime)";
    // Rows are matched by id alone, unlike the select, which filters by player_id.
    SQL_UPDATE = "update `t_u_player_dragoncave_record` set `id`=:id, `teamId`=:teamId, `player_id`=:playerId, `chapter`=:chapter, `member_type`=:memberType, `win`=:win, `battle_time`=:battleTime  where `id`=:id";
    SQL_DELETE = "";
    // Returns every record of a player, which may be many rows.
    SQL_SELECT = "select * from `t_u_player_dragoncave_record` where `player_id`=?";
    rowMapper = new RowMapper<PlayerDragonCaveRecord>() {
      @Override
      public PlayerDragonCaveRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
        PlayerDragonCaveRecord obj = new PlayerDragonCaveRecord();
        obj.setId(rs.getInt("id"));
        obj.setTeamId(rs.getLong("teamId"));
        obj.setPlayerId(rs.getInt("player_id"));
        obj.setChapter(rs.getInt("chapter"));
        obj.setMemberType(rs.getInt("member_type"));
        obj.setWin(rs.getInt("win"));
        obj.setBattleTime(rs.getTimestamp("battle_time"));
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
    // No delete columns are given, matching the empty SQL_DELETE.
    return null;
  }

  @Override
  protected Object getDeleteParam(PlayerDragonCaveRecord data) {
    return null;
  }
}
