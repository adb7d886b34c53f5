/*
 * Reads the t_s_huigui_sxgl_tasks table into HuiGuiSXGLTaskConfig objects through one shared DAO
 * instance. init sets the select statement and a mapper that copies all nine columns by label.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HuiGuiSXGLTaskConfigDaoImpl extends
		BaseDataDaoImpl<HuiGuiSXGLTaskConfig> {
	private static final HuiGuiSXGLTaskConfigDaoImpl DEFAULT = new HuiGuiSXGLTaskConfigDaoImpl();

	public static HuiGuiSXGLTaskConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_huigui_sxgl_tasks`";

		// The chain links and initialId are not read from the database. They stay at their
		// defaults here and are set by the provider once all rows are loaded.
		rowMapper = new RowMapper<HuiGuiSXGLTaskConfig>() {
			@Override
			public HuiGuiSXGLTaskConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				HuiGuiSXGLTaskConfig obj = new HuiGuiSXGLTaskConfig();
				obj.setId(rs.getInt("id"));
				obj.setScore(rs.getInt("score"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetValue(rs.getInt("target_value"));
				obj.setOtherValue(rs.getInt("other_value"));
				obj.setRewards(rs.getString("rewards"));
				// A NULL before_id reads as 0 through getInt, and the provider treats 0 as a task
				// with no predecessor.
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setDay(rs.getInt("day"));
				obj.setCheckType(rs.getInt("check_type"));
				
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
