/*
 * Maps per-player theme recruit rows to PlayerThemeRecruit objects, keyed by player id, and adds a
 * table-wide daily reset. Loaded objects carry only the raw gifts strings; their maps are built
 * later by init.
 */
package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerThemeRecruitDaoImpl extends BaseGameDaoImpl<PlayerThemeRecruit> {

	private final static PlayerThemeRecruitDaoImpl DEFAULT = new PlayerThemeRecruitDaoImpl();

	public static PlayerThemeRecruitDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_theme_recruit` (`player_id`, `activity_id`, `gifts`, `daily_gifts`, `update_time`)"
				+ "values(:playerId, :activityId, :gifts, :dailyGifts, :updateTime)";
		// The update rewrites all columns of the player's row, so the in-memory object supplies
		// every stored value.
		SQL_UPDATE = "update `t_u_player_theme_recruit` set `player_id`=:playerId, `activity_id`=:activityId, `gifts`=:gifts, "
				+ "`daily_gifts`=:dailyGifts, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_theme_recruit` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_theme_recruit` where `player_id`=?";

		rowMapper = new RowMapper<PlayerThemeRecruit>() {

			@Override
			public PlayerThemeRecruit mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerThemeRecruit obj = new PlayerThemeRecruit();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setGifts(rs.getString("gifts"));
				obj.setDailyGifts(rs.getString("daily_gifts"));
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
	protected Object getDeleteParam(PlayerThemeRecruit data) {
		return data.getPlayerId();
	}

	/**
	 * Empties every player's daily purchases in one statement.
	 */
	public void dailyReset() {
		// This writes the table directly, not through the queue, so queued writes must be flushed
		// first, as resetDB does. Rows whose daily_gifts is already empty are not touched, and
		// update_time is left as it was.
		getJdbcTemplate().update("update `" + getTableName() + "` set `daily_gifts`='' where length(`daily_gifts`) > 0");
	}
}
