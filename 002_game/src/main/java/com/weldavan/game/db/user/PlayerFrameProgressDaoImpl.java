/*
 * Maps PlayerFrameProgress objects to and from t_u_player_frame_progress, keyed by player and
 * trigger type. Insert and update use named parameters filled from the object's properties, while
 * delete and select use positional placeholders. Those placeholders are filled from getDeleteParam
 * and getSelectColumns, so their order must match the SQL.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 进度类获取表：t_u_player_frame_progress
 * 
 *
 */
public class PlayerFrameProgressDaoImpl extends BaseGameDaoImpl<PlayerFrameProgress> {

	private static final PlayerFrameProgressDaoImpl DEFAULT = new PlayerFrameProgressDaoImpl();

	public static PlayerFrameProgressDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_frame_progress` (`player_id`, `trigger_type`, `progresss`, `update_time`)values(:playerId, :triggerType, :progresss, :updateTime)";
		// The WHERE clause uses the same two key columns as delete. Setting player_id and
		// trigger_type to their own values therefore leaves the key unchanged.
		SQL_UPDATE = "update `t_u_player_frame_progress` set `player_id`=:playerId, `trigger_type`=:triggerType, `progresss`=:progresss, `update_time`=:updateTime  where `player_id`=:playerId and `trigger_type`=:triggerType";
		SQL_DELETE = "delete from `t_u_player_frame_progress` where `player_id`= ? and `trigger_type`= ?";
		// Loads every trigger type's row for one player. The single ? is the player id.
		SQL_SELECT = "select * from `t_u_player_frame_progress` where `player_id`=?";
		// Copies columns by name. progresss stays a raw string and update_time a Timestamp.
		this.rowMapper = new RowMapper<PlayerFrameProgress>() {
			@Override
			public PlayerFrameProgress mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFrameProgress obj = new PlayerFrameProgress();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTriggerType(rs.getInt("trigger_type"));
				obj.setProgresss(rs.getString("progresss"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
		}
	};
	}

	@Override
	protected String[] getSelectColumns() {
		// Names the one column behind the single ? in SQL_SELECT.
		return new String[]{"player_id"};
	}

	@Override
	protected Object getDeleteParam(PlayerFrameProgress data) {
		// The order player id, then trigger type, must match the two ? in SQL_DELETE.
		return new Object[]{data.getPlayerId(), data.getTriggerType()};
	}

	protected String[] getDeleteColumns() {
		return new String[]{"player_id", "trigger_type"};
	}
}
