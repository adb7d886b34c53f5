/*
 * Singleton DAO that reads every row of t_s_arena_mission and copies each one, column by column,
 * into a new ArenaMissionConfig; ArenaMissionConfigProvider.load gets the rows through queryAll.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArenaMissionConfigDaoImpl extends BaseDataDaoImpl<ArenaMissionConfig> {
	
	/** 单例默认. */
	private static final ArenaMissionConfigDaoImpl DEFAULT = new ArenaMissionConfigDaoImpl();
	
	/**
	 * 获取单例默认.
	 * 
	 * @return the default
	 */
	public static ArenaMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_arena_mission`";
		
		rowMapper = new RowMapper<ArenaMissionConfig>() {

			@Override
			public ArenaMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Copies raw columns only; resources and nextConfig stay unset until the provider
				// calls init and links the chain. A SQL NULL before_id reads as 0 through getInt,
				// which the provider treats as having no predecessor.
				ArenaMissionConfig obj = new ArenaMissionConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetNum(rs.getInt("target_num"));
				obj.setRewards(rs.getString("rewards"));
				obj.setBeforeId(rs.getInt("before_id"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
