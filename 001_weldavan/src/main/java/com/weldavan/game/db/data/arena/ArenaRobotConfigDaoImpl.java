/*
 * Singleton DAO for t_s_arena_robot: init sets the inherited select statement and a row mapper
 * that copies each column into a new ArenaRobotConfig. ArenaRobotConfigProvider.load reads the
 * rows through queryAll.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArenaRobotConfigDaoImpl extends BaseDataDaoImpl<ArenaRobotConfig> {
	
	/** 单例默认. */
	private static final ArenaRobotConfigDaoImpl DEFAULT = new ArenaRobotConfigDaoImpl();
	
	/**
	 * 获取单例默认.
	 * 
	 * @return the default
	 */
	public static ArenaRobotConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_arena_robot`";
		
		rowMapper = new RowMapper<ArenaRobotConfig>() {

			@Override
			public ArenaRobotConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Each column maps onto the setter of matching JDBC type, with getShort for levels
				// and getByte for qualities. SQL NULL numbers read as 0 and NULL strings as null,
				// and the parsed attribute array is left for init in the provider.
				ArenaRobotConfig obj = new ArenaRobotConfig();
				obj.setId(rs.getInt("id"));
				obj.setNum(rs.getInt("num"));
				obj.setMinLevel(rs.getShort("min_level"));
				obj.setMaxLevel(rs.getShort("max_level"));
				obj.setMinSpellLevel(rs.getShort("min_spell_level"));
				obj.setMaxSpellLevel(rs.getShort("max_spell_level"));
				obj.setMinPower(rs.getInt("min_power"));
				obj.setMaxPower(rs.getInt("max_power"));
				obj.setMinScore(rs.getInt("min_score"));
				obj.setMaxScore(rs.getInt("max_score"));
				obj.setMinQuality(rs.getByte("min_quality"));
				obj.setMaxQuality(rs.getByte("max_quality"));
				obj.setRoleNum(rs.getInt("role_num"));
				obj.setRoleIds(rs.getString("role_ids"));
				obj.setAttribute(rs.getString("attribute"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
