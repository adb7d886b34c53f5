/*
 * Supplies the SQL and row mapping that the base DAO uses to store exchange activities in
 * t_u_exchange_activity, keyed by id, through one shared instance.
 */
package com.weldavan.game.db.user.activity.exchange;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 兑换活动dao
 * 
 * 
 */
public class ExchangeActivityDaoImpl extends BaseGameDaoImpl<ExchangeActivity> {

	private static final ExchangeActivityDaoImpl DEFAULL = new ExchangeActivityDaoImpl();
	
	public static ExchangeActivityDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// Named parameters must match ExchangeActivity property names such as timeType, beginDay,
		// json and status; the update rewrites every column, including id, of the row matched by
		// id.
		SQL_INSERT = "insert into `t_u_exchange_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`, `update_time`, `status`)"
			+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json, :updateTime, :status)";
		SQL_UPDATE = "update `t_u_exchange_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `json`=:json, `update_time`=:updateTime, `status`=:status "
			+ " where `id`=:id";
		
		SQL_DELETE = "delete from `t_u_exchange_activity` where `id`= ?";
		
		SQL_SELECT = "select * from `t_u_exchange_activity` where `id`=?";
		
		// Fills only the persisted columns; callers must run init on the result to parse json into
		// the item and recovery maps.
		rowMapper = new RowMapper<ExchangeActivity>() {
			@Override
			public ExchangeActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				ExchangeActivity obj = new ExchangeActivity();
				
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setJson(rs.getString("json"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setStatus(rs.getInt("status"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	/**
	 * Values are positional, so their order must match getDeleteColumns, which here is just id.
	 */
	@Override
	protected Object[] getDeleteParam(ExchangeActivity data) {
		return new Object[]{data.getId()};
	}

	
	/**
	 * Delegates to the inherited truncate and takes no id.
	 */
	public void clear() {
		truncate();
	}
}
