/*
 * Reads the t_s_huigui_sxgl_progress table into HuiGuiSXGLProgressCofig objects through one shared
 * DAO instance. The mapper copies id, score and the raw rewards text.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HuiGuiSXGLProgressCofigDaoImpl extends
		BaseDataDaoImpl<HuiGuiSXGLProgressCofig> {
	private static final HuiGuiSXGLProgressCofigDaoImpl DEFAULT = new HuiGuiSXGLProgressCofigDaoImpl();

	public static HuiGuiSXGLProgressCofigDaoImpl getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_huigui_sxgl_progress`";

		// Only database columns are set here. The parsed resources stay null until the provider
		// calls init on each object.
		rowMapper = new RowMapper<HuiGuiSXGLProgressCofig>() {
			@Override
			public HuiGuiSXGLProgressCofig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				HuiGuiSXGLProgressCofig obj = new HuiGuiSXGLProgressCofig();
				obj.setId(rs.getInt("id"));
				obj.setScore(rs.getInt("score"));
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
