/*
 * Supplies the SQL and row mapping for gate pass mission rows, with named parameters matching
 * PlayerGatePassMission's property names. Reads use player_id, updates match all three keys, and
 * deletes match player_id and type.
 */
package com.weldavan.game.db.user.gatepass;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGatePassMissionDaoImpl extends BaseGameDaoImpl<PlayerGatePassMission>{

	private static final PlayerGatePassMissionDaoImpl DEFAULL = new PlayerGatePassMissionDaoImpl();

	public static PlayerGatePassMissionDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT="insert into `t_u_player_gate_pass_mission` (`player_id`, `type`, `id`, `status`, `create_time`)values(:playerId, :type, :id, :status, :createTime)";
		// The update is matched by player_id, type and id, so it touches a single mission row.
		SQL_UPDATE="update `t_u_player_gate_pass_mission` set `player_id`=:playerId, `type`=:type, `id`=:id, `status`=:status, `create_time`=:createTime  where `player_id`=:playerId and `type`=:type and `id`=:id";
		// The delete matches only player_id and type, so it removes every mission row of that type
		// for the player, whatever its id.
		SQL_DELETE="delete from `t_u_player_gate_pass_mission` where `player_id`= ? and `type`= ?";
		SQL_SELECT="select * from `t_u_player_gate_pass_mission` where `player_id`=?";
		rowMapper= new RowMapper<PlayerGatePassMission>(){

			@Override
			public PlayerGatePassMission mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerGatePassMission obj = new PlayerGatePassMission();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setType(resultSet.getInt("type"));
				obj.setId(resultSet.getInt("id"));
				// The mapper stores the raw status text; statusMap stays empty until init() is
				// called.
				obj.setStatus(resultSet.getString("status"));
				obj.setCreateTime(resultSet.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Selecting by player_id alone loads every type and id row for the player.
		return new String[]{"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"player_id", "type"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerGatePassMission data) {
		// Supplies player_id then type, in the same order as the delete's placeholders; the
		// mission id is not passed.
		return new Object[] {data.getPlayerId(), data.getType()};
	}
}
