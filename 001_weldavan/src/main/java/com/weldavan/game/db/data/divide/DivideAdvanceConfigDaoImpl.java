/*
 * Supplies one shared DAO that reads every t_s_divide_advance row into a DivideAdvanceConfig. init
 * sets the select statement and row mapper for the base DAO. The provider then groups these rows
 * by suite and tier.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 机兵经验阶配置
 */
public class DivideAdvanceConfigDaoImpl extends BaseDataDaoImpl<DivideAdvanceConfig> {
	private static final DivideAdvanceConfigDaoImpl DEFAULT = new DivideAdvanceConfigDaoImpl();
	
	public static DivideAdvanceConfigDaoImpl getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected String[] getSelectColumns() {
		// An empty column list; the select * statement set in init decides the columns.
		return new String[] {
		};
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_divide_advance`";
		
		rowMapper = new RowMapper<DivideAdvanceConfig>() {
			@Override
			public DivideAdvanceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DivideAdvanceConfig obj = new DivideAdvanceConfig();
				obj.setId(rs.getInt("id"));
				obj.setSuite(rs.getInt("suite"));
				obj.setAdvance(rs.getInt("advance"));
				// Both experience columns are read with getInt, so a NULL value becomes 0.
				obj.setHiddenExperience(rs.getInt("hidden_experience"));
				obj.setSunExperience(rs.getInt("sun_experience"));
				return obj;
			}
		};
	}
}
