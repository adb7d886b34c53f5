/*
 * Reads all rows of t_s_destiny_grid_compose into DestinyGridComposeConfig objects for
 * DestinyGridComposeConfigProvider, through the shared DEFAULT instance. init sets the inherited
 * SQL_SELECT and rowMapper. The mapper copies only the four stored columns and leaves the rate
 * maps and total for the config's own init to fill.
 */
package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * The Class DestinyGridComposeConfigDaoImpl.
 * 命运方格转换
 */
public class DestinyGridComposeConfigDaoImpl extends BaseDataDaoImpl<DestinyGridComposeConfig> {

	private static final DestinyGridComposeConfigDaoImpl DEFAULT = new DestinyGridComposeConfigDaoImpl();

	/**
	 * @return the default
	 */
	public static DestinyGridComposeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_destiny_grid_compose`";
		rowMapper = new RowMapper<DestinyGridComposeConfig>() {
			@Override
			public DestinyGridComposeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Each row gets a fresh object, so rows never share their parsed maps.
				DestinyGridComposeConfig obj = new DestinyGridComposeConfig();
				obj.setId(rs.getInt("id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setRates(rs.getString("rates"));
				obj.setLimitNum(rs.getString("limit_num"));
				return obj;
			}

		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
