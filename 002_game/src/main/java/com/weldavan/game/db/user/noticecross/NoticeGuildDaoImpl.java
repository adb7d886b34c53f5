/*
 * Supplies the SQL text and row mapping that the base DAO uses to persist NoticeGuild rows in
 * t_u_notice_guild, keyed by guild_id. Insert and update use named placeholders matching
 * NoticeGuild property names. Select and delete each take one positional guild_id parameter. The
 * row mapper fills every persisted column but never nextTime, so that field comes back as 0 on
 * each loaded object.
 */
package com.weldavan.game.db.user.noticecross;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class NoticeGuildDaoImpl extends BaseGameDaoImpl<NoticeGuild> {

	private static final NoticeGuildDaoImpl DEFAULL = new NoticeGuildDaoImpl();

	public static NoticeGuildDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {

		SQL_INSERT = "insert into `t_u_notice_guild` (`guild_id`, `server_id`, `guild_name`, `player_id`, `level`, `power`, `banner_id`, `dismiss`, `tuteng_quality`)"
				+ "values(:guildId, :serverId, :guildName, :playerId, :level, :power, :bannerId, :dismiss, :tutengQuality)";
		// guild_id is set to the same value it is matched on, so an update never moves a row to a
		// new key.
		SQL_UPDATE = "update `t_u_notice_guild` set `guild_id`=:guildId, `server_id`=:serverId, `guild_name`=:guildName, "
				+ "`player_id`=:playerId, `level`=:level, `power`=:power, `banner_id`=:bannerId, `dismiss`=:dismiss, `tuteng_quality`=:tutengQuality  where `guild_id`=:guildId";
		// The single ? is filled from getDeleteParam.
		SQL_DELETE = "delete from `t_u_notice_guild` where `guild_id`= ?";
		SQL_SELECT = "select * from `t_u_notice_guild` where `guild_id`=?";

		this.rowMapper = new RowMapper<NoticeGuild>() {
			@Override
			public NoticeGuild mapRow(ResultSet rs, int rowNum) throws SQLException {
				NoticeGuild obj = new NoticeGuild();

				obj.setGuildId(rs.getInt("guild_id"));
				obj.setServerId(rs.getInt("server_id"));
				obj.setGuildName(rs.getString("guild_name"));
				obj.setPlayerId(rs.getInt("player_id"));
				// level is read as a short and dismiss as a boolean to fit the entity's field
				// types.
				obj.setLevel(rs.getShort("level"));
				obj.setPower(rs.getLong("power"));
				obj.setBannerId(rs.getString("banner_id"));
				obj.setDismiss(rs.getBoolean("dismiss"));
				obj.setTutengQuality(rs.getInt("tuteng_quality"));

				return obj;
			}
		};
	}

	/**
	 * Only the key column is listed, matching the one ? in SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "guild_id", };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "guild_id", };
	}

	/**
	 * Wraps the guild ID in a one-element array, one value for the single ? in SQL_DELETE.
	 */
	@Override
	protected Object[] getDeleteParam(NoticeGuild obj) {
		return new Object[] { obj.getGuildId(), };
	}

}
