/*
 * Maps GuildMercenaryTarget objects to t_u_guild_mercenary_target, where each row is one
 * player-target pair with a status. Writes and deletes address the pair, reads return all of a
 * player's rows, and reset truncates the table.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 借出的佣兵
 */
public class GuildMercenaryTargetDaoImpl extends BaseGameDaoImpl<GuildMercenaryTarget> {

	private static final GuildMercenaryTargetDaoImpl DEFAULL = new GuildMercenaryTargetDaoImpl();

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static GuildMercenaryTargetDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// Plain insert, unlike the replace in the mercenary DAO, so this statement does not
		// overwrite an existing row.
		SQL_INSERT = "insert into `t_u_guild_mercenary_target` (`player_id`, `target_id`, `status`, `update_time`)" + "values(:playerId, :targetId, :status, :updateTime)";

		// Update and delete both match player and target together.
		SQL_UPDATE = "update `t_u_guild_mercenary_target` set `player_id`=:playerId, `target_id`=:targetId, `status`=:status, `update_time`=:updateTime "
				+ " where `player_id`=:playerId and `target_id`=:targetId";

		// getDeleteParam supplies player id, then target id, in this placeholder order.
		SQL_DELETE = "delete from `t_u_guild_mercenary_target` where `player_id`= ? and `target_id`= ?";

		// One player's rows are selected together, matching getSelectColumns and the player-id key
		// of the queue and the cache.
		SQL_SELECT = "select * from `t_u_guild_mercenary_target` where `player_id`=?";
		this.rowMapper = new RowMapper<GuildMercenaryTarget>() {
			@Override
			public GuildMercenaryTarget mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildMercenaryTarget obj = new GuildMercenaryTarget();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTargetId(rs.getLong("target_id"));
				obj.setStatus(rs.getByte("status"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "target_id" };
	}

	@Override
	protected Object[] getDeleteParam(GuildMercenaryTarget data) {
		return new Object[] { data.getPlayerId(), data.getTargetId() };
	}

	/**
	 * 重置（清空表）
	 */
	public void reset() {
		// Removes every row; GuildMercenaryTargetProvider.resetDB flushes the queue first and
		// clears the cache afterwards.
		this.truncate();
	}

}
