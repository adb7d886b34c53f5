/*
 * Loads every row of t_s_camp_attribute through one shared instance. It uses a select-all query
 * and a row mapper that copies each column into a new CampAttributeConfig.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CampAttributeConfigDaoImpl extends BaseDataDaoImpl<CampAttributeConfig> {

	private static final CampAttributeConfigDaoImpl DEFAULT = new CampAttributeConfigDaoImpl();

	public static CampAttributeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `" + CampAttributeConfig.TABLE + "`";

		rowMapper = new RowMapper<CampAttributeConfig>() {
			@Override
			public CampAttributeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				CampAttributeConfig obj = new CampAttributeConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setSamecamp(rs.getInt("samecamp"));
				obj.setOthercamp(rs.getInt("othercamp"));
				// Only the raw string is copied here; attributeArray is left for init() to build.
				obj.setAttribute(rs.getString("attribute"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
