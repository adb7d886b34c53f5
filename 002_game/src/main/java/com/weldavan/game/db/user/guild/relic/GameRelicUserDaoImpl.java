/*
 * Stores one relic user per player_id in t_u_game_relic_user, holding group, guild, score, buff
 * level, a praise_guilds string, several timestamps and a record_red flag. Besides the per-row
 * statements and mapper set in init, it has two bulk statements that skip row keys. clear(groupId)
 * deletes a group's users, and dailyReset blanks every praise list. GameRelicUserProvider flushes
 * its queue before calling either.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * DAO for t_u_game_relic_user, one row per player.
 */
public class GameRelicUserDaoImpl extends BaseGameDaoImpl<GameRelicUser> {

	private static final GameRelicUserDaoImpl DEFAULL = new GameRelicUserDaoImpl();

	public static GameRelicUserDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// The insert lists fourteen columns. SQL_UPDATE must list the same ones or fields will
		// stop being saved.
		SQL_INSERT = "insert into `t_u_game_relic_user` (`player_id`, `group_id`, `guild_id`, `score`, `score_time`, `buff_level`, `praise_guilds`, `praise_time`, `next_time`, `fight_time`, `npc_fight_time`, `invite_time`, `npc_invite_time`, `record_red`)"
				+ "values(:playerId, :groupId, :guildId, :score, :scoreTime, :buffLevel, :praiseGuilds, :praiseTime, :nextTime, :fightTime, :npcFightTime, :inviteTime, :npcInviteTime, :recordRed)";

		SQL_UPDATE = "update `t_u_game_relic_user` set `player_id`=:playerId, `group_id`=:groupId, `guild_id`=:guildId, `score`=:score, `score_time`=:scoreTime, `buff_level`=:buffLevel, `praise_guilds`=:praiseGuilds, `praise_time`=:praiseTime, `next_time`=:nextTime, `fight_time`=:fightTime, `npc_fight_time`=:npcFightTime, `invite_time`=:inviteTime, `npc_invite_time`=:npcInviteTime, `record_red`=:recordRed  where `player_id`=:playerId";

		SQL_DELETE = "delete from `t_u_game_relic_user` where `player_id`= ?";

		SQL_SELECT = "select * from `t_u_game_relic_user` where `player_id`=?";

		rowMapper = new RowMapper<GameRelicUser>() {
			@Override
			public GameRelicUser mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelicUser obj = new GameRelicUser();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGroupId(rs.getInt("group_id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setScore(rs.getInt("score"));
				obj.setScoreTime(rs.getTimestamp("score_time"));
				// buff_level is read as a short and record_red as a boolean. A NULL column yields
				// 0 or false.
				obj.setBuffLevel(rs.getShort("buff_level"));
				obj.setPraiseGuilds(rs.getString("praise_guilds"));
				obj.setPraiseTime(rs.getTimestamp("praise_time"));
				obj.setNextTime(rs.getTimestamp("next_time"));
				obj.setFightTime(rs.getTimestamp("fight_time"));
				obj.setNpcFightTime(rs.getTimestamp("npc_fight_time"));
				obj.setInviteTime(rs.getTimestamp("invite_time"));
				obj.setNpcInviteTime(rs.getTimestamp("npc_invite_time"));
				obj.setRecordRed(rs.getBoolean("record_red"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Matches the single placeholder of SQL_SELECT.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameRelicUser data) {
		// One value, for the single placeholder of SQL_DELETE.
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * Removes the users of one group.
	 */
	public void clear(int groupId) {
		// This deletes straight on the table, outside the write queue, so the cache is not touched
		// here. GameRelicUserProvider.reset(int) prunes its own map afterwards.
		getJdbcTemplate().update("delete from `" + getTableName() + "` where `group_id` = ?", groupId);
	}

	/**
	 * 每日重置: empties every praise list.
	 */
	public void dailyReset() {
		// Both parameters are the empty string. The where clause skips rows that are already
		// empty, and a NULL praise_guilds fails the <> comparison in SQL, so NULL rows stay NULL.
		getJdbcTemplate().update("update `" + getTableName() + "` set `praise_guilds` = ? where `praise_guilds` <> ?", "", "");
	}

}
