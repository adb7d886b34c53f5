/*
 * Reads every row of the power-suppress table into PowerSuppressConfig objects. init sets a
 * select-all statement and a row mapper that copies each column into its matching setter. The
 * provider below calls queryAll on the shared DEFAULT instance.
 */
package com.weldavan.game.db.data.suppress;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PowerSuppressConfigDaoImpl extends BaseDataDaoImpl<PowerSuppressConfig> {
	
	private static final PowerSuppressConfigDaoImpl DEFAULT = new PowerSuppressConfigDaoImpl();
	
	public static PowerSuppressConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_power_suppress`";
		
		rowMapper = new RowMapper<PowerSuppressConfig>() {
			
			@Override
			public PowerSuppressConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				PowerSuppressConfig obj = new PowerSuppressConfig();
				
				// Columns are read by name, so the table must have all eight of them. A SQL NULL
				// in an int column comes back as 0 from getInt.
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setMinParam(rs.getInt("min_param"));
				obj.setMaxParam(rs.getInt("max_param"));
				obj.setMinValue(rs.getInt("min_value"));
				obj.setMaxValue(rs.getInt("max_value"));
				obj.setAttr1(rs.getString("attr1"));
				obj.setAttr2(rs.getString("attr2"));
				
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
