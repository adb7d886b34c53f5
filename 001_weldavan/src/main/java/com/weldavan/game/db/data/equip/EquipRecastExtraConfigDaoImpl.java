/*
 * Defines a singleton DAO that loads every row of the recast-extra table; init sets the inherited
 * select statement and a row mapper that copies the five columns into an EquipRecastExtraConfig.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EquipRecastExtraConfigDaoImpl extends BaseDataDaoImpl<EquipRecastExtraConfig> {

	private static final EquipRecastExtraConfigDaoImpl DEFAULT = new EquipRecastExtraConfigDaoImpl();

	public static EquipRecastExtraConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_equip_recast_extra`";
		rowMapper = new RowMapper<EquipRecastExtraConfig>() {
			@Override
			public EquipRecastExtraConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				EquipRecastExtraConfig obj = new EquipRecastExtraConfig();
				obj.setId(resultSet.getInt("id"));
				// quality, num and type are read with getByte to match the config's byte fields,
				// while id and extra_attr stay int.
				obj.setQuality(resultSet.getByte("quality"));
				obj.setNum(resultSet.getByte("num"));
				obj.setType(resultSet.getByte("type"));
				obj.setExtraAttr(resultSet.getInt("extra_attr"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
