/*
 * Maps role memoirs rows to t_u_player_role_memoirs, where a row is identified by player id plus
 * memoirs id. init sets the statements and the row mapper; loading goes by player id alone, while
 * update and delete match on both key columns.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRoleMemoirsDaoImpl extends BaseGameDaoImpl<PlayerRoleMemoirs> {

	private static final PlayerRoleMemoirsDaoImpl DEFAULT = new PlayerRoleMemoirsDaoImpl();

	public static PlayerRoleMemoirsDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_memoirs` (`player_id`, `memoirs_id`, `praise`, `status`, `create_time`)values(:playerId, :memoirsId, :praise, :status, :createTime)";
		// Also sets player_id and memoirs_id to the same values it matches on, so both stay
		// unchanged.
		SQL_UPDATE = "update `t_u_player_role_memoirs` set `player_id`=:playerId, `memoirs_id`=:memoirsId, `praise`=:praise, `status`=:status, `create_time`=:createTime  where `player_id`=:playerId and `memoirs_id`=:memoirsId";
		SQL_DELETE = "delete from `t_u_player_role_memoirs` where `player_id`= ? and `memoirs_id`= ?";
		SQL_SELECT = "select * from `t_u_player_role_memoirs` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerRoleMemoirs>() {
			@Override
			public PlayerRoleMemoirs mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRoleMemoirs obj = new PlayerRoleMemoirs();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMemoirsId(rs.getInt("memoirs_id"));
				obj.setPraise(rs.getInt("praise"));
				obj.setStatus(rs.getByte("status"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};

	}

	/**
	 * 查询列名
	 */
	protected String[] getSelectColumns() {
		return new String[]{ "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerRoleMemoirs data) {
		// Values follow the order of getDeleteColumns and the two placeholders of SQL_DELETE:
		// player id first, then memoirs id.
		return new Object[]{ data.getPlayerId(), data.getMemoirsId() };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{ "player_id", "memoirs_id" };
	}
}
