/*
 * Reads all rows of t_s_whole_practice_mission through the shared getDefault() instance. init()
 * sets the select statement and a mapper that copies the eight columns by name. The resources
 * array is left for WholePracticeMissionConfig.init(), which the provider calls.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WholePracticeMissionConfigDaoImpl extends BaseDataDaoImpl<WholePracticeMissionConfig> {

	private static final WholePracticeMissionConfigDaoImpl DEFAULT=new WholePracticeMissionConfigDaoImpl();
	
	public static WholePracticeMissionConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_whole_practice_mission`";
		this.rowMapper = new RowMapper<WholePracticeMissionConfig>() {
			@Override
			public WholePracticeMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				WholePracticeMissionConfig obj = new WholePracticeMissionConfig();
				obj.setId(rs.getInt("id"));
				obj.setDay(rs.getInt("day"));
				obj.setScore(rs.getInt("score"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetValue(rs.getInt("target_value"));
				// The columns target_parma1 and target_parma2 map to setParma1 and setParma2.
				obj.setParma1(rs.getInt("target_parma1"));
				obj.setParma2(rs.getInt("target_parma2"));
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
