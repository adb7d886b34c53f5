/*
 * Reads every row of the equip resonate table into EquipResonateConfig objects. init sets the
 * select statement and a row mapper that copies ten columns one to one by name. A single shared
 * instance is reached through getDefault, and the equip resonate provider calls queryAll on it
 * when it loads.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EquipResonateConfigDaoImpl extends BaseDataDaoImpl<EquipResonateConfig>{
	
	private static final EquipResonateConfigDaoImpl DEFAULT = new EquipResonateConfigDaoImpl();
	
	/**
	 * @return default
	 */
	public static EquipResonateConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		SQL_SELECT = "select * from `t_s_equip_resonate`";
		rowMapper = new RowMapper<EquipResonateConfig>() {
			
			@Override
			public EquipResonateConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EquipResonateConfig obj = new EquipResonateConfig();
				obj.setId(rs.getInt("id"));
				// type is read as a byte because the provider groups configs in a map keyed by
				// Byte and looks them up with a byte type.
				obj.setType(rs.getByte("type"));
				obj.setTargetValue(rs.getInt("target_value"));
				obj.setTargetNum(rs.getInt("target_num"));
				obj.setTargetStar(rs.getInt("target_star"));
				obj.setAttributes(rs.getString("attributes"));
				obj.setAttributesRate(rs.getString("attributes_rate"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				obj.setShowLevel(rs.getInt("show_level"));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return null;
	}
}
