/*
 * Singleton loader for the achievement table. init() sets a select of all columns and a row mapper
 * that copies each column into a new GodWareAchievementConfig through its setters, and leaves
 * building the parsed arrays to the config's own init().
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodWareAchievementConfigDaoImpl extends BaseDataDaoImpl<GodWareAchievementConfig>{

	private static final GodWareAchievementConfigDaoImpl DEFAULT = new GodWareAchievementConfigDaoImpl();
	
	public static GodWareAchievementConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_godware_achievement`";
		
		rowMapper = new RowMapper<GodWareAchievementConfig>() {

			@Override
			public GodWareAchievementConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				GodWareAchievementConfig obj = new GodWareAchievementConfig();
				
				// Columns are read by name; with JDBC getInt a SQL NULL becomes 0, while getString
				// keeps it as null.
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setProgress(rs.getInt("progress"));
				obj.setBaseAttribute(rs.getString("base_attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				obj.setPower(rs.getInt("power"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
