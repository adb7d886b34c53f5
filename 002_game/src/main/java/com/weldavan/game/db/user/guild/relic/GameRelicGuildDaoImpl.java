/*
 * Stores guild relic rows in t_u_game_relic_guild, one per guild_id, and turns each row back into
 * a GameRelicGuild. init sets the four statements and the row mapper. The key-column overrides
 * tell the base class that guild_id alone picks a row for select and delete. clear(groupId)
 * removes a whole group in one direct update.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * DAO for t_u_game_relic_guild, one row per guild.
 */
public class GameRelicGuildDaoImpl extends BaseGameDaoImpl<GameRelicGuild> {

	private static final GameRelicGuildDaoImpl DEFAULL = new GameRelicGuildDaoImpl();

	public static GameRelicGuildDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_game_relic_guild` (`guild_id`, `group_id`, `score`, `score_time`, `praise`)values(:guildId, :groupId, :score, :scoreTime, :praise)";

		// The key column is also in the set list, but the row is matched on that same guild_id, so
		// it only rewrites its own value and cannot move a row to another guild.
		SQL_UPDATE = "update `t_u_game_relic_guild` set `guild_id`=:guildId, `group_id`=:groupId, `score`=:score, `score_time`=:scoreTime, `praise`=:praise  where `guild_id`=:guildId";

		SQL_DELETE = "delete from `t_u_game_relic_guild` where `guild_id`= ?";

		SQL_SELECT = "select * from `t_u_game_relic_guild` where `guild_id`=?";

		// Columns are read by name, so the column order that select * returns does not matter.
		rowMapper = new RowMapper<GameRelicGuild>() {
			@Override
			public GameRelicGuild mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelicGuild obj = new GameRelicGuild();
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setGroupId(rs.getInt("group_id"));
				obj.setScore(rs.getInt("score"));
				obj.setScoreTime(rs.getTimestamp("score_time"));
				obj.setPraise(rs.getInt("praise"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "guild_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameRelicGuild data) {
		return new Object[] { data.getGuildId() };
	}

	/**
	 * Removes the guilds of one group.
	 */
	public void clear(int groupId) {
		// The group id is bound as a parameter. Every guild row whose group_id matches is deleted,
		// whatever its other columns hold.
		getJdbcTemplate().update("delete from `" + getTableName() + "` where `group_id` = ?", groupId);
	}

}
