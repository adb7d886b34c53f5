/*
 * Loads every mission row through one shared instance. The row mapper copies id, mark, groups and
 * before_id. Parsed resources and chain links are left for init() and the provider.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HaotianTowerMissionConfigDaoImpl extends BaseDataDaoImpl<HaotianTowerMissionConfig> {
	private static final HaotianTowerMissionConfigDaoImpl DEFAULT = new HaotianTowerMissionConfigDaoImpl();

	/**
	 * 获取对象
	 * @return
	 */
	public static HaotianTowerMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The select has no order by, so row order is not fixed. The provider's choice of initId
		// depends on that order when several rows have before_id 0.
		SQL_SELECT = "select * from `t_s_haotian_tower_mission`";

		rowMapper = new RowMapper<HaotianTowerMissionConfig>() {

			@Override
			public HaotianTowerMissionConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {

				HaotianTowerMissionConfig obj = new HaotianTowerMissionConfig();

				obj.setId(resultSet.getInt("id"));

				obj.setMark(resultSet.getInt("mark"));

				obj.setGroups(resultSet.getString("groups"));

				obj.setBeforeId(resultSet.getInt("before_id"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
