/*
 * Supplies one shared DAO that reads every t_s_destiny_grid_suit row into a new
 * DestinyGridSuitConfig through its setters. init sets the select statement and the row mapper
 * that the base DAO uses. The mapper fills only column fields and leaves the derived arrays to the
 * config's own init.
 */
package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 机兵命盘套装配置表
 */
public class DestinyGridSuitConfigDaoImpl extends BaseDataDaoImpl<DestinyGridSuitConfig> {
	private static final DestinyGridSuitConfigDaoImpl DEFAULT = new DestinyGridSuitConfigDaoImpl();
	
	public static DestinyGridSuitConfigDaoImpl getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected String[] getSelectColumns() {
		// No column list is supplied; the fixed select * statement set in init decides what is
		// read.
		return null;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_destiny_grid_suit`";
		
		rowMapper = new RowMapper<DestinyGridSuitConfig>() {
			@Override
			public DestinyGridSuitConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DestinyGridSuitConfig obj = new DestinyGridSuitConfig();
				obj.setId(rs.getInt("id"));
				obj.setSuitId(rs.getInt("suit_id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setNumber(rs.getInt("number"));
				obj.setAttribute(rs.getString("attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				// Per JDBC, getInt and getByte give 0 for a NULL column, while getString leaves
				// the string fields null.
				obj.setSpellId(rs.getInt("spell_id"));
				return obj;
			}
		};
	}
}
