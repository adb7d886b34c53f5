/*
 * Reads every t_s_map_event row into a MapEventConfig, copying map_id, event_id, sub_index,
 * func_type, sub_funcs and func_des directly. init() supplies the select statement and the row
 * mapper. Parsing of sub_funcs is left to the provider, which calls MapEventConfig.init() on each
 * row.
 */
package com.weldavan.game.db.data.map;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MapEventConfigDaoImpl extends BaseDataDaoImpl<MapEventConfig> {

	private static final MapEventConfigDaoImpl DEFAULT = new MapEventConfigDaoImpl();

	public static MapEventConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_map_event`";
		rowMapper = new RowMapper<MapEventConfig>() {
			@Override
			public MapEventConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				MapEventConfig obj = new MapEventConfig();
				obj.setMapId(rs.getInt("map_id"));
				obj.setEventId(rs.getInt("event_id"));
				obj.setSubIndex(rs.getInt("sub_index"));
				obj.setFuncType(rs.getInt("func_type"));
				obj.setSubFuncs(rs.getString("sub_funcs"));
				obj.setFuncDes(rs.getString("func_des"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
