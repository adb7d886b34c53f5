/*
 * SQL and row mapping for guild log entries in t_u_guild_log. Rows are loaded per guild by
 * guild_id, but updated and deleted by their own id. queryMax reports the largest id stored.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildLogDaoImpl extends BaseGameDaoImpl<GuildLog> {

	private static final GuildLogDaoImpl DEFAULL = new GuildLogDaoImpl();
	
	public static GuildLogDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init() {
		// The insert writes id explicitly, so each GuildLog must carry its id before it is queued.
		this.SQL_INSERT = "insert into `t_u_guild_log` (`id`, `guild_id`, `log_id`, `params`, `create_time`)values(:id, :guildId, :logId, :params, :createTime)";
		this.SQL_UPDATE = "update `t_u_guild_log` set `id`=:id, `guild_id`=:guildId, `log_id`=:logId, `params`=:params, `create_time`=:createTime  where `id`=:id";
		this.SQL_DELETE = "delete from `t_u_guild_log` where `id`= ?";
		this.SQL_SELECT = "select * from `t_u_guild_log` where `guild_id`=?";
		
		rowMapper = new RowMapper<GuildLog>() {

			@Override
			public GuildLog mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				GuildLog obj = new GuildLog();

                obj.setId(resultSet.getInt("id"));
                obj.setGuildId(resultSet.getInt("guild_id"));
                obj.setLogId(resultSet.getInt("log_id"));
                obj.setParams(resultSet.getString("params"));
                obj.setCreateTime(resultSet.getTimestamp("create_time"));

				return obj;
			}
		};
	}
	
	/**
	 * Selection uses guild_id, so one query returns every log entry of a guild.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}
	
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}
	
	@Override
	protected Object getDeleteParam(GuildLog data) {
		return data.getId();
	}
	
	/**
	 * Delegates to the base class's queryMax for the id column.
	 */
	public int queryMax()
	{
		return queryMax("id");
	}
}
