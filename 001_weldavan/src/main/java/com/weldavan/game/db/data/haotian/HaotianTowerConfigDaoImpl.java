/*
 * Loads every row of t_s_haotian_tower into HaotianTowerConfig objects through one shared
 * instance. init() sets a plain select and a row mapper that copies the five columns by name. The
 * config's own init() is not called here, so the parsed integral array is left for the provider.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HaotianTowerConfigDaoImpl extends BaseDataDaoImpl<HaotianTowerConfig> {
	private static final HaotianTowerConfigDaoImpl DEFAULT = new HaotianTowerConfigDaoImpl();

	/**
	 * 获取对象
	 * @return
	 */
	public static HaotianTowerConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_haotian_tower`";

		rowMapper = new RowMapper<HaotianTowerConfig>() {

			@Override
			public HaotianTowerConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {

				HaotianTowerConfig obj = new HaotianTowerConfig();

				obj.setId(resultSet.getInt("id"));

				obj.setType(resultSet.getInt("type"));

				obj.setPosNum(resultSet.getInt("pos_num"));

				obj.setIntegral(resultSet.getString("integral"));

				obj.setLayer(resultSet.getInt("layer"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
