/*
 * Reads every row of t_s_skybook_soul_advance_exp into SkyBookSoulAdvanceExpConfig objects.
 * Callers use the single instance from getDefault.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookSoulAdvanceExpConfigDaoImpl extends BaseDataDaoImpl<SkyBookSoulAdvanceExpConfig> {
	
	/**
	 * Created once when the class loads; getDefault always returns this instance.
	 */
	private static final SkyBookSoulAdvanceExpConfigDaoImpl DEFAULT = new SkyBookSoulAdvanceExpConfigDaoImpl();

	public static SkyBookSoulAdvanceExpConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_skybook_soul_advance_exp`";
		// Maps id, advance, level and exp by column name, reading advance and level as shorts to
		// match the provider's Short map keys.
		rowMapper = new RowMapper<SkyBookSoulAdvanceExpConfig>() {
			@Override
			public SkyBookSoulAdvanceExpConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SkyBookSoulAdvanceExpConfig obj = new SkyBookSoulAdvanceExpConfig();
				obj.setId(rs.getInt("id"));
				obj.setAdvance(rs.getShort("advance"));
				obj.setLevel(rs.getShort("level"));
				obj.setExp(rs.getInt("exp"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
