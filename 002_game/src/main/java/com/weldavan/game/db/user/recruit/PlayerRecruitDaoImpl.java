/*
 * Maps PlayerRecruit to the t_u_player_recruit table: init sets the insert, update and select
 * statements and a row mapper, and resetAll zeroes the daily counters of all rows in one
 * statement. Inserts and updates bind named parameters from PlayerRecruit properties. The select
 * takes a positional player id, which matches getSelectColumns.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRecruitDaoImpl extends BaseGameDaoImpl<PlayerRecruit> {
	
	private final static PlayerRecruitDaoImpl DEFAULT = new PlayerRecruitDaoImpl();
	
	public static PlayerRecruitDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_recruit` (" +
				"`player_id`, `rid`, `today_num`, `ten_count`, `total_num`, `update_time`, `select_id`, `exchange_num`)" +
				"values(" +
				":playerId, :rid, :todayNum, :tenCount, :totalNum, :updateTime, :selectId, :exchangeNum)";

		// Rows are matched on both player_id and rid, so an update touches exactly one pool of one
		// player; the key columns are rewritten with their own values.
		SQL_UPDATE = "update `t_u_player_recruit` set " +
				"`player_id`=:playerId, `rid`=:rid, `today_num`=:todayNum, `ten_count`=:tenCount, `total_num`=:totalNum, `update_time`=:updateTime, `select_id`=:selectId, `exchange_num`=:exchangeNum " +
				" where `player_id`=:playerId and `rid`=:rid";

		// An empty delete statement goes with the null delete columns and parameter below.
		SQL_DELETE = "";

		SQL_SELECT = "select * from `t_u_player_recruit` where `player_id`=?";

		rowMapper = new RowMapper<PlayerRecruit>() {
			@Override
			public PlayerRecruit mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRecruit obj = new PlayerRecruit();

				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRid(rs.getInt("rid"));
				obj.setTodayNum(rs.getInt("today_num"));
				obj.setTenCount(rs.getInt("ten_count"));
				obj.setTotalNum(rs.getInt("total_num"));
				// Read as a timestamp so the time of day is kept in the Date.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setSelectId(rs.getInt("select_id"));
				obj.setExchangeNum(rs.getInt("exchange_num"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * 重写表自己的columns
	 */
	protected String[] getDeleteColumns() {
		return null;
	}

	/**
	 * 重写
	 */
	@Override
	protected Object getDeleteParam(PlayerRecruit data) {
		return null;
	}
	
	public void resetAll() {
		// Runs directly through the JDBC template, bypassing the DB queue and any cached
		// PlayerRecruit objects; the where clause limits the write to rows that have something to
		// clear.
		this.getJdbcTemplate().execute("update t_u_player_recruit set today_num = 0, exchange_num = 0 where today_num > 0 or exchange_num > 0");
	}

}
