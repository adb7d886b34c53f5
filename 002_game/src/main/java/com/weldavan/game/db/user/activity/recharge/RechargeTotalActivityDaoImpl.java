/*
 * Maps recharge activities to and from t_u_recharge_total_activity, keyed by id. init() fills the
 * inherited SQL templates, using named parameters for insert and update and a positional id for
 * select and delete. The row mapper covers both the inherited timing columns and this class's own
 * type, json and status. It leaves items and itemsMap unset, which is why
 * RechargeTotalActivityProvider.init() calls init() on each loaded row.
 */
package com.weldavan.game.db.user.activity.recharge;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * 充值累计表
 * 
 */
public class RechargeTotalActivityDaoImpl extends BaseGameDaoImpl<RechargeTotalActivity> {
	/**
	 * 默认实例
	 */
	private final static RechargeTotalActivityDaoImpl DEFAULL = new RechargeTotalActivityDaoImpl();

	/** 默认实例 */
	public static RechargeTotalActivityDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// The named parameters include the timing fields inherited from CommActivity alongside
		// type, json and status.
		SQL_INSERT = "insert into `t_u_recharge_total_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `type`, `json`, `status`)values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :type, :json, :status)";
		SQL_UPDATE = "update `t_u_recharge_total_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `type`=:type, `json`=:json, `status`=:status  where `id`=:id";
		SQL_DELETE = "delete from `t_u_recharge_total_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_recharge_total_activity` where `id`=?";

		rowMapper = new RowMapper<RechargeTotalActivity>() {
			@Override
			public RechargeTotalActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				RechargeTotalActivity obj = new RechargeTotalActivity();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				// Read with JDBC getBoolean, so a SQL NULL in over becomes false.
				obj.setOver(rs.getBoolean("over"));
				obj.setType(rs.getInt("type"));
				// Raw JSON only; the tier list is built later by the entity's init().
				obj.setJson(rs.getString("json"));
				obj.setStatus(rs.getInt("status"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}
	
	@Override
	protected Object[] getDeleteParam(RechargeTotalActivity data) {
		// Supplies the single id value for the placeholder in SQL_DELETE.
		return new Object[]{data.getId()};
	}

	public void clear() {
		// Takes no id and delegates to the inherited truncate(), unlike the keyed delete done
		// through SQL_DELETE.
		truncate();
	}
}
