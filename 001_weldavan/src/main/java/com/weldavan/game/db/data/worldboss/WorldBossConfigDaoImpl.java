/*
 * Loads every row of t_s_world_boss through the base DAO and maps each into a WorldBossConfig with
 * only its raw columns set. Parsing is left to the caller's call to init(). One shared instance is
 * exposed through getDefault().
 */
package com.weldavan.game.db.data.worldboss;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WorldBossConfigDaoImpl extends BaseDataDaoImpl<WorldBossConfig> {

	private static final WorldBossConfigDaoImpl DEFAULT = new WorldBossConfigDaoImpl();
	
	public static WorldBossConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	/**
	 * SQL_SELECT and rowMapper are fields inherited from BaseDataDaoImpl, which uses them to run
	 * the query.
	 */
	protected void init() {
		SQL_SELECT = "select * from `t_s_world_boss`";
		
		rowMapper = new RowMapper<WorldBossConfig>() {

			@Override
			public WorldBossConfig mapRow(ResultSet rs, int num) throws SQLException {
				WorldBossConfig obj = new WorldBossConfig();
				// Copies each column unchanged, so the parsed arrays on the result are still null
				// when it is returned.
				obj.setId(rs.getInt("id"));
				obj.setFormation( rs.getString("formation"));
				obj.setBaseAttribute(rs.getString("base_attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				obj.setPower(rs.getInt("power"));
				obj.setBuffId(rs.getInt("buff_id"));
				return obj;
			}
			
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
