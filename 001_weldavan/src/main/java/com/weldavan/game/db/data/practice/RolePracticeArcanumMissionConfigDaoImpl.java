/*
 * A shared single instance reads every row of t_s_role_practice_arcanum_mission. init sets the
 * inherited SQL_SELECT and rowMapper, and the mapper builds one RolePracticeArcanumMissionConfig
 * per row by column name.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RolePracticeArcanumMissionConfigDaoImpl extends BaseDataDaoImpl<RolePracticeArcanumMissionConfig> {
	private static final RolePracticeArcanumMissionConfigDaoImpl DEFAULT = new RolePracticeArcanumMissionConfigDaoImpl();
	
	public static RolePracticeArcanumMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_practice_arcanum_mission`";		
		rowMapper = new RowMapper<RolePracticeArcanumMissionConfig>() {
			@Override
			public RolePracticeArcanumMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Only the seven table columns are set. initialId, nextMissionConfig and resources
				// stay at 0 or null, and rewards is parsed only when init is called on the object.
				RolePracticeArcanumMissionConfig obj = new RolePracticeArcanumMissionConfig();
				obj.setId(rs.getInt("id"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetNum(rs.getInt("target_num"));
				obj.setParam(rs.getInt("param"));
				obj.setRewards(rs.getString("rewards"));
				obj.setName(rs.getString("name"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
