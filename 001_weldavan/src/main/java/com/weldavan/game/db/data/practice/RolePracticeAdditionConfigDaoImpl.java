/*
 * A shared single instance reads every row of t_s_role_practice_addition. init sets the inherited
 * SQL_SELECT and rowMapper, and the mapper copies each column by name into a new
 * RolePracticeAdditionConfig.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RolePracticeAdditionConfigDaoImpl extends BaseDataDaoImpl<RolePracticeAdditionConfig> {

	private static final RolePracticeAdditionConfigDaoImpl DEFAULT = new RolePracticeAdditionConfigDaoImpl();
	
	public static RolePracticeAdditionConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_practice_addition`";		
		rowMapper = new RowMapper<RolePracticeAdditionConfig>() {
			@Override
			public RolePracticeAdditionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The nextConfig and lastConfig links stay null here. They can only be set once
				// all rows exist, which RolePracticeAdditionConfigProvider.load does.
				RolePracticeAdditionConfig obj = new RolePracticeAdditionConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setTargetNum(rs.getInt("target_num"));
				obj.setParam(rs.getInt("param"));
				obj.setRewards(rs.getInt("rewards"));
				obj.setDes(rs.getString("des"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
