/*
 * Holds the SQL and row mapping for t_u_guild_wish_record, the records of wishes made in a guild.
 * Updates match on the record id and plain selects return all of a guild's records. clear
 * truncates the whole table, and queryListBySql returns a guild's newest records.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class GuildWishRecordDaoImpl  extends BaseGameDaoImpl<GuildWishRecord>{
	
	/** 默认数据库操作 */
	private static final GuildWishRecordDaoImpl DEFAULL = new GuildWishRecordDaoImpl();

	/**
	 * 
	 * 获取默认数据库操作
	 * 
	 * 
	 * @return DEFAULL
	 */
	public static GuildWishRecordDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_guild_wish_record` (`id`, `guild_id`, `player_id`, `kind`, `type`, `create_time`)values(:id, :guildId, :playerId, :kind, :type, :createTime)";
		SQL_UPDATE = "update `t_u_guild_wish_record` set `id`=:id, `guild_id`=:guildId, `player_id`=:playerId, `kind`=:kind, `type`=:type, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "";
		SQL_SELECT = "select * from `t_u_guild_wish_record` where `guild_id`=?";

		rowMapper = new RowMapper<GuildWishRecord>() {
			@Override
			public GuildWishRecord mapRow(final ResultSet rs, int rowNum) throws SQLException {
				GuildWishRecord obj = new GuildWishRecord();
				obj.setId(rs.getInt("id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setKind(rs.getInt("kind"));
				obj.setType(rs.getInt("type"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}

	protected String[] getDeleteColumns() {
		return null;
	}
	
	@Override
	protected Object[] getDeleteParam(GuildWishRecord data) {
		return null;
	}
	
	/**
	 * 清除记录
	 */
	public void clear(){
		// Truncation empties the table for every guild at once, not just one.
		truncate();
	}
	
	/**
	 * 查询数据记录
	 * @param guildId 帮派ID
	 * @param size 
	 * @return
	 */
	public List<GuildWishRecord> queryListBySql(int guildId,int size){
		// The guild id is bound as a parameter, while size is written into the SQL text. With size
		// 20 the query ends in order by create_time desc limit 20, giving the 20 newest records
		// first.
		String sql = new StringBuilder("select * from `").append(getTableName())
				.append("` where guild_id = ? order by create_time desc limit ")
				.append(size).toString();
		return queryList(sql, guildId);
	}

}
