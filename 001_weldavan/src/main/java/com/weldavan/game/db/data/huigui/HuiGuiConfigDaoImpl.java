/*
 * Loads the rows of the t_s_huigui_base table into HuiGuiConfig objects through one shared DAO
 * instance. init sets the select statement and a row mapper that copies id, interval_day,
 * logout_day and time by column label.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HuiGuiConfigDaoImpl extends BaseDataDaoImpl<HuiGuiConfig> {
	private static final HuiGuiConfigDaoImpl DEFAULT = new HuiGuiConfigDaoImpl();

	public static HuiGuiConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_huigui_base`";

		// Column labels must match the table exactly, because a missing label makes getInt throw
		// SQLException. A NULL integer column reads as 0.
		rowMapper = new RowMapper<HuiGuiConfig>() {
			@Override
			public HuiGuiConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				HuiGuiConfig obj = new HuiGuiConfig();
				obj.setId(rs.getInt("id"));
				obj.setActIntervalDay(rs.getInt("interval_day"));
				obj.setLogoutDay(rs.getInt("logout_day"));
				obj.setTime(rs.getInt("time"));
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
