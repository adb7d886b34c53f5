/*
 * Reads the t_s_huigui_gear_reward table into HuiGuiGearConfig objects through one shared DAO
 * instance. init supplies the select statement and a mapper that copies id, min_day, max_day and
 * the rewards text.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HuiGuiGearConfigDaoImpl extends BaseDataDaoImpl<HuiGuiGearConfig> {
	private static final HuiGuiGearConfigDaoImpl DEFAULT = new HuiGuiGearConfigDaoImpl();

	public static HuiGuiGearConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_huigui_gear_reward`";

		rowMapper = new RowMapper<HuiGuiGearConfig>() {
			@Override
			public HuiGuiGearConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				HuiGuiGearConfig obj = new HuiGuiGearConfig();
				obj.setId(rs.getInt("id"));
				obj.setMinDay(rs.getInt("min_day"));
				obj.setMaxDay(rs.getInt("max_day"));
				// rewards is stored as raw text and nothing is parsed here. A NULL column gives a
				// null string.
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
