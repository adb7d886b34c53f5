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

		// The key comes from the id column and des from a boolean column. Each column is read by
		// name and must match the table.
		this.rowMapper = new RowMapper<ConstantConfig>() {

			@Override
			public ConstantConfig mapRow(ResultSet arg0, int arg1) throws SQLException {
				ConstantConfig obj = new ConstantConfig();
				obj.setKey(arg0.getString("id"));
				obj.setValue(arg0.getInt("value"));
				obj.setValues(arg0.getString("values"));
				obj.setDes(arg0.getBoolean("des"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
