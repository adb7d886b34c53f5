/*
 * Maps activity definitions to the t_u_qdtg_score_activity table keyed by id. Besides json, update
 * time and status, it covers the inherited time fields: time type, begin and end times and days,
 * and the over flag. Insert and update use named parameters. Delete and select use one positional
 * id, matched by the column and parameter arrays below.
 */
package com.weldavan.game.db.user.activity.qdtg.score;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class QdtgScoreActivityDaoImpl extends BaseGameDaoImpl<QdtgScoreActivity> {

	private static final QdtgScoreActivityDaoImpl DEFAULL = new QdtgScoreActivityDaoImpl();
	
	public static QdtgScoreActivityDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_qdtg_score_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`, `update_time`, `status`)values"
				+ "(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json, :updateTime, :status)";
		// id appears in both SET and WHERE, so an update keeps the row's key unchanged.
		SQL_UPDATE = "update `t_u_qdtg_score_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, "
				+ "`end_day`=:endDay, `over`=:over, `json`=:json, `update_time`=:updateTime, `status`=:status  where `id`=:id";
		SQL_DELETE = "delete from `t_u_qdtg_score_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_qdtg_score_activity` where `id`=?";
	
		// Rows come back with only the raw json string; the detail map stays null until init() is
		// called, which the provider does at start-up.
		rowMapper = new RowMapper<QdtgScoreActivity>() {

			@Override
			public QdtgScoreActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				QdtgScoreActivity obj = new QdtgScoreActivity();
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
	protected Object[] getDeleteParam(QdtgScoreActivity data) {
		return new Object[] { data.getId() };
	}
	
	public void clear() {
		// Delegates to the inherited truncate(), acting on the whole table rather than on one id.
		truncate();
	}

}
