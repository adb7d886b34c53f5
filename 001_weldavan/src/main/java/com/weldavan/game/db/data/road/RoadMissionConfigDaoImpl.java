/*
 * Loads every row of t_s_road_mission through a Spring RowMapper into RoadMissionConfig objects,
 * copying each column through its setter. The DEFAULT instance is the one
 * RoadMissionConfigProvider.load queries.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoadMissionConfigDaoImpl extends BaseDataDaoImpl<RoadMissionConfig> {

	private static final RoadMissionConfigDaoImpl DEFAULT = new RoadMissionConfigDaoImpl();

	public static RoadMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_road_mission`";

		rowMapper = new RowMapper<RoadMissionConfig>() {
			public RoadMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoadMissionConfig obj = new RoadMissionConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				// The name column is read as an int and resolved through
				// DesConfigProvider.getDesStr together with obj, so obj must exist before this
				// call.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setConditions(rs.getString("conditions"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setTime(rs.getInt("time"));
				obj.setRewards(rs.getString("rewards"));
				obj.setFuncIds(rs.getString("func_ids"));
				obj.setGiftTime(rs.getInt("gift_time"));
				obj.setNeedGuild(rs.getByte("need_guild"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
