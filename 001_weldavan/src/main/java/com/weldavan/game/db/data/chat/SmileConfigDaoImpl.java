/*
 * Reads every row of t_s_smile and maps only id and name onto SmileConfig objects; any other
 * columns the select returns are ignored. The shared instance comes from getDefault.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * SmileConfigDaoImpl, 表情表
 */
public class SmileConfigDaoImpl extends BaseDataDaoImpl<SmileConfig> {
	
	private static final SmileConfigDaoImpl DEFAULT = new SmileConfigDaoImpl();
	public static SmileConfigDaoImpl getDefault() { return DEFAULT; }
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_smile`";
		
		rowMapper =  new RowMapper<SmileConfig>() {
			@Override
			public SmileConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SmileConfig obj = new SmileConfig();
				obj.setId(rs.getInt("id"));
				obj.setName(rs.getString("name"));
				
				return obj;
			}
		};
	}
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
