/*
 * Maps each row of t_s_godfight_challenge_mission to a GodFightMissionConfig, copying only the six
 * table columns. The link fields and parsed rewards are left for init and the provider, and one
 * shared instance comes from getDefault.
 */
package com.weldavan.game.db.data.champions;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodFightMissionConfigDaoImpl extends BaseDataDaoImpl< GodFightMissionConfig>{
	
	private static final GodFightMissionConfigDaoImpl DEFAULT = new GodFightMissionConfigDaoImpl();
	
	public static GodFightMissionConfigDaoImpl getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init(){
		SQL_SELECT = "select * from `t_s_godfight_challenge_mission`";
		
		rowMapper =  new RowMapper<GodFightMissionConfig>() {
			public GodFightMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GodFightMissionConfig obj = new GodFightMissionConfig();
				obj.setId(rs.getInt("id"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTeamNum(rs.getInt("team_num"));
				obj.setTargetNum(rs.getInt("target_num"));
				// JDBC getInt returns 0 for SQL NULL, so a null before_id is read as a chain
				// start.
				obj.setBeforeId(rs.getInt("before_id"));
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
