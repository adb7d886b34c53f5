/*
 * SQL for t_u_player_arena_mission, where a row is identified by player_id plus mission_id, plus
 * bulk resets by mission type. Reads select by player_id alone, so one query returns all of a
 * player's missions. resetDaily clears progress and status for type 1 rows, and resetSeason does
 * the same for type 2 rows.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerArenaMissionDaoImpl extends BaseGameDaoImpl<PlayerArenaMission> {
	private static final PlayerArenaMissionDaoImpl DEFAULL = new PlayerArenaMissionDaoImpl();
	
	public static PlayerArenaMissionDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_arena_mission` (`player_id`, `type`, `mission_id`, `progress`, `status`)values(:playerId, :type, :missionId, :progress, :status)";
		
		// Update and delete match on both player_id and mission_id, since one player holds many
		// missions.
		SQL_UPDATE = "update `t_u_player_arena_mission` set `player_id`=:playerId, `type`=:type, `mission_id`=:missionId, `progress`=:progress, `status`=:status  where `player_id`=:playerId and `mission_id`=:missionId";
		
		SQL_DELETE = "delete from `t_u_player_arena_mission` where `player_id`= ? and `mission_id`= ?";

		SQL_SELECT = "select * from `t_u_player_arena_mission` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerArenaMission>() {

			@Override
			public PlayerArenaMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerArenaMission obj = new PlayerArenaMission();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getByte("type"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setProgress(rs.getInt("progress"));
				obj.setStatus(rs.getByte("status"));
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Only player_id is bound, matching the single ? in SQL_SELECT, so the provider gets the
		// player's whole mission list.
		return new String [] {"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "mission_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerArenaMission data) {
		// Order matches the two ? in SQL_DELETE: player id first, then mission id.
		return new Object[] { data.getPlayerId(), data.getMissionId() };
	}
	
	/**
	 * 每日重置
	 */
	public void resetDaily() {
		// Type 1 is the set cleared daily; rows already at zero progress and status 0 are not
		// rewritten.
		getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("`")
				.append(" set `progress` = 0, `status` = 0")
				.append(" where `type` = ").append(1)
				.append(" and (`progress` != 0 or `status` != 0)").toString());
	}
	
	/**
	 * 赛季重置
	 */
	public void resetSeason() {
		getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("`")
				.append(" set `progress` = 0, `status` = 0")
				.append(" where `type` = ").append(2)
				.append(" and (`progress` != 0 or `status` != 0)").toString());
	}
}
