/*
 * Provides SQL and row mapping for t_u_player_hgsxgl_mission, where each player has many rows, one
 * per mission_id. Selects filter on player_id only, so one query loads all of a player's missions.
 * Updates and deletes match on both player_id and mission_id, so they touch a single mission row.
 * clear removes the whole table through truncate.
 */
package com.weldavan.game.db.user.huigui.sxgl;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerHGSXGLMissionDaoImpl extends
		BaseGameDaoImpl<PlayerHGSXGLMission> {
	
	private static final PlayerHGSXGLMissionDaoImpl DEFALL = new PlayerHGSXGLMissionDaoImpl();
	
	public static PlayerHGSXGLMissionDaoImpl getDefault() {
		return DEFALL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_hgsxgl_mission` (`player_id`, `mission_id`, `current_id`, `progress`, `status`, `create_time`, `update_time`)"
				+ "values(:playerId, :missionId, :currentId, :progress, :status, :createTime, :updateTime)";
		// The where clause uses both key columns. Because mission_id is also in the set list, a
		// mission's id cannot change through an update.
		SQL_UPDATE = "update `t_u_player_hgsxgl_mission` set `player_id`=:playerId, `mission_id`=:missionId, `current_id`=:currentId, `progress`=:progress, `status`=:status, `create_time`=:createTime, `update_time`=:updateTime" 
				+ "  where `player_id`=:playerId and `mission_id`=:missionId";
		// The two positional parameters come from getDeleteParam, in the same order as
		// getDeleteColumns: player, then mission.
		SQL_DELETE = "delete from `t_u_player_hgsxgl_mission` where `player_id`= ? and `mission_id`= ?";
		SQL_SELECT = "select * from `t_u_player_hgsxgl_mission` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerHGSXGLMission>() {

			@Override
			public PlayerHGSXGLMission mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				PlayerHGSXGLMission obj = new PlayerHGSXGLMission();
				
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setCurrentId(rs.getInt("current_id"));
				obj.setProgress(rs.getInt("progress"));
				// status is read as a byte, matching the (byte) 0 that new missions start with.
				obj.setStatus(rs.getByte("status"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "mission_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerHGSXGLMission data) {
		return new Object[] { data.getPlayerId(), data.getMissionId()};
	}

	/**
	 * Removes the rows of every player, not only one player's.
	 */
	public void clear() {
		truncate();
	}

}
