/*
 * Reads the stage map info table with a select-all query and maps each row's id, name and map_id
 * columns into a StageMapinfoConfig through a Spring RowMapper. A single shared instance is
 * exposed through getDefault.
 */
package com.weldavan.game.db.data.stage;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class StageMapinfoConfigDaoImpl extends BaseDataDaoImpl<StageMapinfoConfig> {

	private static final StageMapinfoConfigDaoImpl DEFAULT = new StageMapinfoConfigDaoImpl();

	public static StageMapinfoConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_stage_mapinfo`";
		rowMapper = new RowMapper<StageMapinfoConfig>() {
			@Override
			public StageMapinfoConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				StageMapinfoConfig obj = new StageMapinfoConfig();
				// id and map_id are separate columns. The provider keys rows on id but searches on
				// map_id in getByMapId.
				obj.setId(rs.getInt("id"));
				obj.setName(rs.getString("name"));
				obj.setMapId(rs.getInt("map_id"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
