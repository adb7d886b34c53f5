/*
 * Stores siege guild rows in t_u_game_siege_guild, one per guild_id, with the guild's group, start
 * and changed fortress ids, scores, timestamps and several string fields. init sets the per-row
 * statements and the mapper. reset(groupId) deletes a whole group directly.
 * GameSiegeGuildProvider.resetDB flushes the queue before calling it, so no queued write lands
 * afterwards.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * guild_id alone identifies a row for select, update and delete.
 */
public class GameSiegeGuildDaoImpl extends BaseGameDaoImpl<GameSiegeGuild> {

	private static final GameSiegeGuildDaoImpl DEFAULL = new GameSiegeGuildDaoImpl();

	public static GameSiegeGuildDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// focus_fires, siege_nums, end_siege_ids, hangup_ids and siege_qualitys are stored as
		// strings. The mapper reads them back unchanged with getString.
		SQL_INSERT = "insert into `t_u_game_siege_guild` (`guild_id`, `group_id`, `start_siege_id`, `change_siege_id`, `focus_fires`, `last_score`, `score`, `siege_nums`, `end_siege_ids`, `hangup_ids`, `hangup_time`, `score_time`, `siege_num`, `siege_qualitys`)"
				+ "values(:guildId, :groupId, :startSiegeId, :changeSiegeId, :focusFires, :lastScore, :score, :siegeNums, :endSiegeIds, :hangupIds, :hangupTime, :scoreTime, :siegeNum, :siegeQualitys)";
		// guild_id is rewritten with its own value. The where clause uses the same guild_id, so a
		// guild cannot move to another id this way.
		SQL_UPDATE = "update `t_u_game_siege_guild` set `guild_id`=:guildId, `group_id`=:groupId, `start_siege_id`=:startSiegeId, `change_siege_id`=:changeSiegeId, `focus_fires`=:focusFires, `last_score`=:lastScore, `score`=:score, `siege_nums`=:siegeNums, `end_siege_ids`=:endSiegeIds, `hangup_ids`=:hangupIds, `hangup_time`=:hangupTime, `score_time`=:scoreTime, `siege_num`=:siegeNum, `siege_qualitys`=:siegeQualitys "
				+ " where `guild_id`=:guildId";
		SQL_DELETE = "delete from `t_u_game_siege_guild` where `guild_id`= ?";
		SQL_SELECT = "select * from `t_u_game_siege_guild` where `guild_id`=?";

		// A NULL int column reads as 0 and a NULL timestamp as null. For example, a guild never
		// assigned a start fortress comes back with startSiegeId 0.
		this.rowMapper = new RowMapper<GameSiegeGuild>() {
			@Override
			public GameSiegeGuild mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeGuild obj = new GameSiegeGuild();
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setGroupId(rs.getInt("group_id"));
				obj.setStartSiegeId(rs.getInt("start_siege_id"));
				obj.setChangeSiegeId(rs.getInt("change_siege_id"));
				obj.setFocusFires(rs.getString("focus_fires"));
				obj.setLastScore(rs.getInt("last_score"));
				obj.setScore(rs.getInt("score"));
				obj.setSiegeNums(rs.getString("siege_nums"));
				obj.setEndSiegeIds(rs.getString("end_siege_ids"));
				obj.setHangupIds(rs.getString("hangup_ids"));
				obj.setHangupTime(rs.getTimestamp("hangup_time"));
				obj.setScoreTime(rs.getTimestamp("score_time"));
				obj.setSiegeNum(rs.getInt("siege_num"));
				obj.setSiegeQualitys(rs.getString("siege_qualitys"));
				return obj;
			}
		};
	}

	/**
	 * Matches the single placeholder of SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "guild_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeGuild data) {
		// One value, in the same position as the single column of getDeleteColumns.
		return new Object[] { data.getGuildId() };
	}

	/**
	 * Removes the guilds of one group straight on the table, outside the write queue. Callers
	 * flush first.
	 */
	public void reset(int groupId) {
		// The group id is bound as a parameter. Every guild of that group is removed whatever its
		// other columns hold, and the provider's in-memory state is not touched here.
		getJdbcTemplate().update("delete from `" + getTableName() + "` where `group_id` = ?", groupId);
	}

}
