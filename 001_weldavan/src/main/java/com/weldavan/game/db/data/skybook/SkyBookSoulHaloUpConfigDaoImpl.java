/*
 * Reads every row of t_s_skybook_soul_halo_up into SkyBookSoulHaloUpConfig objects through the
 * shared getDefault instance.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookSoulHaloUpConfigDaoImpl extends BaseDataDaoImpl<SkyBookSoulHaloUpConfig> {

	private static final SkyBookSoulHaloUpConfigDaoImpl DEFAULT = new SkyBookSoulHaloUpConfigDaoImpl();

	public static SkyBookSoulHaloUpConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_skybook_soul_halo_up`";
		// Copies id, level, pos_level and number for each row. level and pos_level are read as
		// shorts and number as an int, matching the provider's comparisons.
		rowMapper = new RowMapper<SkyBookSoulHaloUpConfig>() {
			@Override
			public SkyBookSoulHaloUpConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SkyBookSoulHaloUpConfig obj = new SkyBookSoulHaloUpConfig();
				obj.setId(rs.getInt("id"));
				obj.setLevel(rs.getShort("level"));
				obj.setPosLevel(rs.getShort("pos_level"));
				obj.setNumber(rs.getInt("number"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
