/*
 * Supplies the select statement and row mapper that the inherited DAO uses for the era plot
 * mission table; the provider reads the mapped rows through queryAll.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 时空抉择任务配置数据DAO
 * 
 * 
 */
public class EraPlotMissionConfigDaoImpl extends BaseDataDaoImpl<EraPlotMissionConfig> {
	private static final EraPlotMissionConfigDaoImpl DEFAULT = new EraPlotMissionConfigDaoImpl();
	
	public static EraPlotMissionConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_era_plot_mission`";
		rowMapper = new RowMapper<EraPlotMissionConfig>() {
			@Override
			public EraPlotMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Only stored columns are set; resources and conditionMap stay null until init is
				// called. JDBC returns 0 for SQL NULL from the int and byte getters, so an empty
				// before_id reads as 0, and getString yields null.
				EraPlotMissionConfig obj = new EraPlotMissionConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setTargetId(rs.getInt("target_id"));
				obj.setRewards(rs.getString("rewards"));
				obj.setConditions(rs.getString("conditions"));
				obj.setMapId(rs.getInt("map_id"));
				obj.setMap(rs.getInt("map"));
				obj.setChapter(rs.getInt("chapter"));
				obj.setGodWare(rs.getInt("god_ware"));
				obj.setOpen(rs.getByte("open"));
				obj.setStageId(rs.getInt("stage_id"));
				obj.setPracticeId(rs.getInt("practice_id"));
				obj.setOpenServer(rs.getInt("open_server"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
