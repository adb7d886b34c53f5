/*
 * Single shared DAO that selects every row of t_s_role_boss and maps each one to a RoleBossConfig
 * holding the raw column values.
 */
package com.weldavan.game.db.data.roleboss;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 精英信息配置
 */
public class RoleBossConfigDaoImpl extends BaseDataDaoImpl<RoleBossConfig> {
	private static final RoleBossConfigDaoImpl DEFAULT = new RoleBossConfigDaoImpl();

	public static RoleBossConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_boss`";

		// Only the stored columns are copied; the derived arrays stay null until the provider
		// calls RoleBossConfig.init. A NULL buff_id or attr_id reads as 0.
		rowMapper = new RowMapper<RoleBossConfig>() {
			public RoleBossConfig mapRow(ResultSet rs, int row) throws SQLException {
				RoleBossConfig obj = new RoleBossConfig();
				obj.setId(rs.getInt("id"));
				obj.setAttrId(rs.getInt("attr_id"));
				obj.setFormation(rs.getString("formation"));
				obj.setBaseAttribute(rs.getString("base_attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				obj.setBuffId(rs.getInt("buff_id"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] {};
	}

}
