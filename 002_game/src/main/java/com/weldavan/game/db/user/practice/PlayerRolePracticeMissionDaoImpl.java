/*
 * Maps per-player practice mission rows to and from the t_u_player_role_practice_mission table
 * through the base game DAO. init fills in the named-parameter insert and update, the positional
 * delete and select, and a row mapper. A row is identified by player_id together with mission_id,
 * while a select returns all of one player's missions.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRolePracticeMissionDaoImpl extends BaseGameDaoImpl<PlayerRolePracticeMission> {

	private static final PlayerRolePracticeMissionDaoImpl DEFAULL = new PlayerRolePracticeMissionDaoImpl();

	public static PlayerRolePracticeMissionDaoImpl getDefault() {
		return PlayerRolePracticeMissionDaoImpl.DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_practice_mission` (`player_id`, `mission_id`, `progress`, `state`, `current_id`, `type`, `update_time`)values(:playerId, :missionId, :progress, :state, :currentId, :type, :updateTime)";
		// The update matches on both player_id and mission_id, so changing either key field on the
		// object makes it miss the stored row.
		SQL_UPDATE = "update `t_u_player_role_practice_mission` set `player_id`=:playerId, `mission_id`=:missionId, `progress`=:progress, `state`=:state, `current_id`=:currentId, `type`=:type, `update_time`=:updateTime  where `player_id`=:playerId and `mission_id`=:missionId";
		SQL_DELETE = "delete from `t_u_player_role_practice_mission` where `player_id`= ? and `mission_id`= ?";
		SQL_SELECT = "select * from `t_u_player_role_practice_mission` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerRolePracticeMission>() {

			@Override
			public PlayerRolePracticeMission mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerRolePracticeMission obj = new PlayerRolePracticeMission();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setMissionId(resultSet.getInt("mission_id"));
				obj.setProgress(resultSet.getInt("progress"));
				// state is read as a byte, matching the byte the provider assigns to new missions.
				obj.setState(resultSet.getByte("state"));
				obj.setCurrentId(resultSet.getInt("current_id"));
				obj.setType(resultSet.getInt("type"));
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));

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
		return new String[]{"player_id", "mission_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerRolePracticeMission data) {
		// The order must match getDeleteColumns and SQL_DELETE: the player id first, then the
		// item's key, which is matched against mission_id.
		return new Object[] { data.getPlayerId(), data.getKey() };
	}

	/**
	 * 清空数据库
	 */
	public void clear() {
		// Empties the table for all players at once.
		truncate();
	}
}
