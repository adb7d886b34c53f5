/*
 * Supplies the SQL statements, row mapping and key columns for the daily sign table, where each
 * row is identified by player id alone.
 */
package com.weldavan.game.db.user.sign;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerDailySignDaoImpl extends BaseGameDaoImpl<PlayerDailySign> {

	private static final PlayerDailySignDaoImpl DEFAULL = new PlayerDailySignDaoImpl();

	public static PlayerDailySignDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// Named parameters are spelled as the PlayerDailySign property names, so renaming a
		// property means editing these statements too.
		SQL_INSERT = "insert into `t_u_player_daily_sign` (`player_id`, `cycle`, `days`, `login_day`, `tigger_time`, `update_time`)values(:playerId, :cycle, :days, :loginDay, :triggerTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_daily_sign` set `player_id`=:playerId, `cycle`=:cycle, `days`=:days, `login_day`=:loginDay, `tigger_time`=:triggerTime, `update_time`=:updateTime  where `player_id`=:playerId";
		// The single placeholder in delete and select matches the one column returned by
		// getDeleteColumns and getSelectColumns.
		SQL_DELETE = "delete from `t_u_player_daily_sign` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_daily_sign` where `player_id`=?";

		// The mapper copies only the raw days string, so dayMap stays null until init runs, as
		// PlayerDailySignProvider.create does after a load.
		rowMapper = new RowMapper<PlayerDailySign>() {
			@Override
			public PlayerDailySign mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerDailySign obj = new PlayerDailySign();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setCycle(rs.getInt("cycle"));
				obj.setDays(rs.getString("days"));
				obj.setLoginDay(rs.getInt("login_day"));
				obj.setTriggerTime(rs.getTimestamp("tigger_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerDailySign data) {
		return new Object[] { data.getPlayerId() };
	}

}
