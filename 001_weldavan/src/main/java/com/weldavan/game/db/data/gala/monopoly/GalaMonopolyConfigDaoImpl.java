/*
 * Loads every row of the t_s_gala_monopoly table into GalaMonopolyConfig objects through one
 * shared instance, with init filling in the inherited select text and row mapper.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaMonopolyConfigDaoImpl extends BaseDataDaoImpl<GalaMonopolyConfig> {
	
	private static final GalaMonopolyConfigDaoImpl DEFAULT = new GalaMonopolyConfigDaoImpl();
	
	public static GalaMonopolyConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gala_monopoly`";
		
		// Copies only the raw column values; the parsed fields such as rewardArray stay empty
		// until the provider calls init on each object.
		rowMapper = new RowMapper<GalaMonopolyConfig>() {

			@Override
			public GalaMonopolyConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaMonopolyConfig obj = new GalaMonopolyConfig();
				obj.setId(rs.getInt("id"));
				obj.setBeginNum(rs.getInt("begin_num"));
				obj.setEndNum(rs.getInt("end_num"));
				obj.setRewards(rs.getString("rewards"));
				obj.setEventNums(rs.getString("event_nums"));
				obj.setRandomRewards(rs.getString("random_rewards"));
				obj.setStallRewards(rs.getString("stall_rewards"));
				obj.setFixedPos(rs.getString("fixed_pos"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
