/*
 * Singleton loader for the strengthening table. init() sets a select of all columns and a row
 * mapper that copies each column into a new GodWareSoulConfig, and leaves parsing of consume,
 * attributes and effects to the config's init().
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodWareSoulConfigDaoImpl extends BaseDataDaoImpl<GodWareSoulConfig>{

	private static final GodWareSoulConfigDaoImpl DEFAULT = new GodWareSoulConfigDaoImpl();
	
	public static GodWareSoulConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_godware_soul`";
		
		rowMapper = new RowMapper<GodWareSoulConfig>() {

			@Override
			public GodWareSoulConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				GodWareSoulConfig obj = new GodWareSoulConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setGodwareId(rs.getInt("godware_id"));
				// stage and level are read with getShort to match their short fields, and a SQL
				// NULL reads as 0.
				obj.setStage(rs.getShort("stage"));
				obj.setLevel(rs.getShort("level"));
				obj.setConsume(rs.getString("consume"));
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
