/*
 * Supplies the SQL and row mapper for t_u_player_divide_info, where every statement uses player_id
 * alone as the key. Insert and update bind named placeholders. Delete and select each take a
 * single positional player id.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * PlayerDivideInfo对象数据库操作类
 * 
 *
 */
public class PlayerDivideInfoDaoImpl extends BaseGameDaoImpl<PlayerDivideInfo> {

	private static final PlayerDivideInfoDaoImpl DEFAULT = new PlayerDivideInfoDaoImpl();

	public static PlayerDivideInfoDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * One builder is reused, and setLength(0) clears it before each statement so the texts do not
	 * run together.
	 */
	@Override
	protected void init() {
		StringBuilder sql = new StringBuilder();

		sql.setLength(0);
		sql.append("insert into `t_u_player_divide_info` (");
		sql.append("`player_id`, `ready`, `update_time`");
		sql.append(")values(");
		sql.append(":playerId, :ready, :updateTime");
		sql.append(")");
		SQL_INSERT = sql.toString();

		sql.setLength(0);
		sql.append("update `t_u_player_divide_info` set ");
		sql.append("`player_id`=:playerId, `ready`=:ready, `update_time`=:updateTime ");
		sql.append(" where `player_id`=:playerId");
		SQL_UPDATE = sql.toString();

		sql.setLength(0);
		sql.append("delete from `t_u_player_divide_info` where ");
		sql.append("`player_id`= ?");
		SQL_DELETE = sql.toString();

		sql.setLength(0);
		sql.append("select * from `t_u_player_divide_info` where ");
		sql.append("`player_id`=?");
		SQL_SELECT = sql.toString();

		rowMapper = new RowMapper<PlayerDivideInfo>() {
			@Override
			public PlayerDivideInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerDivideInfo obj = new PlayerDivideInfo();
				obj.setPlayerId(rs.getInt("player_id"));
				// ready is read with getBoolean, so a numeric 0 reads as false and 1 as true.
				obj.setReady(rs.getBoolean("ready"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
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
		return new String[] { "player_id" };
	}

	/**
	 * The bare player id matches the one column of getDeleteColumns and the single ? in the
	 * delete.
	 */
	@Override
	protected Object getDeleteParam(PlayerDivideInfo data) {
		return data.getPlayerId();
	}
}
