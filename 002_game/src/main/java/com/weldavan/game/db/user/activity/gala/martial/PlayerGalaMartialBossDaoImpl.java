/*
 * Supplies the SQL and row mapping for per-player boss progress, keyed on player_id for select,
 * update and delete. Besides the row-by-row statements, it runs two bulk writes directly through
 * the JDBC template: a daily zeroing of today_num for all players, and a delete of all rows of one
 * activity. Both act on the table alone; neither changes any PlayerGalaMartialBoss object.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGalaMartialBossDaoImpl extends BaseGameDaoImpl<PlayerGalaMartialBoss> {

	/** 默认实例 */
	private final static PlayerGalaMartialBossDaoImpl DEFAULT = new PlayerGalaMartialBossDaoImpl();

	public static PlayerGalaMartialBossDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_gala_martial_boss` (`player_id`, `activity_id`, `today_num`, `total_num`, `max_hurt`, `total_hurt`, `update_time`)"
				+ "values(:playerId, :activityId, :todayNum, :totalNum, :maxHurt, :totalHurt, :updateTime)";
		SQL_UPDATE = "update `t_u_player_gala_martial_boss` set `player_id`=:playerId, `activity_id`=:activityId, `today_num`=:todayNum, `total_num`=:totalNum, "
				+ "`max_hurt`=:maxHurt, `total_hurt`=:totalHurt, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_gala_martial_boss` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_gala_martial_boss` where `player_id`=?";

		rowMapper = new RowMapper<PlayerGalaMartialBoss>() {

			@Override
			public PlayerGalaMartialBoss mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGalaMartialBoss obj = new PlayerGalaMartialBoss();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setTodayNum(rs.getInt("today_num"));
				obj.setTotalNum(rs.getInt("total_num"));
				obj.setMaxHurt(rs.getLong("max_hurt"));
				obj.setTotalHurt(rs.getLong("total_hurt"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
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
	protected Object getDeleteParam(PlayerGalaMartialBoss data) {
		return data.getPlayerId();
	}

	/**
	 * Zeroes every player's daily count in one statement.
	 */
	public void dailyReset() {
		// The today_num > 0 filter only skips rows that already hold 0, so the end state is the
		// same while fewer rows are written; e.g. counts 3, 0 and 1 all read 0 afterwards.
		getJdbcTemplate().update("update `" + getTableName() + "` set `today_num`=0 where `today_num` > 0");
	}

	/**
	 * Removes all rows of one activity in a single statement, outside the write queue.
	 */
	public void clear(int activityId) {
		// The activity id is passed as a bound parameter rather than joined into the SQL text.
		getJdbcTemplate().update("delete from `" + getTableName() + "` where `activity_id` = ?", activityId);
	}
}
