/*
 * Single DAO for t_u_player_first_recharge that supplies SQL text and a row mapper to the base
 * class. Insert and update use named parameters taken from the record's properties. Delete and
 * select bind positional values from the key-column and delete-parameter methods below. Mapped
 * rows still need init before their parsed views can be used.
 */
package com.weldavan.game.db.user.firstrecharge;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerFirstRechargeDaoImpl extends BaseGameDaoImpl<PlayerFirstRecharge> {

	private static final PlayerFirstRechargeDaoImpl DEFAULL = new PlayerFirstRechargeDaoImpl();

	public static PlayerFirstRechargeDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// Each :name must match a property getter on PlayerFirstRecharge, such as :playerId for
		// getPlayerId.
		SQL_INSERT = "insert into `t_u_player_first_recharge` (`player_id`, `states`, `finishs`, `create_time`, `receive_time`)"
				+ "values(:playerId, :states, :finishs, :createTime, :receiveTime)";
		// The update rewrites player_id with the same value that the where clause matches, so the
		// key never changes.
		SQL_UPDATE = "update `t_u_player_first_recharge` set `player_id`=:playerId, `states`=:states, `finishs`=:finishs, "
				+ "`create_time`=:createTime, `receive_time`=:receiveTime  where `player_id`=:playerId";
		// The one ? is filled from getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_first_recharge` where `player_id`= ?";
		// Since player_id is the only key column, this returns at most one row per player.
		SQL_SELECT = "select * from `t_u_player_first_recharge` where `player_id`=?";

		// Copies only the stored columns; statesMap and finishList stay null until init.
		rowMapper = new RowMapper<PlayerFirstRecharge>() {
			@Override
			public PlayerFirstRecharge mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFirstRecharge obj = new PlayerFirstRecharge();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setStates(rs.getString("states"));
				obj.setFinishs(rs.getString("finishs"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setReceiveTime(rs.getTimestamp("receive_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerFirstRecharge data) {
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * Empties the whole table through the inherited truncate.
	 */
	public void clear() {
		this.truncate();
	}
	
}
