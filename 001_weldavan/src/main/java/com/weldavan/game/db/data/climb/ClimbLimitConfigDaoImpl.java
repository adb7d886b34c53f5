/*
 * Reads every t_s_climb_limit row into a ClimbLimitConfig, copying the id, type, arg, num and
 * compare columns through its setters. It is shared through the DEFAULT instance.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ClimbLimitConfigDaoImpl extends BaseDataDaoImpl<ClimbLimitConfig> {
	
	private static final ClimbLimitConfigDaoImpl DEFAULT = new ClimbLimitConfigDaoImpl();
	
	public static ClimbLimitConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The select takes all columns of t_s_climb_limit, and the mapper reads each needed one by
		// name.
		SQL_SELECT = "select * from `t_s_climb_limit`";
		
		rowMapper = new RowMapper<ClimbLimitConfig>() {
			public ClimbLimitConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ClimbLimitConfig obj = new ClimbLimitConfig();
				
				obj.setId(rs.getInt("id"));
				// Under JDBC, a NULL type reads as 0, and so do NULL arg, num and compare values.
				obj.setType(rs.getByte("type"));
				obj.setArg(rs.getInt("arg"));
				obj.setNum(rs.getInt("num"));
				obj.setCompare(rs.getInt("compare"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
