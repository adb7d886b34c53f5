/*
 * Maps drop activity objects to rows of t_u_drop_activity for the shared DAO base. init fills the
 * SQL templates and a row mapper. The named parameters in insert and update match bean property
 * names. Delete and select instead take one positional id, supplied by getDeleteParam and the
 * column lists. The mapper only copies columns, so callers must run init on each result to build
 * its drop tables.
 */
package com.weldavan.game.db.user.activity.drop;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DropActivityDaoImpl extends BaseGameDaoImpl<DropActivity> {
	private static final DropActivityDaoImpl DEFAULL = new DropActivityDaoImpl();

	public static DropActivityDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// Column order here must stay aligned with the values list. A new column also has to be
		// added to the update statement and the row mapper.
		SQL_INSERT = "insert into `t_u_drop_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`, `update_time`, `status`)"
				+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json, :updateTime, :status)";
		SQL_UPDATE = "update `t_u_drop_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `json`=:json, `update_time`=:updateTime, `status`=:status"
				+ "  where `id`=:id";
		SQL_DELETE = "delete from `t_u_drop_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_drop_activity` where `id`=?";

		rowMapper = new RowMapper<DropActivity>() {
			@Override
			public DropActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				DropActivity obj = new DropActivity();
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
	protected Object[] getDeleteParam(DropActivity data) {
		return new Object[] { data.getId() };
	}
	
	/**
	 * Empties the whole table through truncate rather than deleting row by row.
	 */
	public void clear() {
		// 清空数据
		truncate();
	}

}
