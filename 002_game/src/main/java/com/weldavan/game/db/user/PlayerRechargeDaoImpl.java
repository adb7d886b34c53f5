/*
 * Maps recharge records to t_u_player_recharge rows keyed only by player id, giving the base DAO
 * its insert, update, delete and select statements and a row mapper that reads every column.
 * Unlike the preset-formation DAO, select and delete use one column, so getDeleteParam returns the
 * bare id instead of an array. reset adds a bulk statement that clears the same-day columns across
 * the whole table at once.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRechargeDaoImpl extends BaseGameDaoImpl<PlayerRecharge> {

	private static final PlayerRechargeDaoImpl DEFAULT = new PlayerRechargeDaoImpl();

	public static PlayerRechargeDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {

		SQL_INSERT = "insert into `t_u_player_recharge` (`player_id`, `total_sycee`, `total_price`, `total_num`, `today_sycee`, `today_price`, `today_num`, `first_time`, `last_time`, `last_price_id`, `update_time`)values(:playerId, :totalSycee, :totalPrice, :totalNum, :todaySycee, :todayPrice, :todayNum, :firstTime, :lastTime, :lastPriceId, :updateTime)";
		SQL_UPDATE = "update `t_u_player_recharge` set `player_id`=:playerId, `total_sycee`=:totalSycee, `total_price`=:totalPrice, `total_num`=:totalNum, `today_sycee`=:todaySycee, `today_price`=:todayPrice, `today_num`=:todayNum, `first_time`=:firstTime, `last_time`=:lastTime, `last_price_id`=:lastPriceId, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_recharge` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_recharge` where `player_id`=?";

		rowMapper = new RowMapper<PlayerRecharge>() {
			
			@Override
			public PlayerRecharge mapRow(ResultSet rs, int rowNum) throws SQLException {
				
                PlayerRecharge obj = new PlayerRecharge();

                obj.setPlayerId(rs.getInt("player_id"));
        		obj.setTotalSycee(rs.getInt("total_sycee"));
        		obj.setTotalPrice(rs.getDouble("total_price"));
        		obj.setTotalNum(rs.getInt("total_num"));
        		obj.setTodaySycee(rs.getInt("today_sycee"));
        		obj.setTodayPrice(rs.getDouble("today_price"));
        		obj.setTodayNum(rs.getInt("today_num"));
        		// getTimestamp yields a java.sql.Timestamp, which is a Date, so it fits the
        		// setters directly; a SQL NULL comes back as null.
        		obj.setFirstTime(rs.getTimestamp("first_time"));
        		obj.setLastTime(rs.getTimestamp("last_time"));
        		obj.setLastPriceId(rs.getInt("last_price_id"));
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

	@Override
	protected Object getDeleteParam(PlayerRecharge data) {
		return data.getPlayerId();
	}
	
	/**
	 * 每日重置
	 */
	public void reset() {
        // The where clause touches only rows with some same-day value above zero, so a row with
        // today_sycee 0, today_price 0 and today_num 0 is not rewritten; the table name comes from
        // getTableName.
        getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName())
                .append("` set `today_sycee` = 0, `today_price` = 0, `today_num` = 0 where `today_sycee` > 0 or `today_price` > 0 or `today_num` > 0").toString());
	}

}
