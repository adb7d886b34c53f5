/*
 * Maps new limit-time recruit rows to and from t_u_limit_time_recruit_new using a Spring JDBC
 * RowMapper. init fills the SQL texts and the row mapper. Inserts and updates bind named
 * parameters, while select and delete take only the id, as the column and parameter methods below
 * give.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LimitTimeRecruitNewDaoImpl extends BaseGameDaoImpl<LimitTimeRecruitNew> {

	private static final LimitTimeRecruitNewDaoImpl DEFAULT = new LimitTimeRecruitNewDaoImpl();
	
	public static LimitTimeRecruitNewDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The :names follow the property names of LimitTimeRecruitNew, such as :floorsNum for
		// floorsNum, and SQL_UPDATE binds id both in its set list and in its where clause.
		SQL_INSERT = "insert into `t_u_limit_time_recruit_new` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `floors_num`, `limit_nums`, `role_rates`, `num_rewards`, `daily_rewards`, `create_time`, `pool_type`)" 
					+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :floorsNum, :limitNums, :roleRates, :numRewards, :dailyRewards, :createTime, :poolType)";
		
		SQL_UPDATE = "update `t_u_limit_time_recruit_new` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `floors_num`=:floorsNum, `limit_nums`=:limitNums, `role_rates`=:roleRates, `num_rewards`=:numRewards, `daily_rewards`=:dailyRewards, `create_time`=:createTime, `pool_type`=:poolType  where `id`=:id";
		
		SQL_DELETE = "delete from `t_u_limit_time_recruit_new` where `id`= ?";
		
		SQL_SELECT = "select * from `t_u_limit_time_recruit_new` where `id`=?";
		
		// Copies only the raw column values and does not call init, so the parsed role, reward and
		// limit fields stay unset until init runs on the row.
		rowMapper = new RowMapper<LimitTimeRecruitNew>() {
			@Override
			public LimitTimeRecruitNew mapRow(ResultSet rs, int rowNum) throws SQLException {
				LimitTimeRecruitNew obj = new LimitTimeRecruitNew();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setFloorsNum(rs.getInt("floors_num"));
				obj.setLimitNums(rs.getString("limit_nums"));
				obj.setRoleRates(rs.getString("role_rates"));
				obj.setNumRewards(rs.getString("num_rewards"));
				obj.setDailyRewards(rs.getString("daily_rewards"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setPoolType(rs.getInt("pool_type"));
				return obj;
			}
		};
	}

	/**
	 * The single id column answers the positional ? of SQL_SELECT, as getDeleteColumns and
	 * getDeleteParam do for SQL_DELETE.
	 */
	@Override
	protected String[] getSelectColumns() {
		return new String[] {"id"};
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[] {"id"};
	}
	
	@Override
	protected Object getDeleteParam(LimitTimeRecruitNew data) {
		return data.getId();
	}
}
