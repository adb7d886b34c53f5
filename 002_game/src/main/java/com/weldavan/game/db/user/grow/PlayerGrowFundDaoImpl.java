/*
 * Maps growth-fund rows of t_u_player_grow_fund, one per player and fund type, to PlayerGrowFund.
 * init sets the SQL and the row mapper that the base DAO uses, and loads select every type row of
 * a player by player_id.
 */
package com.weldavan.game.db.user.grow;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGrowFundDaoImpl extends BaseGameDaoImpl<PlayerGrowFund> {
	
	private static final PlayerGrowFundDaoImpl DEFALL = new PlayerGrowFundDaoImpl();
	
	public static PlayerGrowFundDaoImpl getDefault() {
		return DEFALL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_grow_fund` (`player_id`, `type`, `active`, `grow_funds`, `select_ids`)values(:playerId, :type, :active, :growFunds, :selectIds)";
		// Update matches on player_id and type and rewrites them with the same values, so only
		// active and the two text columns change.
		SQL_UPDATE = "update `t_u_player_grow_fund` set `player_id`=:playerId, `type`=:type, `active`=:active, `grow_funds`=:growFunds, `select_ids`=:selectIds  where `player_id`=:playerId and `type`=:type";
		// Delete matches player id and type, so it removes only the type row passed.
		SQL_DELETE = "delete from `t_u_player_grow_fund` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_grow_fund` where `player_id`=?";
		rowMapper = new RowMapper<PlayerGrowFund>() {
			
			@Override
			public PlayerGrowFund mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGrowFund obj = new PlayerGrowFund();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				obj.setActive(rs.getBoolean("active"));
				// The mapper stores only the raw strings; growFundSet and selectMap stay empty
				// until PlayerGrowFund.init parses them.
				obj.setGrowFunds(rs.getString("grow_funds"));
				obj.setSelectIds(rs.getString("select_ids"));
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
		return new String[] { "player_id", "type" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerGrowFund data) {
		// The values follow the placeholder order of SQL_DELETE: player id, then type.
		return new Object[] { data.getPlayerId(), data.getType() };
	}

}
