/*
 * Defines a singleton DAO that reads every row of the equipment-intensify-open table into
 * EquipIntensifyOpenConfig objects, where init sets the inherited SQL_SELECT and rowMapper fields
 * so each row becomes one config carrying its level and practice id.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EquipIntensifyOpenConfigDaoImpl extends BaseDataDaoImpl<EquipIntensifyOpenConfig> {

	private static final EquipIntensifyOpenConfigDaoImpl DEFAULT = new EquipIntensifyOpenConfigDaoImpl();

	public static EquipIntensifyOpenConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_equip_intensify_open`";
		rowMapper = new RowMapper<EquipIntensifyOpenConfig>() {
			@Override
			public EquipIntensifyOpenConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				EquipIntensifyOpenConfig obj = new EquipIntensifyOpenConfig();
				// The level column is read as a short to match the config's setter, and
				// practice_id is read as an int.
				obj.setLevel(resultSet.getShort("level"));
				obj.setPracticeId(resultSet.getInt("practice_id"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
