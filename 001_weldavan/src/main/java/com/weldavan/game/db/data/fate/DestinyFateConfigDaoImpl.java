/*
 * Loads every row of t_s_destiny_fate as a DestinyFateConfig through the single shared instance
 * returned by getDefault(). init() sets the select statement and a row mapper that copies each
 * column by name into the matching setter. The parsed fields are left for
 * DestinyFateConfig.init(), which the provider calls after the query.
 */
package com.weldavan.game.db.data.fate;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DestinyFateConfigDaoImpl extends BaseDataDaoImpl<DestinyFateConfig> {

	private static final DestinyFateConfigDaoImpl DEFAULT = new DestinyFateConfigDaoImpl();
	
	public static DestinyFateConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_destiny_fate`";
		// The mapper sets only the raw columns, so fateList and the three arrays are still null on
		// the objects it returns.
		this.rowMapper = new RowMapper<DestinyFateConfig>() {

			@Override
			public DestinyFateConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DestinyFateConfig obj = new DestinyFateConfig();
				obj.setId(rs.getInt("id"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setFate(rs.getString("fate"));
				obj.setAttribute(rs.getString("attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
}
