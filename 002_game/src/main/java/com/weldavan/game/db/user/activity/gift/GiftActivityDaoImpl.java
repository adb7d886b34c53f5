/*
 * SQL and row mapping for table t_u_gift_activity, keyed by id. The insert and update statements
 * use named parameters bound to GiftActivity properties, while delete and select take a positional
 * id. mapRow copies every column into a fresh GiftActivity without calling init, so a caller must
 * run init to build the item map, as the provider's init does.
 */
package com.weldavan.game.db.user.activity.gift;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GiftActivityDaoImpl extends
		BaseGameDaoImpl<GiftActivity> {

	private static final GiftActivityDaoImpl DEFAULL = new GiftActivityDaoImpl();
	
	public static GiftActivityDaoImpl getDefault() {
		return DEFAULL;
	}
	protected void init() {
		SQL_INSERT = "insert into `t_u_gift_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`, `update_time`, `status`)"
				+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json, :updateTime, :status)";
		
		// The update writes every column, including id set to itself; the row is chosen by the
		// where clause.
		SQL_UPDATE = "update `t_u_gift_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `json`=:json, `update_time`=:updateTime, `status`=:status "
				+ " where `id`=:id";
		
		SQL_DELETE = "delete from `t_u_gift_activity` where `id`= ?";
		
		SQL_SELECT = "select * from `t_u_gift_activity` where `id`=?";

		// The json column is copied as a raw string, and itemsMap stays unset here.
		rowMapper = new RowMapper<GiftActivity>() {

			@Override
			public GiftActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				GiftActivity obj = new GiftActivity();
				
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

	/**
	 * The single id column matches the one placeholder in SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] {
				"id",
		};
	}

	protected String[] getDeleteColumns() {
		return new String[] {
				"id",
		};
	}
	
	@Override
	protected Object[] getDeleteParam(GiftActivity data) {
		// Supplies the value for the single ? in SQL_DELETE.
		return new Object[]{data.getId()};
	}
	
	public void clear() {
		// This truncates the whole table, not one activity.
		super.truncate();
	}
}
