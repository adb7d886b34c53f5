/*
 * Reads every t_s_climb_fast_hangup row into a ClimbFastHangupConfig, copying the id, number and
 * rewards columns. It is shared through the DEFAULT instance.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ClimbFastHangupConfigDaoImpl extends BaseDataDaoImpl<ClimbFastHangupConfig> {
	
	private static final ClimbFastHangupConfigDaoImpl DEFAULT = new ClimbFastHangupConfigDaoImpl();
	
	public static ClimbFastHangupConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The select takes all columns, but the mapper reads only three of them by name.
		SQL_SELECT = "select * from `t_s_climb_fast_hangup`";
		
		rowMapper = new RowMapper<ClimbFastHangupConfig>() {
			public ClimbFastHangupConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ClimbFastHangupConfig obj = new ClimbFastHangupConfig();
				
				obj.setId(rs.getInt("id"));
				// A NULL number reads as 0 under JDBC, and a NULL rewards string stays null.
				obj.setNumber(rs.getInt("number"));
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
