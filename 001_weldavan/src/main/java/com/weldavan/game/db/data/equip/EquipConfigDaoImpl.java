/*
 * Loads every equipment row from v_s_equip through one shared instance; init sets the select
 * statement and a row mapper that copies each column onto a new EquipConfig.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EquipConfigDaoImpl extends BaseDataDaoImpl<EquipConfig> {

	/**
	 * 默认对象
	 */
	private static final EquipConfigDaoImpl DEFAULT = new EquipConfigDaoImpl();

	public static EquipConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `v_s_equip`";

		rowMapper = new RowMapper<EquipConfig>() {
			@Override
			public EquipConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Only the raw column values are set here; the parsed attribute, growth and cost
				// fields stay null until the provider calls init.
				EquipConfig obj = new EquipConfig();
				obj.setId(rs.getInt("id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setKind(rs.getByte("kind"));
				obj.setBaseAttribute(rs.getString("base_attribute"));
				obj.setExtraAttribute(rs.getString("extra_attribute"));
				obj.setExtraUp(rs.getString("extra_up"));
				obj.setLevelGrow(rs.getString("level_grow"));
				obj.setAwakeLevel(rs.getShort("awake_level"));
				obj.setAwakeId(rs.getInt("awake_id"));
				obj.setAwakeConsume(rs.getString("awake_consume"));
				obj.setAwakeStar(rs.getInt("awake_star"));
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
