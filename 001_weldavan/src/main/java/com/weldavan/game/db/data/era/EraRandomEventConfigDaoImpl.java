/*
 * Supplies the inherited DAO with a select over the random event table and a row mapper for it.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 时空随机事件配置数据DAO
 * 
 * 
 */
public class EraRandomEventConfigDaoImpl extends BaseDataDaoImpl<EraRandomEventConfig> {
	private static final EraRandomEventConfigDaoImpl DEFAULT = new EraRandomEventConfigDaoImpl();
	
	public static EraRandomEventConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_era_random_event`";
		rowMapper = new RowMapper<EraRandomEventConfig>() {
			@Override
			public EraRandomEventConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Only the three stored columns are copied; objectResArray is left for init. Under
				// JDBC a NULL event_id reads as 0, and a NULL object_res reads as null.
				EraRandomEventConfig obj = new EraRandomEventConfig();
				obj.setEventId(rs.getInt("event_id"));
				obj.setObjectRes(rs.getString("object_res"));
				obj.setObjectType(rs.getInt("object_type"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
