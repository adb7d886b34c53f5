/*
 * Supplies the SQL statements and row mapping for the t_c_recruit_pool table, which holds one row
 * per pool type.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 招募池数据库操作实现类
 *
 */
public class RecruitPoolDaoImpl extends BaseGameDaoImpl<RecruitPool> {
	
	private static final RecruitPoolDaoImpl DEFAULT = new RecruitPoolDaoImpl();
	
	public static RecruitPoolDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		
		// Named parameters are RecruitPool property names. The update also keys its where clause
		// on pool_type.
		SQL_INSERT = "insert into `t_c_recruit_pool` (`pool_type`, `items`, `create_time`, `update_time`)" +
	                 "values(:poolType, :items, :createTime, :updateTime)";
		
		SQL_UPDATE = "update `t_c_recruit_pool` set `pool_type`=:poolType, `items`=:items, `create_time`=:createTime, `update_time`=:updateTime  " +
				     "where `pool_type`=:poolType";
				
		// Its one placeholder pairs with the pool_type column from getDeleteColumns and the value
		// from getDeleteParam.
		SQL_DELETE = "delete from `t_c_recruit_pool` where `pool_type`= ?";
			
		SQL_SELECT = "select * from `t_c_recruit_pool`";

		// Only the stored columns are mapped, so the total, item list and rate messages stay unset
		// until RecruitPool.init runs.
		rowMapper = new RowMapper<RecruitPool>() {
			@Override
			public RecruitPool mapRow(ResultSet rs, int rowNum) throws SQLException {
				RecruitPool obj = new RecruitPool();
				obj.setPoolType(rs.getInt("pool_type"));
				obj.setItems(rs.getString("items"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};

	}

	protected String[] getSelectColumns() {
		return null;
	}

	protected String[] getDeleteColumns() {
		return new String[] {"pool_type"};
	}

	@Override
	protected Object getDeleteParam(RecruitPool data) {
		return data.getPoolType();
	}

}
