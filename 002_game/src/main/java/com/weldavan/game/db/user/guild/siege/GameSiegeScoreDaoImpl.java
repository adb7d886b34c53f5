/*
 * Holds the SQL and row mapping for t_u_game_siege_score. Rows are identified by group_id, week
 * and rank, and both insert and update use the same REPLACE statement. Select reads the whole
 * table. clear and clearWeek delete by group, or by group and week, directly through the JDBC
 * template, bypassing the queue.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeScoreDaoImpl extends BaseGameDaoImpl<GameSiegeScore> {

	private static final GameSiegeScoreDaoImpl DEFAULL = new GameSiegeScoreDaoImpl();

	public static GameSiegeScoreDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// MySQL REPLACE deletes any row clashing on a primary or unique key before inserting, so
		// inserting a record whose key already exists overwrites it instead of failing.
		SQL_INSERT = "replace into `t_u_game_siege_score` (`group_id`, `week`, `rank`, `score`, `guild_id`, `update_time`)"
				+ "values(:groupId, :week, :rank, :score, :guildId, :updateTime)";
		// Identical to SQL_INSERT, so an update of a row not yet stored creates it.
		SQL_UPDATE = "replace into `t_u_game_siege_score` (`group_id`, `week`, `rank`, `score`, `guild_id`, `update_time`)"
				+ "values(:groupId, :week, :rank, :score, :guildId, :updateTime)";
		SQL_DELETE = "delete from `t_u_game_siege_score` where `group_id`= ? and `week`= ? and `rank`= ?";
		// No where clause: the whole table is loaded, which is why getSelectColumns returns null.
		SQL_SELECT = "select * from `t_u_game_siege_score`";

		this.rowMapper = new RowMapper<GameSiegeScore>() {
			@Override
			public GameSiegeScore mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeScore obj = new GameSiegeScore();
				obj.setGroupId(rs.getInt("group_id"));
				obj.setWeek(rs.getInt("week"));
				obj.setRank(rs.getInt("rank"));
				obj.setScore(rs.getInt("score"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected boolean isReplace() {
		return true;
	}

	protected String[] getSelectColumns() {
		return null;
	}

	protected String[] getDeleteColumns() {
		// Three key columns, in the same order as the placeholders in SQL_DELETE and the values in
		// getDeleteParam.
		return new String[] { "group_id", "week", "rank" };
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeScore data) {
		return new Object[] { data.getGroupId(), data.getWeek(), data.getRank() };
	}

	public void clear(int groupId) {
		// Removes every week of the group; groupId is an int, so the appended text is only a
		// number.
		String sql = new StringBuilder("delete from `").append(getTableName()).append("` where `group_id` = ").append(groupId).toString();
		getJdbcTemplate().execute(sql);
	}

	public void clearWeek(int groupId, int week) {
		// Removes only one week of the group; other weeks remain.
		String sql = new StringBuilder("delete from `").append(getTableName()).append("` where `group_id` = ").append(groupId).append(" and `week` = ")
				.append(week).toString();
		getJdbcTemplate().execute(sql);
	}

}
