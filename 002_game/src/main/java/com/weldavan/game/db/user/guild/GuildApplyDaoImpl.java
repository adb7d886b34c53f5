/*
 * SQL and row mapping for guild applications in t_u_guild_apply, keyed by guild_id plus player_id.
 * A select returns all applications of one guild. A delete needs both keys, listed in the same
 * order by getDeleteColumns and getDeleteParam.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildApplyDaoImpl extends BaseGameDaoImpl<GuildApply> {

	private static final GuildApplyDaoImpl DEFAULL = new GuildApplyDaoImpl();
	
	public static GuildApplyDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init() {
		// Named parameters bind to GuildApply's guildId, playerId and createTime properties.
		this.SQL_INSERT = "insert into `t_u_guild_apply` (`guild_id`, `player_id`, `create_time`)values(:guildId, :playerId, :createTime)";
		this.SQL_UPDATE = "update `t_u_guild_apply` set `guild_id`=:guildId, `player_id`=:playerId, `create_time`=:createTime  where `guild_id`=:guildId and `player_id`=:playerId";
		// The positional placeholders take the values from getDeleteParam, guild id first, then
		// player id.
		this.SQL_DELETE = "delete from `t_u_guild_apply` where `guild_id`= ? and `player_id`= ?";
		this.SQL_SELECT = "select * from `t_u_guild_apply` where `guild_id`=?";
		
		rowMapper = new RowMapper<GuildApply>() {

			@Override
			public GuildApply mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				GuildApply obj = new GuildApply();

                obj.setGuildId(resultSet.getInt("guild_id"));
                obj.setPlayerId(resultSet.getInt("player_id"));
                obj.setCreateTime(resultSet.getTimestamp("create_time"));

				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}
	
	protected String[] getDeleteColumns() {
		return new String[] { "guild_id","player_id" };
	}
	
	/**
	 * The order must match SQL_DELETE's placeholders and getDeleteColumns.
	 */
	@Override
	protected Object[] getDeleteParam(GuildApply data) {
		return new Object[] { data.getGuildId(), data.getPlayerId() };
	}
}
