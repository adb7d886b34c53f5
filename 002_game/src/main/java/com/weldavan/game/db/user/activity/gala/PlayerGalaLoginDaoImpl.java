/*
 * Defines the SQL and row mapping for t_u_player_gala_login, keyed by player_id, plus a bulk
 * delete of every row belonging to one activity.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * 玩家每日登录活动
 * 
 */
public class PlayerGalaLoginDaoImpl extends BaseGameDaoImpl<PlayerGalaLogin> {
	private static final PlayerGalaLoginDaoImpl DEFAULT = new PlayerGalaLoginDaoImpl();

	public static PlayerGalaLoginDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Each named parameter matches a PlayerGalaLogin property name.
		SQL_INSERT = "insert into `t_u_player_gala_login` "
				+ "(`player_id`, `activity_id`, `login_time`, `login_day`, `receive_days`, `update_time`)"
				+ "values(:playerId, :activityId, :loginTime, :loginDay, :receiveDays, :updateTime)";
		SQL_UPDATE = "update `t_u_player_gala_login` set `player_id`=:playerId, `activity_id`=:activityId,"
				+ " `login_time`=:loginTime, `login_day`=:loginDay, `receive_days`=:receiveDays, `update_time`=:updateTime " + " where `player_id`=:playerId";

		SQL_DELETE = "delete from `t_u_player_gala_login` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_gala_login` where `player_id`=?";
		// The mapper copies raw columns only and leaves receiveDayList unset; the provider calls
		// init after loading to build it.
		rowMapper = new RowMapper<PlayerGalaLogin>() {
			@Override
			public PlayerGalaLogin mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGalaLogin data = new PlayerGalaLogin();
				data.setPlayerId(rs.getInt("player_id"));
				data.setActivityId(rs.getInt("activity_id"));
				data.setLoginTime(rs.getTimestamp("login_time"));
				data.setLoginDay(rs.getInt("login_day"));
				data.setReceiveDays(rs.getString("receive_days"));
				data.setUpdateTime(rs.getTimestamp("update_time"));
				return data;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Select and delete both use the single key player_id, which getDeleteParam supplies for
		// deletes.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerGalaLogin data) {
		return data.getPlayerId();
	}

	/**
	 * 清除指定活动的所有数据
	 */
	public void clear(int activityId) {
		// Removes the rows of all players for the given activity; the int parameter becomes a
		// numeric literal, so clear(7) ends in "where activity_id = 7".
		getJdbcTemplate().execute("delete from `" + getTableName() + "` where activity_id = " + activityId);
	}

}
