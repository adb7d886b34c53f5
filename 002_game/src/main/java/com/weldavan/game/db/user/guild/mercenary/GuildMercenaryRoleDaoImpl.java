/*
 * Maps GuildMercenaryRole objects to t_u_guild_mercenary_role. Rows are written and deleted by
 * role id and read back by player id, and reset truncates the whole table.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 借出的佣兵
 */
public class GuildMercenaryRoleDaoImpl extends BaseGameDaoImpl<GuildMercenaryRole> {

	private static final GuildMercenaryRoleDaoImpl DEFAULL = new GuildMercenaryRoleDaoImpl();

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static GuildMercenaryRoleDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_guild_mercenary_role` (`role_id`, `player_id`, `borrow`, `update_time`)" + "values(:roleId, :playerId, :borrow, :updateTime)";

		// Update matches on role_id only, so the player_id written can move a role's row to
		// another player.
		SQL_UPDATE = "update `t_u_guild_mercenary_role` set `role_id`=:roleId, `player_id`=:playerId, `borrow`=:borrow, `update_time`=:updateTime "
				+ " where `role_id`=:roleId";

		// The placeholder takes the single value from getDeleteParam.
		SQL_DELETE = "delete from `t_u_guild_mercenary_role` where `role_id`= ?";

		// Reads by player_id, matching getSelectColumns and the player-id key used by the queue
		// and the cache.
		SQL_SELECT = "select * from `t_u_guild_mercenary_role` where `player_id`=?";

		this.rowMapper = new RowMapper<GuildMercenaryRole>() {
			@Override
			public GuildMercenaryRole mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildMercenaryRole obj = new GuildMercenaryRole();
				obj.setRoleId(rs.getLong("role_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setBorrow(rs.getInt("borrow"));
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
		return new String[] { "role_id" };
	}

	@Override
	protected Object[] getDeleteParam(GuildMercenaryRole data) {
		return new Object[] { data.getRoleId() };
	}

	/**
	 * 重置（清空表）
	 */
	public void reset() {
		// Removes every row; GuildMercenaryRoleProvider.resetDB flushes the queue before calling
		// this and clears the cache after it.
		this.truncate();
	}

}
