/*
 * Maps each t_s_broadcast row onto a BroadcastConfig, copying id, type, both condition strings and
 * the pop_up flag. Parsing is left to init, which the provider calls, and one shared instance
 * comes from getDefault.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * BroadcastConfigDaoImpl, 广播表
 */
public class BroadcastConfigDaoImpl extends BaseDataDaoImpl<BroadcastConfig> {
	
	private static final BroadcastConfigDaoImpl DEFAULT = new BroadcastConfigDaoImpl();
	public static BroadcastConfigDaoImpl getDefault() { return DEFAULT; }
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_broadcast`";
		
		rowMapper =  new RowMapper<BroadcastConfig>() {
			@Override
			public BroadcastConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				BroadcastConfig obj = new BroadcastConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setCondition(rs.getString("condition"));
				obj.setSendCondition(rs.getString("send_condition"));
				// JDBC getBoolean reads 0 and SQL NULL as false.
				obj.setPopUp(rs.getBoolean("pop_up"));
				
				return obj;
			}
		};
	}
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
