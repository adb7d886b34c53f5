/*
 * A single shared DAO for t_s_role_reborn. init sets the select statement and a row mapper, which
 * copies each column into a new RoleRebornConfig through its setters. The provider's load calls
 * queryAll on this instance.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleRebornConfigDaoImpl extends BaseDataDaoImpl<RoleRebornConfig> {
	
	private static final RoleRebornConfigDaoImpl DEFAULT = new RoleRebornConfigDaoImpl();
	
	public static RoleRebornConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// 查询sql
		SQL_SELECT = "select * from `t_s_role_reborn`";
		
		// 查询字段映射
		rowMapper = new RowMapper<RoleRebornConfig>() {
			@Override
			public RoleRebornConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				// Only raw columns are copied here, so resources stays null until the provider
				// calls init on the row.
				RoleRebornConfig obj = new RoleRebornConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setQuality(rs.getByte("quality"));
				obj.setRebornQuality(rs.getByte("reborn_quality"));
				obj.setReward(rs.getString("reward"));
				obj.setReturnQuality(rs.getInt("return_quality")); 
				obj.setReturnNumber(rs.getInt("return_number"));
				return obj;
			}
		};
	}
	
	/**
	 * 查询字段，为空或长度为0查询所有字段
	 * @return
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
