/*
 * Defines the SQL and row mapping for t_u_player_gala_mission, keyed by player_id. It adds two
 * table-wide statements: one deletes a single activity's rows and the other blanks every player's
 * daily missions.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * 玩家庆典任务信息
 * 
 */
public class PlayerGalaMissionDaoImpl extends BaseGameDaoImpl<PlayerGalaMission> {
	private static final PlayerGalaMissionDaoImpl DEFAULT = new PlayerGalaMissionDaoImpl();

	public static PlayerGalaMissionDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Each named parameter matches a PlayerGalaMission property name.
		SQL_INSERT = "insert into `t_u_player_gala_mission` "
				+ "(`player_id`, `activity_id`, `missions`, `daily_missions`, `total_day`, `last_time`, `update_time`)"
				+ "values(:playerId, :activityId, :missions, :dailyMissions, :totalDay, :lastTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_gala_mission` set `player_id`=:playerId, `activity_id`=:activityId,"
				+ " `missions`=:missions, `daily_missions`=:dailyMissions, `total_day`=:totalDay, `last_time`=:lastTime, `update_time`=:updateTime " + " where `player_id`=:playerId";

		SQL_DELETE = "delete from `t_u_player_gala_mission` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_gala_mission` where `player_id`=?";
		// Only raw columns are copied; the mission maps stay unset until init is called on the
		// result.
		rowMapper = new RowMapper<PlayerGalaMission>() {
			@Override
			public PlayerGalaMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGalaMission data = new PlayerGalaMission();
				data.setPlayerId(rs.getInt("player_id"));
				data.setActivityId(rs.getInt("activity_id"));
				data.setMissions(rs.getString("missions"));
				data.setDailyMissions(rs.getString("daily_missions"));
				data.setTotalDay(rs.getInt("total_day"));
				data.setLastTime(rs.getTimestamp("last_time"));
				data.setUpdateTime(rs.getTimestamp("update_time"));
				return data;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerGalaMission data) {
		return data.getPlayerId();
	}

	/**
	 * 清除指定活动的所有数据
	 */
	public void clear(int activityId) {
		// Deletes the rows of all players in the given activity; the int becomes a numeric
		// literal, so clear(12) ends in "where activity_id = 12".
		getJdbcTemplate().execute("delete from `" + getTableName() + "` where activity_id = " + activityId);
	}

	/**
	 * 执行每日清除
	 */
	public void dailyReset() {
		// Only non-empty values are rewritten; a NULL daily_missions stays NULL because
		// length(NULL) is NULL, not greater than zero. Cached PlayerGalaMission objects are not
		// touched, so their dailyMissionMap keeps its old content.
		getJdbcTemplate().execute("update `" + getTableName() + "` set `daily_missions`='' where length(`daily_missions`) > 0");
	}
}
