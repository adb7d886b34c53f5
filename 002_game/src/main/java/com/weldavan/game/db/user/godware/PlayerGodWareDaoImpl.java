/*
 * Reads and writes t_u_player_godware rows, one per item a player owns, keyed by player_id and
 * godware_id. Selection filters by player_id alone, so one query returns all of a player's rows.
 * Update and delete each target a single row by both keys.
 */
package com.weldavan.game.db.user.godware;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_godware
 */
public class PlayerGodWareDaoImpl extends BaseGameDaoImpl<PlayerGodWare> {

	private static final PlayerGodWareDaoImpl DEFAULL = new PlayerGodWareDaoImpl();

	public static PlayerGodWareDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// :ctrateTime follows the entity's getCtrateTime spelling and fills the create_time
		// column.
		SQL_INSERT = "insert into `t_u_player_godware` (`player_id`, `godware_id`, `create_time`, `stage`, `level`)values(:playerId, :godWareId, :ctrateTime, :stage, :level)";
		SQL_UPDATE = "update `t_u_player_godware` set `player_id`=:playerId, `godware_id`=:godWareId, `create_time`=:ctrateTime, `stage`=:stage, `level`=:level  where `player_id`=:playerId and `godware_id`=:godWareId";
		SQL_DELETE = "delete from `t_u_player_godware` where `player_id`= ? and `godware_id`= ?";
		// Has only one ?, matching the single column named by getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_godware` where `player_id`=?";

		rowMapper = new RowMapper<PlayerGodWare>() {
			@Override
			public PlayerGodWare mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGodWare obj = new PlayerGodWare();

				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGodWareId(rs.getInt("godware_id"));
				obj.setCtrateTime(rs.getTimestamp("create_time"));
				obj.setStage(rs.getShort("stage"));
				obj.setLevel(rs.getShort("level"));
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
		// Order must match SQL_DELETE: player_id, then godware_id, which is also the order
		// getDeleteParam returns.
		return new String[] { "player_id", "godware_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerGodWare data) {
		return new Object[] { data.getPlayerId(), data.getGodWareId() };
	}

}
