/*
 * A single shared DAO for t_s_role_train. init sets the select statement and a row mapper, which
 * copies each column into a RoleTrainConfig through its setters. The provider loads all rows from
 * here through queryAll.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleTrainConfigDaoImpl extends BaseDataDaoImpl<RoleTrainConfig> {
	
	private static final RoleTrainConfigDaoImpl DEFAULT = new RoleTrainConfigDaoImpl();	
	
	public static RoleTrainConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// 查询sql
		SQL_SELECT = "select * from `t_s_role_train`";
		
		// 查询字段映射
		rowMapper = new RowMapper<RoleTrainConfig>() {
			@Override
			public RoleTrainConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				RoleTrainConfig obj = new RoleTrainConfig();
				obj.setId(rs.getInt("id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setQualityLevel(rs.getByte("quality_level"));
				obj.setType(rs.getByte("type"));
				// streng_then is read with getFloat to match the float field.
				obj.setStrengThen(rs.getFloat("streng_then"));
				obj.setParam1(rs.getInt("param1"));
				obj.setParam2(rs.getInt("param2"));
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
