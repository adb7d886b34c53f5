/*
 * Reads every t_s_map row and copies map_id, map_data and map_objects straight onto a MapConfig.
 * init() supplies the select statement and the row mapper. No parsing happens here; the provider
 * calls MapConfig.init() afterwards.
 */
package com.weldavan.game.db.data.map;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MapConfigDaoImpl extends BaseDataDaoImpl<MapConfig> {

	private static final MapConfigDaoImpl DEFAULT = new MapConfigDaoImpl();

	public static MapConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_map`";
		rowMapper = new RowMapper<MapConfig>() {
			@Override
			public MapConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				MapConfig obj = new MapConfig();
				obj.setMapId(rs.getInt("map_id"));
				obj.setMapData(rs.getString("map_data"));
				obj.setMapObjects(rs.getString("map_objects"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
