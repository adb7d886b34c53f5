/*
 * Supplies the SQL and row mapping for function mission rows. A player's rows are selected by
 * player id, and one row is updated or deleted by player id together with function id. init sets
 * the inherited statements and mapper, and the column and parameter methods give the base class
 * the key columns and their values. getDefault returns one shared instance.
 */
package com.weldavan.game.db.user.funcopen;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家功能开放任务数据
 */
public class PlayerFuncMissionDaoImpl extends BaseGameDaoImpl<PlayerFuncMission> {

	private static final PlayerFuncMissionDaoImpl DEFAULL = new PlayerFuncMissionDaoImpl();

	public static PlayerFuncMissionDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_func_reward` (`player_id`, `func_id`, `status`, `create_time`, `update_time`)"
				+ "values" + "(:playerId, :funcId, :status, :createTime, :updateTime)";
		// The where clause picks the row by both key columns, player id and function id.
		SQL_UPDATE = "update `t_u_player_func_reward` set `player_id`=:playerId, `func_id`=:funcId, `status`=:status, `create_time`=:createTime, `update_time`=:updateTime "
				+ " where `player_id`=:playerId and `func_id`=:funcId";
		// The placeholders are filled in the order that getDeleteParam returns, player id first
		// and then function id.
		SQL_DELETE = "delete from `t_u_player_func_reward` where `player_id`= ? and `func_id`= ?";
		SQL_SELECT = "select * from `t_u_player_func_reward` where `player_id`=?";

		rowMapper = new RowMapper<PlayerFuncMission>() {
			@Override
			public PlayerFuncMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFuncMission obj = new PlayerFuncMission();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFuncId(rs.getInt("func_id"));
				obj.setStatus(rs.getByte("status"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "func_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerFuncMission data) {
		return new Object[] { data.getPlayerId(), data.getFuncId() };
	}
}
