/*
 * Supplies the SQL and row mapping for gate pass rows, with named parameters matching
 * PlayerGatePass's property names. A player's rows are all read by player_id, while updates and
 * deletes match player_id plus type.
 */
package com.weldavan.game.db.user.gatepass;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGatePassDaoImpl extends BaseGameDaoImpl<PlayerGatePass>{
	private static final PlayerGatePassDaoImpl DEFAULL = new PlayerGatePassDaoImpl();

	public static PlayerGatePassDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT="insert into `t_u_player_gate_pass` (`player_id`, `type`, `preiod`, `actives`, `value`, `open_time`)values(:playerId, :type, :preiod, :actives, :value, :openTime)";
		// The update rewrites every column of the row matched by player_id and type.
		SQL_UPDATE="update `t_u_player_gate_pass` set `player_id`=:playerId, `type`=:type, `preiod`=:preiod, `actives`=:actives, `value`=:value, `open_time`=:openTime  where `player_id`=:playerId and `type`=:type";
		// Delete matches player_id and type, so it removes only the type row passed.
		SQL_DELETE="delete from `t_u_player_gate_pass` where `player_id`= ? and `type`= ?";
		SQL_SELECT="select * from `t_u_player_gate_pass` where `player_id`=?";
		// The mapper stores the raw actives text; activeMap stays empty until init() is called.
		rowMapper= new RowMapper<PlayerGatePass>(){

			@Override
			public PlayerGatePass mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerGatePass obj = new PlayerGatePass();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setType(resultSet.getInt("type"));
				obj.setPreiod(resultSet.getInt("preiod"));
				obj.setActives(resultSet.getString("actives"));
				obj.setValue(resultSet.getInt("value"));
				obj.setOpenTime(resultSet.getTimestamp("open_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Selecting by player_id alone loads every type row for the player.
		return new String[]{"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		// These columns and the parameters below give player_id then type, in the same order as
		// the delete's placeholders.
		return new String[]{"player_id", "type"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerGatePass data) {
		return new Object[] {data.getPlayerId(), data.getType()};
	}
}
