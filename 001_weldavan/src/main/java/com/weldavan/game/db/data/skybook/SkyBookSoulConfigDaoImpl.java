/*
 * Reads every row of t_s_skybook_soul into SkyBookSoulConfig objects through the shared getDefault
 * instance.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookSoulConfigDaoImpl extends BaseDataDaoImpl<SkyBookSoulConfig> {
	
	private static final SkyBookSoulConfigDaoImpl DEFAULT = new SkyBookSoulConfigDaoImpl();

	public static SkyBookSoulConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_skybook_soul`";
		// Copies id, base_attr, level and advance for each row. base_attr stays a string until the
		// provider calls init to build the attribute array.
		rowMapper = new RowMapper<SkyBookSoulConfig>() {
			@Override
			public SkyBookSoulConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SkyBookSoulConfig obj = new SkyBookSoulConfig();
				obj.setId(rs.getInt("id"));
				obj.setBaseAttr(rs.getString("base_attr"));
				obj.setLevel(rs.getShort("level"));
				obj.setAdvance(rs.getShort("advance"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
