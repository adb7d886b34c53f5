/*
 * Reads the t_s_huigui_day_sign table into HuiGuiSignConfig objects through one shared DAO
 * instance. The mapper copies only day and the raw rewards text.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HuiGuiSignConfigDaoImpl extends
		BaseDataDaoImpl<HuiGuiSignConfig> {
	private static final HuiGuiSignConfigDaoImpl DEFAULT = new HuiGuiSignConfigDaoImpl();

	public static HuiGuiSignConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_huigui_day_sign`";

		rowMapper = new RowMapper<HuiGuiSignConfig>() {
			@Override
			public HuiGuiSignConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				HuiGuiSignConfig obj = new HuiGuiSignConfig();
				// No id column is read, and the provider keys rows by this day value.
				obj.setDay(rs.getInt("day"));
				obj.setRewards(rs.getString("rewards"));

				return obj;
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
	
}
