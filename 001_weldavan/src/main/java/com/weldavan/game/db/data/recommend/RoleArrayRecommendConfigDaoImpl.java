/*
 * Maps each row of t_s_role_array_recommend to a RoleArrayRecommendConfig through one shared
 * instance. init sets the inherited select statement and row mapper. Only raw strings are copied
 * here; the parsed role list and resources are filled later by the config's own init.
 */
package com.weldavan.game.db.data.recommend;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * @描述： t_s_role_array_recommend -> RoleArrayRecommendConfig
 */
public class RoleArrayRecommendConfigDaoImpl extends BaseDataDaoImpl<RoleArrayRecommendConfig> {

	private static final RoleArrayRecommendConfigDaoImpl DEFAULT = new RoleArrayRecommendConfigDaoImpl();

	public static RoleArrayRecommendConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_array_recommend`";

		rowMapper = new RowMapper<RoleArrayRecommendConfig>() {
			
			@Override
			public RoleArrayRecommendConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleArrayRecommendConfig obj = new RoleArrayRecommendConfig();
				obj.setId(rs.getInt("id"));
				// The role_id column holds a comma-separated list and is stored as the raw string
				// roles.
				obj.setRoles(rs.getString("role_id"));
				obj.setReward(rs.getString("reward"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
