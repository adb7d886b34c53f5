/*
 * Supplies the SQL text and the row mapping for t_u_box_activity, all keyed by id, as one shared
 * instance. Insert and update bind named parameters whose names match the BoxActivity property
 * names. Delete and select each take one positional id.
 */
package com.weldavan.game.db.user.activity.box;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BoxActivityDaoImpl extends BaseGameDaoImpl<BoxActivity> {

	private static final BoxActivityDaoImpl DEFAULT = new BoxActivityDaoImpl();

	public static BoxActivityDaoImpl getDefault() {
		return DEFAULT;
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
	 * The delete SQL binds this single value to its one placeholder.
	 */
	@Override
	protected Object getDeleteParam(BoxActivity data) {
		return data.getId();
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_box_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, "
				+ "`rewards`, `missions`, `row_rewards`, `column_rewards`, `create_time`)"
				+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :rewards, :missions, :rowRewards, :columnRewards, :createTime)";
		// id is set to its own value and is also used in the where clause.
		SQL_UPDATE = "update `t_u_box_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, "
				+ "`begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `rewards`=:rewards, `missions`=:missions, "
				+ "`row_rewards`=:rowRewards, `column_rewards`=:columnRewards, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_box_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_box_activity` where `id`=?";

		// Each column is copied through its setter. The mapper does not call init, so the parsed
		// mission and reward lists stay unset until init runs.
		this.rowMapper = new RowMapper<BoxActivity>() {
			@Override
			public BoxActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				BoxActivity obj = new BoxActivity();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				// Timestamps arrive as java.sql.Timestamp, a Date subclass, so they fit the Date
				// setters.
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setRewards(rs.getString("rewards"));
				obj.setMissions(rs.getString("missions"));
				obj.setRowRewards(rs.getString("row_rewards"));
				obj.setColumnRewards(rs.getString("column_rewards"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}
}
