/*
 * Holds the SQL and row mapping for table t_u_guild_auction, which has one row per auction id with
 * guild, type, members text and update time. Insert and update use named parameters filled from
 * the GuildAuction properties of the same names. Delete and select use one positional id
 * parameter, whose value comes from getDeleteParam or the caller's key. The single shared instance
 * comes from getDefault.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildAuctionDaoImpl extends BaseGameDaoImpl<GuildAuction> {

	private static final GuildAuctionDaoImpl DEFAULL = new GuildAuctionDaoImpl();

	public static GuildAuctionDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// Each :name placeholder must match a GuildAuction property, such as :guildId for
		// getGuildId, or the binding fails.
		this.SQL_INSERT = new StringBuilder().append("insert into `t_u_guild_auction` (")
				.append("`id`").append(", `guild_id`").append(", `type`").append(", `members`").append(", `update_time`")
				.append(")values(")
				.append(":id").append(", :guildId").append(", :type").append(", :members").append(", :updateTime")
				.append(")").toString();

		// Every column is rewritten, id included; the row is found by its current id.
		this.SQL_UPDATE = new StringBuilder().append("update `t_u_guild_auction` set ")
				.append("`id`=:id").append(", `guild_id`=:guildId").append(", `type`=:type").append(", `members`=:members").append(", `update_time`=:updateTime")
				.append("  where `id`=:id").toString();

		this.SQL_DELETE = new StringBuilder().append("delete from `t_u_guild_auction` where `id`= ?").toString();

		// Select by primary key gives at most one row; the one ? matches the single entry in
		// getSelectColumns.
		this.SQL_SELECT = new StringBuilder().append("select * from `t_u_guild_auction` where `id`=?").toString();

		// Converts a row back into GuildAuction: type is read as a byte and update_time as a
		// Timestamp.
		this.rowMapper = new RowMapper<GuildAuction>() {
			@Override
			public GuildAuction mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildAuction obj = new GuildAuction();
				obj.setId(rs.getLong("id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setType(rs.getByte("type"));
				obj.setMembers(rs.getString("members"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	/**
	 * Key column for selects, in the same order as the ? in SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] {
			"id"
		};
	}

	protected String[] getDeleteColumns() {
		return new String[] {
			"id"
		};
	}

	/**
	 * Parameter order must match getDeleteColumns and the single ? in SQL_DELETE.
	 */
	@Override
	protected Object[] getDeleteParam(GuildAuction data) {
		return new Object[] {
			data.getId()
		};
	}

}
