/*
 * Single shared DAO that selects every row of t_s_unit_exp and maps each one to a UnitExpConfig.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 角色经验配置
 * 
 */
public class UnitExpConfigDaoImpl extends BaseDataDaoImpl<UnitExpConfig>{
	private static final UnitExpConfigDaoImpl DEFAULT = new UnitExpConfigDaoImpl();
	public static UnitExpConfigDaoImpl getDefault(){
		return DEFAULT;
	}
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_unit_exp`";
		
		// Copies each column into the matching field. Under JDBC a SQL NULL in a numeric column
		// arrives as 0, while a NULL text column arrives as null, which UnitExpConfig.init skips.
		rowMapper = new RowMapper<UnitExpConfig>() {
			public UnitExpConfig mapRow(ResultSet rs, int row) throws SQLException {
				UnitExpConfig obj = new UnitExpConfig();
				obj.setLevel(rs.getShort("lv"));
				obj.setPlayerExp(rs.getInt("player_exp"));
				obj.setConsume(rs.getString("consume"));
				obj.setBreakType(rs.getByte("break_type"));
				obj.setBreakLevel(rs.getInt("break_level"));
				obj.setBreakConsume(rs.getString("break_consume"));
				obj.setPreachPos(rs.getInt("preach_pos"));
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
