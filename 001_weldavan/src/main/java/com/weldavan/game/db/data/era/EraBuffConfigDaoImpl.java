/*
 * Loads every row of t_s_era_buff through a single shared DAO instance. The row mapper copies each
 * column by name into an EraBuffConfig; the attribute text is parsed later, when
 * EraBuffConfigProvider calls init() on each object.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EraBuffConfigDaoImpl extends BaseDataDaoImpl<EraBuffConfig>{

	private static final EraBuffConfigDaoImpl DEFAULT = new EraBuffConfigDaoImpl();
	
	public static EraBuffConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Select-all query; the mapper reads columns by name from it.
		SQL_SELECT = "select * from `t_s_era_buff`";
		rowMapper = new RowMapper<EraBuffConfig>() {

			@Override
			public EraBuffConfig mapRow(ResultSet resultSet, int rowNum)
					throws SQLException {
				EraBuffConfig obj = new EraBuffConfig();
				obj.setId(resultSet.getInt("id"));
				obj.setQuality(resultSet.getByte("quality"));
				obj.setAttribute(resultSet.getString("attribute"));
				obj.setCamp(resultSet.getByte("camp"));
				obj.setOutline(resultSet.getByte("outline"));
				// The column named replace is read through the result set by name only.
				obj.setReplace(resultSet.getByte("replace"));
				obj.setAttributeType(resultSet.getInt("attribute_type"));
				// The isrepeat column feeds the repeat field, which getBuffs in the provider tests
				// against 1.
				obj.setRepeat(resultSet.getByte("isrepeat"));
				obj.setTargetType(resultSet.getByte("target_type"));
				return obj;
			}
		};
	}
	

	@Override
	protected String[] getSelectColumns() {
		return null;
	}


}
