/*
 * Maps each row of t_s_drop_group to a DropGroupConfig through a singleton. The select statement
 * and the mapper are handed to the base DAO. The mapper copies only id, type and items, and
 * parsing waits for init.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DropGroupConfigDaoImpl extends BaseDataDaoImpl<DropGroupConfig> {

	private static final DropGroupConfigDaoImpl DEFAULT = new DropGroupConfigDaoImpl();

	public static DropGroupConfigDaoImpl getDefault() {
		return DropGroupConfigDaoImpl.DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_drop_group`";
		rowMapper = new RowMapper<DropGroupConfig>() {
			@Override
			public DropGroupConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DropGroupConfig obj = new DropGroupConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setItems(rs.getString("items"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
