/*
 * Supplies the SQL and row mapping for pray activity rows, keyed by id. Besides the pray columns
 * recharge, items and create_time, it reads and writes the time columns common to activities
 * through the inherited setters. The mapper only copies columns: rewardItems is built by
 * PrayActivity.init, which is not called here.
 */
package com.weldavan.game.db.user.activity.pray;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PrayActivityDaoImpl extends BaseGameDaoImpl<PrayActivity> {

	private static final PrayActivityDaoImpl DEFAULT = new PrayActivityDaoImpl();

	public static PrayActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected String[] getSelectColumns() {
		// Single key column, matching the one ? in SQL_SELECT.
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(PrayActivity data) {
		return data.getId();
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_pray_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `recharge`, `items`, `create_time`)"
				+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :recharge, :items, :createTime)";
		SQL_UPDATE = "update `t_u_pray_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, "
				+ "`end_day`=:endDay, `over`=:over, `recharge`=:recharge, `items`=:items, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_pray_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_pray_activity` where `id`=?";

		this.rowMapper = new RowMapper<PrayActivity>() {
			@Override
			public PrayActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				PrayActivity obj = new PrayActivity();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setRecharge(rs.getInt("recharge"));
				// items stays as json text here and is parsed into reward items only when init
				// runs, so a freshly mapped row has null rewardItems.
				obj.setItems(rs.getString("items"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}
}
