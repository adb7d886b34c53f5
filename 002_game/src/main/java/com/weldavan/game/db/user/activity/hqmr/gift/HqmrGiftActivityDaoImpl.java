/*
 * Singleton data access object for the gift activity table. init fills the SQL templates run by
 * the base class. Insert and update use named parameters that match the record's property names,
 * while delete and select take a positional id. That id comes from getDeleteParam and the column
 * lists. The row mapper copies the columns only, so each loaded record needs init before its
 * itemsMap is usable.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HqmrGiftActivityDaoImpl extends BaseGameDaoImpl<HqmrGiftActivity> {

	private static final HqmrGiftActivityDaoImpl DEFAULL = new HqmrGiftActivityDaoImpl();

	public static HqmrGiftActivityDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_hqmr_gift_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`, `update_time`, `status`)values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json, :updateTime, :status)";
		// Rewrites every column, including id to its own value, for the row matching id.
		SQL_UPDATE = "update `t_u_hqmr_gift_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `json`=:json, `update_time`=:updateTime, `status`=:status  where `id`=:id";
		SQL_DELETE = "delete from `t_u_hqmr_gift_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_hqmr_gift_activity` where `id`=?";
		rowMapper = new RowMapper<HqmrGiftActivity>() {
			@Override
			public HqmrGiftActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The json column stays raw text here; parsing into items happens only when init
				// is called.
				HqmrGiftActivity obj = new HqmrGiftActivity();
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

	@Override
	protected Object[] getDeleteParam(HqmrGiftActivity data) {
		return new Object[] { data.getId() };
	}
	
	/**
	 * 清库
	 */
	public void clear() {
		// Truncates the whole table through the base class, removing every activity row at once.
		super.truncate();
	}

}
