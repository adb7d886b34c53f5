/*
 * Configures the shared DAO for t_u_activity_progress, whose rows are keyed by the pair player_id
 * and activity_id. The select filters by player alone, so one query returns all of a player's
 * activity progress. Update and delete need both ids.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ActivityProgressDaoImpl extends BaseGameDaoImpl<ActivityProgress> {
	/** 默认的 **/
	private static final ActivityProgressDaoImpl DEFAULT = new ActivityProgressDaoImpl();

	public static ActivityProgressDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_activity_progress` (`player_id`, `activity_id`, `progress`, `awards`, `extra`, `last_update`)values(:playerId, :activityId, :progress, :awards, :extra, :lastUpdate)";
		// Matches on both key columns. The same player id with another activity id targets a
		// different row.
		SQL_UPDATE = "update `t_u_activity_progress` set `player_id`=:playerId, `activity_id`=:activityId, `progress`=:progress, `awards`=:awards, `extra`=:extra, `last_update`=:lastUpdate  where `player_id`=:playerId and `activity_id`=:activityId";
		SQL_DELETE = "delete from `t_u_activity_progress` where `player_id`= ? and `activity_id`= ?";
		// Has one placeholder for the player id, matching getSelectColumns.
		SQL_SELECT = "select * from `t_u_activity_progress` where `player_id`=?";

		rowMapper = new RowMapper<ActivityProgress>() {
			@Override
			public ActivityProgress mapRow(ResultSet rs, int rowNum) throws SQLException {
				ActivityProgress obj = new ActivityProgress();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setProgress(rs.getInt("progress"));
				obj.setAwards(rs.getString("awards"));
				obj.setExtra(rs.getString("extra"));
				// last_update comes back as a Timestamp, or null when the column is NULL.
				obj.setLastUpdate(rs.getTimestamp("last_update"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(ActivityProgress data) {
		return new Object[] { data.getPlayerId(), data.getActivityId() };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "activity_id" };
	}

}
