/*
 * Holds the SQL and row mapping for t_u_guild_wish, the table behind GuildWish. Inserts and
 * updates use named parameters matching GuildWish properties, while selects and deletes filter on
 * guild_id alone.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildWishDaoImpl extends BaseGameDaoImpl<GuildWish>{

	/** 默认数据库操作 */
	private static final GuildWishDaoImpl DEFAULL = new GuildWishDaoImpl();

	/**
	 * 
	 * 获取默认数据库操作
	 * 
	 * 
	 * @return DEFAULL
	 */
	public static GuildWishDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_guild_wish` (`guild_id`, `type`, `kind`, `quality`, `progress`, `create_time`, `last_quality`)values(:guildId, :type, :kind, :quality, :progress, :createTime, :lastQuality)";
		// Rows are matched on guild id, type and kind, so an update touches only one wish.
		SQL_UPDATE = "update `t_u_guild_wish` set `guild_id`=:guildId, `type`=:type, `kind`=:kind, `quality`=:quality, `progress`=:progress, `create_time`=:createTime, `last_quality`=:lastQuality  where `guild_id`=:guildId and `type`=:type and `kind`=:kind";
		// Deletion filters on guild id only, so deleting any single wish removes every wish row of
		// that guild.
		SQL_DELETE = "delete from `t_u_guild_wish` where `guild_id`= ?";
		SQL_SELECT = "select * from `t_u_guild_wish` where `guild_id`=?";

		rowMapper = new RowMapper<GuildWish>() {
			@Override
			public GuildWish mapRow(final ResultSet rs, int rowNum) throws SQLException {
				GuildWish obj = new GuildWish();
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setType(rs.getInt("type"));
				obj.setKind(rs.getInt("kind"));
				obj.setQuality(rs.getInt("quality"));
				obj.setProgress(rs.getInt("progress"));
				// create_time is read with getTimestamp, so the time of day is kept in the Date.
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setLastQuality(rs.getInt("last_quality"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "guild_id" };
	}
	
	@Override
	protected Object[] getDeleteParam(GuildWish data) {
		return new Object[] { data.getGuildId()};
	}

}
