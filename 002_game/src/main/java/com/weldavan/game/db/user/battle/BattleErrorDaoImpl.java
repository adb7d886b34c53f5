/*
 * Supplies the SQL and row mapping for t_u_battle_error rows, which hold a player id, battle type,
 * two cube strings, params, an error code, three binary payloads and a create time. Rows are
 * selected by player_id. No delete statement is defined: SQL_DELETE is empty, and both delete
 * hooks return null.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BattleErrorDaoImpl extends BaseGameDaoImpl<BattleError> {

	private static final BattleErrorDaoImpl DEFAULL = new BattleErrorDaoImpl();

	public static BattleErrorDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_battle_error` (`id`, "
				+ "`player_id`, `battle_type`, `from_cube`, `target_cube`, `params`, `error_code`, `start_data`, `round_data`, "
				+ "`result_data`, `create_time`)values(:id, "
				+ ":playerId, :battleType, :fromCube, :targetCube, :params, :errorCode, :startData, :roundData, :resultData, "
				+ ":createTime)";

		// The update rewrites every column, create_time included, and matches the row by id.
		SQL_UPDATE = "update `t_u_battle_error` set `id`=:id, `player_id`=:playerId, "
				+ "`battle_type`=:battleType, `from_cube`=:fromCube, `target_cube`=:targetCube, `params`=:params, `error_code`=:errorCode, "
				+ "`start_data`=:startData, `round_data`=:roundData, `result_data`=:resultData, `create_time`=:createTime "
				+ " where `id`=:id";

		SQL_DELETE = "";

		// Returns all error rows of one player; getSelectColumns names player_id for the ?.
		SQL_SELECT = "select * from `t_u_battle_error` where `player_id`=?";

		rowMapper = new RowMapper<BattleError>() {

			@Override
			public BattleError mapRow(ResultSet rs, int rowNum) throws SQLException {
				BattleError obj = new BattleError();
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				// battle_type is read as a single byte, matching BattleError's byte field.
				obj.setBattleType(rs.getByte("battle_type"));
				obj.setFromCube(rs.getString("from_cube"));
				obj.setTargetCube(rs.getString("target_cube"));
				obj.setParams(rs.getString("params"));
				obj.setErrorCode(rs.getInt("error_code"));
				// The three payload columns are read as raw byte arrays with no decoding here.
				obj.setStartData(rs.getBytes("start_data"));
				obj.setRoundData(rs.getBytes("round_data"));
				obj.setResultData(rs.getBytes("result_data"));
				// create_time is read as a Timestamp, so it keeps time of day.
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object[] getDeleteParam(BattleError data) {
		return null;
	}

}
