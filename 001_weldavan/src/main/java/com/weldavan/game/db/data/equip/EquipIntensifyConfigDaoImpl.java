/*
 * Loads every row of the intensify table through one shared instance; init sets the select
 * statement and a row mapper that copies id, quality, level and the res_num string onto a new
 * config object.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EquipIntensifyConfigDaoImpl extends BaseDataDaoImpl<EquipIntensifyConfig> {

	/**
	 * 默认对象
	 */
	private static final EquipIntensifyConfigDaoImpl DEFAULT = new EquipIntensifyConfigDaoImpl();

	public static EquipIntensifyConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_equip_intensify`";

		rowMapper = new RowMapper<EquipIntensifyConfig>() {
			@Override
			public EquipIntensifyConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EquipIntensifyConfig obj = new EquipIntensifyConfig();
				obj.setId(rs.getInt("id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setLevel(rs.getShort("level"));
				// res_num is kept as its raw string; the provider calls init on each object before
				// storing it.
				obj.setResNum(rs.getString("res_num"));
				return obj;
			}

		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
