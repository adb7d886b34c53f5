/*
 * Supplies the SQL and row mapping for player xiance rows. A player's rows are selected by player
 * id, and one row is updated or deleted by player id together with xiance id. init sets the
 * inherited statements and mapper. getDeleteColumns and getDeleteParam give the key columns and
 * their values, in the same order as the delete placeholders.
 */
package com.weldavan.game.db.user.funcopen;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家仙策数据
 */
public class PlayerFuncXianceDaoImpl extends BaseGameDaoImpl<PlayerFuncXiance> {

	private static final PlayerFuncXianceDaoImpl DEFAULL = new PlayerFuncXianceDaoImpl();

	public static PlayerFuncXianceDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_func_xiance` (`player_id`, `xiance_id`, `progress`)" + "values"
				+ "(:playerId, :xianceId, :progress)";
		SQL_UPDATE = "update `t_u_player_func_xiance` set `player_id`=:playerId, `xiance_id`=:xianceId, `progress`=:progress "
				+ " where `player_id`=:playerId and `xiance_id`=:xianceId";
		SQL_DELETE = "delete from `t_u_player_func_xiance` where `player_id`= ? and `xiance_id`= ?";
		SQL_SELECT = "select * from `t_u_player_func_xiance` where `player_id`=?";

		rowMapper = new RowMapper<PlayerFuncXiance>() {
			@Override
			public PlayerFuncXiance mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Each result row becomes a new entity, with player id, xiance id and progress all
				// read as ints.
				PlayerFuncXiance obj = new PlayerFuncXiance();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setXianceId(rs.getInt("xiance_id"));
				obj.setProgress(rs.getInt("progress"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "xiance_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerFuncXiance data) {
		return new Object[] { data.getPlayerId(), data.getXianceId() };
	}
}
