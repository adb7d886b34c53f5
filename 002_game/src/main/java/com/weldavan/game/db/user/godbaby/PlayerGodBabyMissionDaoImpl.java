/*
 * Table access for per-player mission progress, one row per player and mission pair. init fills
 * the base class's SQL strings and a row mapper; the overrides tell the base class which columns
 * select and delete filter on and how to pull their values from an entity.
 */
package com.weldavan.game.db.user.godbaby;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGodBabyMissionDaoImpl extends BaseGameDaoImpl<PlayerGodBabyMission> {
	private final static PlayerGodBabyMissionDaoImpl DEFAULL = new PlayerGodBabyMissionDaoImpl();

	public static PlayerGodBabyMissionDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
        // Named placeholders such as :playerId line up with the entity's property names. The
        // update also rewrites both key columns with their own values, so a row's identity never
        // changes.
        SQL_INSERT =  "insert into `t_u_player_godbaby_mission` (`player_id`, `mission_id`, `current_id`, `progress`, `status`, `create_time`, `update_time`)values(:playerId, :missionId, :currentId, :progress, :status, :createTime, :updateTime)";
        SQL_UPDATE =  "update `t_u_player_godbaby_mission` set `player_id`=:playerId, `mission_id`=:missionId, `current_id`=:currentId, `progress`=:progress, `status`=:status, `create_time`=:createTime, `update_time`=:updateTime  where `player_id`=:playerId and `mission_id`=:missionId";
    	SQL_DELETE =  "delete from `t_u_player_godbaby_mission` where `player_id`= ? and `mission_id`= ?";
    	SQL_SELECT =  "select * from `t_u_player_godbaby_mission` where `player_id`=?";

    	// Builds one entity per row, reading status as a byte to match the entity's byte field.
    	this.rowMapper = new RowMapper<PlayerGodBabyMission>() {
			@Override
			public PlayerGodBabyMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGodBabyMission obj = new PlayerGodBabyMission();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setCurrentId(rs.getInt("current_id"));
				obj.setProgress(rs.getInt("progress"));
				obj.setStatus(rs.getByte("status"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// A select filters only by player, so one query returns every mission that player has.
		return new String[]{"player_id"};
	}
	
	@Override
	protected String[] getDeleteColumns() {
		// Both columns are needed because a player has many mission rows.
		return new String[]{"player_id","mission_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerGodBabyMission data) {
		// The order must match getDeleteColumns and the two ? marks in SQL_DELETE: player first,
		// then mission.
		return new Object[]{data.getPlayerId(),data.getMissionId()};
	}

	/**清空
	 */
	public void clear() {
		// Runs the base class's truncate on this DAO's table.
		truncate();
	}
}
