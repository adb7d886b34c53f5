/*
 * Builds the SQL and row mapper that the inherited base DAO uses for player designation rows,
 * where a row is identified by the pair of player id and designation id. Insert and update bind
 * named placeholders. Delete and select use positional ones, whose order matches
 * getDeleteColumns/getDeleteParam and getSelectColumns.
 */
package com.weldavan.game.db.user.designation;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * PlayerDesignation对象数据库操作类
 * 
 *
 */
public class PlayerDesignationDaoImpl extends BaseGameDaoImpl<PlayerDesignation> {

	private static final PlayerDesignationDaoImpl DEFAULL = new PlayerDesignationDaoImpl();

	public static PlayerDesignationDaoImpl getDefault() {
		return DEFAULL;
	}

	/**
	 * One builder is reused for every statement, so setLength(0) before each block keeps the
	 * previous statement's text out of the next.
	 */
	@Override
	protected void init() {
		StringBuilder sql = new StringBuilder();

		sql.setLength(0);
		sql.append("insert into `t_u_player_designation` (");
		sql.append("`player_id`, `designation_id`, `end_time`, `update_time`, `create_time`");
		sql.append(")values(");
		sql.append(":playerId, :designationId, :endTime, :updateTime, :createTime");
		sql.append(")");
		SQL_INSERT = sql.toString();

		sql.setLength(0);
		sql.append("update `t_u_player_designation` set ");
		// The update also sets the key columns, but to the same values its where clause matches
		// on, so the row's identity stays unchanged.
		sql.append("`player_id`=:playerId, `designation_id`=:designationId, `end_time`=:endTime, `update_time`=:updateTime, `create_time`=:createTime ");
		sql.append(" where `player_id`=:playerId and `designation_id`=:designationId");
		SQL_UPDATE = sql.toString();

		sql.setLength(0);
		sql.append("delete from `t_u_player_designation` where ");
		sql.append("`player_id`= ? and `designation_id`= ?");
		SQL_DELETE = sql.toString();

		sql.setLength(0);
		sql.append("select * from `t_u_player_designation` where ");
		// Select filters by player only, so one call returns every designation row of that player.
		sql.append("`player_id`=?");
		SQL_SELECT = sql.toString();

		rowMapper = new RowMapper<PlayerDesignation>() {
			@Override
			public PlayerDesignation mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerDesignation obj = new PlayerDesignation();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setDesignationId(rs.getInt("designation_id"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};

	}

	/**
	 * 重写父类getSelectColumns方法，返回查询条件
	 */
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id", };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "designation_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerDesignation data) {
		// The two values follow the order of getDeleteColumns, which is the order of the two ? in
		// the delete statement.
		return new Object[] { data.getPlayerId(), data.getDesignationId() };
	}

}
