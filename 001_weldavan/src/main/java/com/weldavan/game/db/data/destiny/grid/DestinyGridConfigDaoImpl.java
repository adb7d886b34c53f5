/*
 * Maps each row of the v_s_destiny_grid view into a DestinyGridConfig for
 * DestinyGridConfigProvider, which reaches it through the shared DEFAULT instance. init sets the
 * inherited SQL_SELECT and rowMapper. The mapper copies the twelve raw columns and leaves the
 * parsed attribute and effect arrays for the config's own init.
 */
package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * The Class DestinyGridConfigDaoImpl.
 */
public class DestinyGridConfigDaoImpl extends BaseDataDaoImpl<DestinyGridConfig> {

	private static final DestinyGridConfigDaoImpl DEFAULT = new DestinyGridConfigDaoImpl();

	/**
	 * @return the default
	 */
	public static DestinyGridConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `v_s_destiny_grid`";
		rowMapper = new RowMapper<DestinyGridConfig>() {
			@Override
			public DestinyGridConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DestinyGridConfig obj = new DestinyGridConfig();
				obj.setId(rs.getInt("id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setKind(rs.getByte("kind"));
				obj.setOutline(rs.getByte("outline"));
				// Attribute and effect columns stay raw strings here. A null or empty value leaves
				// the matching parsed array unset after init.
				obj.setBaseAttribute(rs.getString("base_attribute"));
				obj.setExtraAttribute(rs.getString("extra_attribute"));
				obj.setRandomCamp(rs.getByte("random_camp"));
				obj.setCampAttribute(rs.getInt("camp_attribute"));
				obj.setCamp(rs.getByte("camp"));
				obj.setSuitId(rs.getInt("suit_id"));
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
