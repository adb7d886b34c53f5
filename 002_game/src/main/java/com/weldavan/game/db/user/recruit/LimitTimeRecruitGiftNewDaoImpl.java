/*
 * Maps LimitTimeRecruitGiftNew entities to the t_u_limit_time_recruit_gift_new table for
 * BaseGameDaoImpl. init sets the inherited SQL strings and a row mapper that builds a new entity
 * from each result row. The overrides key select and delete on the id column alone.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LimitTimeRecruitGiftNewDaoImpl extends BaseGameDaoImpl<LimitTimeRecruitGiftNew> {

	/**
	 * Created once when the class loads; getDefault returns this same instance on each call.
	 */
	private static final LimitTimeRecruitGiftNewDaoImpl DEFAULT = new LimitTimeRecruitGiftNewDaoImpl();
	
	public static LimitTimeRecruitGiftNewDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * The insert and update column lists must match the columns read in mapRow, or a value written
	 * here would be lost on reload.
	 */
	@Override
	protected void init() {
		// Each :name placeholder must match an entity property by name, including the inherited
		// activity fields.
		SQL_INSERT = "insert into `t_u_limit_time_recruit_gift_new` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `role_id`, `gifts`, `create_time`)" 
					+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :roleId, :gifts, :createTime)";
		
		// Rewrites every column on each update, keyed on id.
		SQL_UPDATE = "update `t_u_limit_time_recruit_gift_new` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `role_id`=:roleId, `gifts`=:gifts, `create_time`=:createTime  where `id`=:id";
		
		// Delete and select bind one positional ? instead of named properties; for delete,
		// getDeleteParam supplies the entity's id.
		SQL_DELETE = "delete from `t_u_limit_time_recruit_gift_new` where `id`= ?";
		
		SQL_SELECT = "select * from `t_u_limit_time_recruit_gift_new` where `id`=?";
		
		// Fills only the stored columns. itemMap stays null until init is called.
		rowMapper = new RowMapper<LimitTimeRecruitGiftNew>() {
			@Override
			public LimitTimeRecruitGiftNew mapRow(ResultSet rs, int rowNum) throws SQLException {
				LimitTimeRecruitGiftNew obj = new LimitTimeRecruitGiftNew();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				// getBoolean gives false and getInt gives 0 when the column is SQL NULL, while
				// getTimestamp gives null.
				obj.setOver(rs.getBoolean("over"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setGifts(rs.getString("gifts"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Rows are looked up and deleted by id only.
		return new String[] {"id"};
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[] {"id"};
	}
	
	@Override
	protected Object getDeleteParam(LimitTimeRecruitGiftNew data) {
		return data.getId();
	}
}
