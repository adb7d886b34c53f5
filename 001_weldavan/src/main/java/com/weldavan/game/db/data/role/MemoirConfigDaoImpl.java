/*
 * Reads every row of t_s_memoir into MemoirConfig objects, copying id, type, target_type and
 * target_param through setters. MemoirConfigProvider.load queries the DEFAULT instance.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MemoirConfigDaoImpl extends BaseDataDaoImpl<MemoirConfig> {
	
	private static final MemoirConfigDaoImpl DEFAULT = new MemoirConfigDaoImpl();
	
	public static MemoirConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_memoir`";
		
		rowMapper = new RowMapper<MemoirConfig>() {
			public MemoirConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				MemoirConfig obj = new MemoirConfig();
				// Only these four columns are copied; any other column in the select * result is
				// ignored.
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetParam(rs.getInt("target_param"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
