/*
 * Maps guild siege missions to t_u_guild_siege_mission. A row is identified by the pair guild_id
 * and mission_id, but the select loads every row of a guild at once, so the provider gets a
 * guild's full mission list in one query. reset empties the whole table.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildSiegeMissionDaoImpl extends BaseGameDaoImpl<GuildSiegeMission> {

	private static final GuildSiegeMissionDaoImpl DEFAULL = new GuildSiegeMissionDaoImpl();
	
	public static GuildSiegeMissionDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		//@formatter:off
		SQL_INSERT = "insert into `t_u_guild_siege_mission` (`guild_id`, `mission_id`, `progress`, `status`)" +
					"values" +
					"(:guildId, :missionId, :progress, :status)";

		// Both key columns are also set to their current values; the WHERE clause finds the row by
		// the pair.
		SQL_UPDATE = "update `t_u_guild_siege_mission` set `guild_id`=:guildId, `mission_id`=:missionId, `progress`=:progress, `status`=:status " + 
					" where `guild_id`=:guildId and `mission_id`=:missionId";

		// Deletes by the composite key; getDeleteColumns and getDeleteParam give guild then
		// mission, in the same order as these placeholders.
		SQL_DELETE = "delete from `t_u_guild_siege_mission` where `guild_id`= ? and `mission_id`= ?";
		// Selects by guild only, so one call returns every mission of that guild.
		SQL_SELECT = "select * from `t_u_guild_siege_mission` where `guild_id`=?";
		rowMapper = new RowMapper<GuildSiegeMission>() {

			@Override
			public GuildSiegeMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				//@formatter:off
				GuildSiegeMission obj = new GuildSiegeMission();
				//这里需要添加入如下具体列信息
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setProgress(rs.getInt("progress"));
				// status is read as a byte to match the field type.
				obj.setStatus(rs.getByte("status"));
                //@formatter:on
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		//@formatter:off
		return new String[] {"guild_id"};
		//@formatter:on
	}

	@Override
	protected String[] getDeleteColumns() {
		//@formatter:off
		return new String[] {"guild_id", "mission_id"};
		//@formatter:on
	}

	/**
	 * The order must follow SQL_DELETE, guild first and then mission; swapping them would bind the
	 * wrong values.
	 */
	@Override
	protected Object[] getDeleteParam(GuildSiegeMission data) {
		//@formatter:off
		return new Object[] {data.getGuildId(), data.getMissionId()};
		//@formatter:on
	}
	
	/**
	 * Truncates the table for all guilds, not just one.
	 */
	public void reset() {
		super.truncate();
	}
}
