/*
 * Reads all rows of t_s_share_mission through the shared getDefault() instance. init() sets the
 * select statement and a mapper that copies the six columns into a ShareMissionConfig by name. The
 * provider calls init() on each object afterwards.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ShareMissionConfigDaoImpl extends BaseDataDaoImpl<ShareMissionConfig> {

	private static final ShareMissionConfigDaoImpl DEFAULT = new ShareMissionConfigDaoImpl();
	
	public static ShareMissionConfigDaoImpl getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_share_mission`";
		this.rowMapper = new RowMapper<ShareMissionConfig>() {
			@Override
			public ShareMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ShareMissionConfig obj = new ShareMissionConfig();
				obj.setId(rs.getInt("id"));
				obj.setScore(rs.getInt("score"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetValue(rs.getInt("target_value"));
				obj.setProgress(rs.getInt("progress"));
				// JDBC getBoolean yields false for a SQL NULL, so a row with no reset value maps
				// to false.
				obj.setReset(rs.getBoolean("reset"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
