/*
 * Reads every row of t_s_constant into ConstantConfig objects through a Spring RowMapper and
 * exposes one shared DEFAULT instance.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ConstantConfigDaoImpl extends BaseDataDaoImpl<ConstantConfig> {

	private static final ConstantConfigDaoImpl DEFAULT = new ConstantConfigDaoImpl();

	public static ConstantConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		String sql = "select * from `t_s_constant`";
		this.SQL_SELECT = sql;

		this.rowMapper = new RowMapper<ConstantConfig>() {

			@Override
			public ConstantConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ConstantConfig obj = new ConstantConfig();
				// The table's string id column becomes the key; it is not trimmed here, and the
				// provider trims it.
				obj.setKey(rs.getString("id"));
				obj.setValue(rs.getInt("value"));
				obj.setValues(rs.getString("values"));
				// JDBC getBoolean returns false for SQL NULL.
				obj.setDes(rs.getBoolean("des"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
