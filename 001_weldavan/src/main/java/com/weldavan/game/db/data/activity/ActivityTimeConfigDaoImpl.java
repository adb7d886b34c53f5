/*
 * Maps each row of t_s_activity_time into an ActivityTimeConfig, which the provider indexes by id
 * and groups by type.
 */
package com.weldavan.game.db.data.activity;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**   
 * 功能简述   活动开启时间
 * 
 */
public class ActivityTimeConfigDaoImpl extends BaseDataDaoImpl<ActivityTimeConfig> {

	private static final ActivityTimeConfigDaoImpl DEFAULT = new ActivityTimeConfigDaoImpl();

	public static ActivityTimeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_activity_time`";
		rowMapper = new RowMapper<ActivityTimeConfig>() {
			@Override
			public ActivityTimeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ActivityTimeConfig obj = new ActivityTimeConfig();
				obj.setId(rs.getInt("id"));
				// Column names are snake_case and each one is named here, so a renamed column
				// needs a change in this mapper.
				obj.setTimeType(rs.getInt("time_type"));
				// Begin and end times are kept as the raw strings from the table, and this mapper
				// does no parsing.
				obj.setBeginTime(rs.getString("begin_time"));
				obj.setEndTime(rs.getString("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setType(rs.getInt("type"));
				// Recoup ids are stored as one unsplit string.
				obj.setRecoupIds(rs.getString("recoup_ids"));
				obj.setRecoupMailId(rs.getInt("recoup_mail_id"));
				obj.setPtype(rs.getInt("ptype"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
