/*
 * Maps gift activities to the t_u_qdtg_gift_activity table. init fills the inherited SQL templates
 * and a row mapper. The ten columns cover the timing fields from CommActivity plus json,
 * update_time and status. Select and delete key on id.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 请到天宫活动
 * 
 */
public class QdtgGiftActivityDaoImpl extends BaseGameDaoImpl<QdtgGiftActivity> {
	private static final QdtgGiftActivityDaoImpl DEFAULL = new QdtgGiftActivityDaoImpl();

	public static QdtgGiftActivityDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		//快捷sql
		SQL_INSERT = "insert into `t_u_qdtg_gift_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`, `update_time`, `status`)values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json, :updateTime, :status)";
		// Keyed on id, and every column, including id itself, is rewritten from the object.
		SQL_UPDATE = "update `t_u_qdtg_gift_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `json`=:json, `update_time`=:updateTime, `status`=:status  where `id`=:id";
		SQL_DELETE = "delete from `t_u_qdtg_gift_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_qdtg_gift_activity` where `id`=?";
		
		//快捷返回参数
		rowMapper = new RowMapper<QdtgGiftActivity>() {
			@Override
			public QdtgGiftActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				QdtgGiftActivity obj = new QdtgGiftActivity();
		
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				// json is stored raw, and itemsMap stays unset until the activity's init runs, as
				// the provider's init does after queryAll.
				obj.setJson(rs.getString("json"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setStatus(rs.getInt("status"));
				
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id"};
	}
		
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id"};
	}
	
	@Override
	protected Object[] getDeleteParam(QdtgGiftActivity data) {
		// Gives the id bound to the ? in SQL_DELETE.
		return new Object[] { data.getId()  };
	}
		
    /**
     * Clears the table through the inherited truncate, instead of deleting one activity by id as
     * deleteDB does.
     */
    public void clear() {
		truncate();
	}
}
