/*
 * Single shared DAO that selects every row of t_s_role_boss_grade and maps each one to a
 * RoleBossGradeConfig.
 */
package com.weldavan.game.db.data.roleboss;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 精英信息等级配置
 */
public class RoleBossGradeConfigDaoImpl extends BaseDataDaoImpl<RoleBossGradeConfig> {
	private static final RoleBossGradeConfigDaoImpl DEFAULT = new RoleBossGradeConfigDaoImpl();

	public static RoleBossGradeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_boss_grade`";

		// min_value and max_value are read as long to match the fields, and a SQL NULL in either
		// becomes 0. The derived arrays wait for the provider's init call.
		rowMapper = new RowMapper<RoleBossGradeConfig>() {
			public RoleBossGradeConfig mapRow(ResultSet rs, int row) throws SQLException {
				RoleBossGradeConfig obj = new RoleBossGradeConfig();
				obj.setId(rs.getInt("id"));
				obj.setAttrId(rs.getInt("attr_id"));
				obj.setMinValue(rs.getLong("min_value"));
				obj.setMaxValue(rs.getLong("max_value"));
				obj.setBaseAttribute(rs.getString("base_attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Returns an empty array, the same as RoleBossConfigDaoImpl.
		return new String[] {};
	}

}
