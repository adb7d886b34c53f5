/*
 * Loads every row of the breach table through one shared instance; init sets the select statement
 * and a row mapper that copies each column onto a new config object.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EquipAdvanceBreachConfigDaoImpl extends BaseDataDaoImpl<EquipAdvanceBreachConfig> {

	/**
	 * 默认对象
	 */
	private static final EquipAdvanceBreachConfigDaoImpl DEFAULT = new EquipAdvanceBreachConfigDaoImpl();

	public static EquipAdvanceBreachConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_equip_advance_breach`";

		// The mapper leaves the parsed resource array unset; it is built later, when the provider
		// calls init on each returned object.
		rowMapper = new RowMapper<EquipAdvanceBreachConfig>() {
			@Override
			public EquipAdvanceBreachConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EquipAdvanceBreachConfig obj = new EquipAdvanceBreachConfig();
				obj.setId(rs.getInt("id"));
				obj.setAdvance(rs.getByte("advance"));
				obj.setAttribute(rs.getInt("attribute"));
				obj.setItem(rs.getString("item"));
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
