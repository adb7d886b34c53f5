/*
 * Singleton loader for the artifact table. init() sets a select of all columns and a row mapper
 * that copies the id, unlock text and base attribute text into a new GodWareConfig, and leaves
 * parsing to the config's init().
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodWareConfigDaoImpl extends BaseDataDaoImpl<GodWareConfig>{

	private static final GodWareConfigDaoImpl DEFAULT = new GodWareConfigDaoImpl();
	
	public static GodWareConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_godware`";
		
		rowMapper = new RowMapper<GodWareConfig>() {

			@Override
			public GodWareConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				GodWareConfig obj = new GodWareConfig();
				
				// A SQL NULL id reads as 0 through getInt.
				obj.setId(rs.getInt("id"));
				obj.setUnlockParam(rs.getString("unlock_param"));
				obj.setBaseAttribute(rs.getString("base_attribute"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
