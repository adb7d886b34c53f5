/*
 * Maps each row of t_s_road_func to a RoadFuncConfig with its id, type, value, param and time
 * columns, for use by the base DAO's queryAll. One shared instance is reached through getDefault.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * [DAOImpl] 征途功能表
 */
public class RoadFuncConfigDaoImpl extends BaseDataDaoImpl<RoadFuncConfig> {


	private static final RoadFuncConfigDaoImpl DEFAULT = new RoadFuncConfigDaoImpl();
	
	public static RoadFuncConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Sets the inherited query and mapper fields before queryAll uses them.
		SQL_SELECT = "select * from `t_s_road_func`";
		rowMapper = new RowMapper<RoadFuncConfig>() {
			@Override
			public RoadFuncConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoadFuncConfig obj = new RoadFuncConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setValue(rs.getInt("value"));
				obj.setParam(rs.getString("param"));
				obj.setTime(rs.getInt("time"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
