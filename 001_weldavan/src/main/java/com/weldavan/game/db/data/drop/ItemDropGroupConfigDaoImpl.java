/*
 * Reads every row of t_s_item_dropgroup into ItemDropGroupConfig objects through one shared
 * instance. init supplies the select text and the row mapper that the base class works with.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ItemDropGroupConfigDaoImpl extends BaseDataDaoImpl<ItemDropGroupConfig> {

	private static final ItemDropGroupConfigDaoImpl DEFAULT = new ItemDropGroupConfigDaoImpl();

	public static ItemDropGroupConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		super.SQL_SELECT = "select * from `t_s_item_dropgroup`";

		rowMapper = new RowMapper<ItemDropGroupConfig>() {
			@Override
			public ItemDropGroupConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ItemDropGroupConfig obj = new ItemDropGroupConfig();
				obj.setId(rs.getInt("id"));
				// getString yields null for an SQL NULL column, so dropidmakeup can reach check as
				// null.
				obj.setDropidmakeup(rs.getString("dropidmakeup"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
