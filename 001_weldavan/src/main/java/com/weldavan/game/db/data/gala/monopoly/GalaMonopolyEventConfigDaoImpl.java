/*
 * Reads every row of t_s_gala_monopoly_event into GalaMonopolyEventConfig objects through one
 * shared instance, with init filling in the inherited select text and row mapper.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaMonopolyEventConfigDaoImpl extends BaseDataDaoImpl<GalaMonopolyEventConfig> {
	
	private static final GalaMonopolyEventConfigDaoImpl DEFAULT = new GalaMonopolyEventConfigDaoImpl();
	
	public static GalaMonopolyEventConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gala_monopoly_event`";
		
		// Maps the seven columns onto setters by column name, so a renamed column breaks loading;
		// derived state is left for the provider's later init call.
		rowMapper = new RowMapper<GalaMonopolyEventConfig>() {

			@Override
			public GalaMonopolyEventConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaMonopolyEventConfig obj = new GalaMonopolyEventConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setParam1(rs.getInt("param1"));
				obj.setParam2(rs.getInt("param2"));
				obj.setRate(rs.getInt("rate"));
				obj.setTips1(rs.getString("tips1"));
				obj.setTips2(rs.getString("tips2"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
