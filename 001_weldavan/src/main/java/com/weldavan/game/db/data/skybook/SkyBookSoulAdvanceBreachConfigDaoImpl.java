/*
 * Reads every row of t_s_skybook_soul_advance_breach into SkyBookSoulAdvanceBreachConfig objects
 * through the one shared instance returned by getDefault.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookSoulAdvanceBreachConfigDaoImpl extends BaseDataDaoImpl<SkyBookSoulAdvanceBreachConfig> {
	
	private static final SkyBookSoulAdvanceBreachConfigDaoImpl DEFAULT = new SkyBookSoulAdvanceBreachConfigDaoImpl();

	public static SkyBookSoulAdvanceBreachConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_skybook_soul_advance_breach`";
		// Maps id, advance and items by column name. items stays a raw string here, and the
		// provider's call to init turns it into resources.
		rowMapper = new RowMapper<SkyBookSoulAdvanceBreachConfig>() {
			@Override
			public SkyBookSoulAdvanceBreachConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SkyBookSoulAdvanceBreachConfig obj = new SkyBookSoulAdvanceBreachConfig();
				obj.setId(rs.getInt("id"));
				obj.setAdvance(rs.getShort("advance"));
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
