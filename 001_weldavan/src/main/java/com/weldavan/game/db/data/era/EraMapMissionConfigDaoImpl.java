/*
 * Reads the t_s_era_map_mission table into EraMapMissionConfig objects. init stores a select-all
 * query and a row mapper in inherited fields, and EraMapMissionConfigProvider.load gets the rows
 * through the shared DEFAULT instance's queryAll.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 时代地图任务
 *
 */
public class EraMapMissionConfigDaoImpl extends BaseDataDaoImpl<EraMapMissionConfig> {

	/**
	 * Created once when the class loads, and getDefault hands this same instance to every caller.
	 */
	private static final EraMapMissionConfigDaoImpl DEFAULT = new EraMapMissionConfigDaoImpl();

	public static EraMapMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_era_map_mission`";

		rowMapper = new RowMapper<EraMapMissionConfig>() {
			@Override
			public EraMapMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraMapMissionConfig obj = new EraMapMissionConfig();
				// getInt yields 0 for a SQL NULL, so an empty column becomes 0 rather than an
				// error.
				obj.setId(rs.getInt("id"));
				obj.setMapId(rs.getInt("map_id"));
				obj.setMaxNum(rs.getInt("max_num"));
				obj.setPec(rs.getInt("pec"));
				return obj;
			}
		};
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
}
