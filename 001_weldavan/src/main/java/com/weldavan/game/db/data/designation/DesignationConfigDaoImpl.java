/*
 * Loads every row of the t_s_designation table into DesignationConfig objects for
 * DesignationConfigProvider, which calls queryAll on the shared DEFAULT instance. init fills the
 * inherited SQL_SELECT and rowMapper fields, and the mapper copies eight columns by name, reading
 * gain_type and time_type as bytes.
 */
package com.weldavan.game.db.data.designation;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * The Class DesignationConfigDaoImpl.
 */
public class DesignationConfigDaoImpl extends BaseDataDaoImpl<DesignationConfig> {
	private static final DesignationConfigDaoImpl DEFAULT = new DesignationConfigDaoImpl();

	/**
	 * @return the default
	 */
	public static DesignationConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_designation`";
		// Columns are read by name, so renaming a column in the table means changing the matching
		// string here.
		rowMapper = new RowMapper<DesignationConfig>() {
			@Override
			public DesignationConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DesignationConfig obj = new DesignationConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setGainType(rs.getByte("gain_type"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setParam1(rs.getInt("param1"));
				obj.setParam2(rs.getInt("param2"));
				obj.setTimeType(rs.getByte("time_type"));
				obj.setTime(rs.getInt("time"));
				return obj;
			}

		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
