/*
 * Supplies one shared DAO that reads every t_s_divide_attribute row into a DivideAttributeConfig.
 * init sets the select statement and a row mapper for the base DAO. The mapper copies the suite,
 * tier and six raw strings, and the derived arrays wait for the config's init, which the provider
 * calls after the query.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 机兵阶属性配置
 */
public class DivideAttributeConfigDaoImpl extends BaseDataDaoImpl<DivideAttributeConfig> {
	private static final DivideAttributeConfigDaoImpl DEFAULT = new DivideAttributeConfigDaoImpl();

	public static DivideAttributeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected String[] getSelectColumns() {
		// No column list; the select * statement in init decides which columns are read.
		return new String[] {};
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_divide_attribute`";

		rowMapper = new RowMapper<DivideAttributeConfig>() {
			@Override
			public DivideAttributeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DivideAttributeConfig obj = new DivideAttributeConfig();
				obj.setId(rs.getInt("id"));
				obj.setSuite(rs.getInt("suite"));
				obj.setAdvance(rs.getInt("advance"));
				// The hidden columns and then the sun columns are read with getString, so a NULL
				// column reaches init as a null field.
				obj.setHiddenAttribute(rs.getString("hidden_attribute"));
				obj.setHiddenEffectActive(rs.getString("hidden_effect_active"));
				obj.setHiddenEffectPassive(rs.getString("hidden_effect_passive"));
				obj.setSunAttribute(rs.getString("sun_attribute"));
				obj.setSunEffectActive(rs.getString("sun_effect_active"));
				obj.setSunEffectPassive(rs.getString("sun_effect_passive"));
				return obj;
			}
		};
	}
}
