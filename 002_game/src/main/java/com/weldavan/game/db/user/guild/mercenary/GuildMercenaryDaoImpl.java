/*
 * Maps GuildMercenary objects to the t_u_guild_mercenary table. init sets the SQL and the row
 * mapper, the overrides tell the base DAO which columns select and delete key on, and
 * queryListByPlayerId adds a lookup by player. Inserts and updates both write through the same
 * replace statement.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * 佣兵
 */
public class GuildMercenaryDaoImpl extends BaseGameDaoImpl<GuildMercenary> {

	private static final GuildMercenaryDaoImpl DEFAULL = new GuildMercenaryDaoImpl();

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static GuildMercenaryDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// MySQL replace overwrites any row with the same unique key, so re-inserting an existing
		// slot does not fail; update uses the identical statement.
		SQL_INSERT = "replace into `t_u_guild_mercenary` (`player_id`, `pos`, `guild_id`, `role_id`, `number`, `point`, `update_time`)"
				+ "values(:playerId, :pos, :guildId, :roleId, :number, :point, :updateTime)";

		SQL_UPDATE = "replace into `t_u_guild_mercenary` (`player_id`, `pos`, `guild_id`, `role_id`, `number`, `point`, `update_time`)"
				+ "values(:playerId, :pos, :guildId, :roleId, :number, :point, :updateTime)";

		// The placeholders are filled in the order getDeleteParam returns: player id, then pos.
		SQL_DELETE = "delete from `t_u_guild_mercenary` where `player_id`= ? and `pos`= ?";

		// The default select is by guild, matching getSelectColumns; per-player reads use
		// SQL_QUERY_LIST_PLAYER_ID instead.
		SQL_SELECT = "select * from `t_u_guild_mercenary` where `guild_id`=?";

		this.rowMapper = new RowMapper<GuildMercenary>() {
			@Override
			public GuildMercenary mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildMercenary obj = new GuildMercenary();
				obj.setPlayerId(rs.getInt("player_id"));
				// pos is held as a byte; the provider fills positions 1 to 5.
				obj.setPos(rs.getByte("pos"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setRoleId(rs.getLong("role_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setPoint(rs.getInt("point"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	private String SQL_QUERY_LIST_PLAYER_ID = "select * from `" + getTableName() + "` where `player_id` = ?";

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "pos" };
	}

	@Override
	protected Object[] getDeleteParam(GuildMercenary data) {
		return new Object[] { data.getPlayerId(), data.getPos() };
	}

	@Override
	protected boolean isReplace() {
		// Tells the base DAO that writes use replace semantics, consistent with both write
		// statements above.
		return true;
	}

	/**
	 * 通过玩家ID获取所有佣兵
	 * 
	 * @param playerId
	 * 
	 * @return
	 */
	public List<GuildMercenary> queryListByPlayerId(int playerId) {
		return super.queryList(SQL_QUERY_LIST_PLAYER_ID, new Object[] { playerId });
	}

}
