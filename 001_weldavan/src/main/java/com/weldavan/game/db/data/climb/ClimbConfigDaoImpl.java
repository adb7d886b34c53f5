/*
 * Reads every t_s_climb row and builds one ClimbConfig per row, mapping each column to the setter
 * of the same name. Callers reach it through the shared DEFAULT instance and its inherited
 * queryAll.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ClimbConfigDaoImpl extends BaseDataDaoImpl<ClimbConfig> {
	
	private static final ClimbConfigDaoImpl DEFAULT = new ClimbConfigDaoImpl();
	
	public static ClimbConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The select takes every column, and the row mapper below reads each one by name.
		SQL_SELECT = "select * from `t_s_climb`";
		
		rowMapper = new RowMapper<ClimbConfig>() {
			public ClimbConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ClimbConfig obj = new ClimbConfig();
				
				// Under JDBC, a SQL NULL in a numeric column reads as 0, while a NULL string
				// column stays null. The config's init and check then receive those values.
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setLayer(rs.getInt("layer"));
				obj.setDrop(rs.getString("drop"));
				obj.setRewards(rs.getString("rewards"));
				obj.setTarget(rs.getString("target"));
				obj.setNpc(rs.getString("npc"));
				obj.setExtraDrop(rs.getString("extra_drop"));
				obj.setRule(rs.getString("rule"));
				obj.setRewardsPool(rs.getString("rewards_pool"));
				obj.setRecommendPower(rs.getLong("recommend_power"));
				obj.setDropResource(rs.getString("drop_resource"));
				obj.setRewardsResource(rs.getString("rewards_resource"));
				obj.setPracticeId(rs.getInt("practice_id"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
