/*
 * Reads every t_s_climb_unlock row into a ClimbUnlockConfig, copying the id, type, win_layer,
 * open_time and camp columns. It is shared through the DEFAULT instance.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ClimbUnlockConfigDaoImpl extends BaseDataDaoImpl<ClimbUnlockConfig> {
	
	private static final ClimbUnlockConfigDaoImpl DEFAULT = new ClimbUnlockConfigDaoImpl();
	
	public static ClimbUnlockConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The select takes all columns, and the row mapper below reads each needed column by name.
		SQL_SELECT = "select * from `t_s_climb_unlock`";
		
		rowMapper = new RowMapper<ClimbUnlockConfig>() {
			public ClimbUnlockConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ClimbUnlockConfig obj = new ClimbUnlockConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setWinLayer(rs.getInt("win_layer"));
				// A NULL open_time stays null, and ClimbUnlockConfig.init then leaves the row open
				// every day. A NULL type or camp reads as 0.
				obj.setOpenTime(rs.getString("open_time"));
				obj.setCamp(rs.getByte("camp"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
