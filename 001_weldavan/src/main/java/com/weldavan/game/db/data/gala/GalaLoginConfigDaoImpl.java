/*
 * Turns the rows of t_s_gala_login into GalaLoginConfig objects. init fills the inherited
 * SQL_SELECT and rowMapper fields, and GalaLoginConfigProvider.load calls queryAll on the shared
 * DEFAULT instance.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 登录活动
 * 
 *
 */
public class GalaLoginConfigDaoImpl extends BaseDataDaoImpl<GalaLoginConfig>{
	
	/**默认实例*/
	private final static GalaLoginConfigDaoImpl DEFAULT = new GalaLoginConfigDaoImpl();
	/**
	 * 获取默认实例
	 *
	 * @return
	 */
	public static GalaLoginConfigDaoImpl getDefault(){
		return DEFAULT;
	}


	protected void init() {
		
		SQL_SELECT = "select * from `t_s_gala_login`";
		
		rowMapper = new RowMapper<GalaLoginConfig>() {
			@Override
			public GalaLoginConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Columns are read by name: id, act_id and day as ints, and rewards as a string
				// that init parses later.
				GalaLoginConfig obj = new GalaLoginConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setActId(rs.getInt("act_id"));
				obj.setDay(rs.getInt("day"));
				obj.setRewards(rs.getString("rewards"));
				
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		
		return null;
	}

}
