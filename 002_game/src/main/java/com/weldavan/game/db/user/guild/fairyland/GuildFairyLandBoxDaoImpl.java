/*
 * Maps GuildFairyLandBox to the t_u_guild_fairyland_box table through one shared instance. Rows
 * are selected by guild_id alone, so a single query returns every box row of a guild. Updates and
 * deletes match the full guild_id, type and npc_id key.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 工会仙境宝箱
 */
public class GuildFairyLandBoxDaoImpl extends BaseGameDaoImpl<GuildFairyLandBox>{

	private final static GuildFairyLandBoxDaoImpl DEFAULL = new GuildFairyLandBoxDaoImpl();
	
	public static GuildFairyLandBoxDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT  = "insert into `t_u_guild_fairyland_box` (`guild_id`, `type`, `npc_id`, `data`)"
				+ "values(:guildId, :type, :npcId, :data)";
		SQL_UPDATE = "update `t_u_guild_fairyland_box` set `guild_id`=:guildId, `type`=:type, `npc_id`=:npcId, `data`=:data "
				+ " where `guild_id`=:guildId and `type`=:type and `npc_id`=:npcId";
		SQL_DELETE = "delete from `t_u_guild_fairyland_box` where `guild_id`= ? and `type`= ? and `npc_id`= ?";
		SQL_SELECT = "select * from `t_u_guild_fairyland_box` where `guild_id`=?";
		// Fills only the four columns; boxMap stays empty until init() is called on the returned
		// object.
		this.rowMapper = new RowMapper<GuildFairyLandBox>() {

			@Override
			public GuildFairyLandBox mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildFairyLandBox obj = new GuildFairyLandBox();
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setType(rs.getInt("type"));
				obj.setNpcId(rs.getInt("npc_id"));
				obj.setData(rs.getString("data"));
				return obj;
			}
		
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "guild_id", "type", "npc_id" };
	}

	/**
	 * The order must match the placeholders in SQL_DELETE: guild_id, then type, then npc_id.
	 */
	@Override
	protected Object[] getDeleteParam(GuildFairyLandBox data) {
		return new Object[] { data.getGuildId(), data.getType(), data.getNpcId() };
	}
	
}
