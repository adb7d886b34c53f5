/*
 * Loads every row of the robot table into TopFightRobotConfig objects through one shared DAO
 * instance. init sets the select-all query and a RowMapper that copies each column, by name, into
 * the matching setter; the provider then calls queryAll on getDefault().
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TopFightRobotConfigDaoImpl extends BaseDataDaoImpl<TopFightRobotConfig> {
	
	private static final TopFightRobotConfigDaoImpl DEFAULT = 
			new TopFightRobotConfigDaoImpl();
	
	public static TopFightRobotConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	protected String[] getSelectColumns() {
		return null;
	}

	@SuppressWarnings("unchecked")
	protected void init() {
		SQL_SELECT = "select * from `t_s_fighttop_robot`";

		rowMapper = new RowMapper<TopFightRobotConfig>() {
			@Override
			public TopFightRobotConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				// Each row gets a new object. Under JDBC, a SQL NULL read with getInt, getShort or
				// getByte becomes 0, while getString keeps null. The attribute string is stored
				// raw here and is parsed only when the provider calls init.
				TopFightRobotConfig obj = new TopFightRobotConfig();
				obj.setId(rs.getInt("id"));
				obj.setGrade(rs.getInt("grade"));
				obj.setMinLevel(rs.getInt("min_level"));
				obj.setMaxLevel(rs.getInt("max_level"));
				obj.setMinScore(rs.getInt("min_score"));
				obj.setMaxScore(rs.getInt("max_score"));
				obj.setMinPower(rs.getInt("min_power"));
				obj.setMaxPower(rs.getInt("max_power"));
				obj.setMinRoleLevel(rs.getShort("min_role_level"));
				obj.setMaxRoleLevel(rs.getShort("max_role_level"));
				obj.setMinQuality(rs.getByte("min_quality"));
				obj.setMaxQuality(rs.getByte("max_quality"));
				obj.setMinSpellLevel(rs.getShort("min_spell_level"));
				obj.setMaxSpellLevel(rs.getShort("max_spell_level"));
				obj.setFristRoleNum(rs.getInt("frist_role_num"));
				obj.setSecondRoleNum(rs.getInt("second_role_num"));
				obj.setThirdRoleNum(rs.getInt("third_role_num"));
				obj.setRoleIds(rs.getString("role_ids"));
				obj.setAttribute(rs.getString("attribute"));
				return obj;
			}
		};
	}
}
