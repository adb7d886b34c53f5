/*
 * Defines a singleton DAO that loads every row of the recast-level table; init sets the inherited
 * select statement and a row mapper that copies all fourteen columns into an
 * EquipRecastLevelConfig through its setters. The mapper copies the text columns (consumes, rate,
 * base_attr1 to base_attr8) unparsed. The config's own init parses them when the provider loads
 * the rows.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EquipRecastLevelConfigDaoImpl extends BaseDataDaoImpl<EquipRecastLevelConfig> {

	private static final EquipRecastLevelConfigDaoImpl DEFAULT = new EquipRecastLevelConfigDaoImpl();

	public static EquipRecastLevelConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_equip_recast_level`";
		rowMapper = new RowMapper<EquipRecastLevelConfig>() {
			@Override
			public EquipRecastLevelConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				EquipRecastLevelConfig obj = new EquipRecastLevelConfig();
				obj.setId(resultSet.getInt("id"));
				// equip_quality and quality are read as bytes and level as a short, to match the
				// config fields that are later used as map keys.
				obj.setEquipQuality(resultSet.getByte("equip_quality"));
				obj.setQuality(resultSet.getByte("quality"));
				obj.setLevel(resultSet.getShort("level"));
				// These strings stay raw here; resources, weights and attribute arrays exist only
				// after the config's init runs.
				obj.setConsumes(resultSet.getString("consumes"));
				obj.setRate(resultSet.getString("rate"));
				obj.setBaseAttr1(resultSet.getString("base_attr1"));
				obj.setBaseAttr2(resultSet.getString("base_attr2"));
				obj.setBaseAttr3(resultSet.getString("base_attr3"));
				obj.setBaseAttr4(resultSet.getString("base_attr4"));
				obj.setBaseAttr5(resultSet.getString("base_attr5"));
				obj.setBaseAttr6(resultSet.getString("base_attr6"));
				obj.setBaseAttr7(resultSet.getString("base_attr7"));
				obj.setBaseAttr8(resultSet.getString("base_attr8"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
