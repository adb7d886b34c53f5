/*
 * Singleton DAO mapping t_s_role_fund rows to RoleFundConfig objects with id, type, rewards and
 * collects strings. RoleFundConfigProvider loads them and groups them by type.
 */
package com.weldavan.game.db.data.fund;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleFundConfigDaoImpl extends BaseDataDaoImpl<RoleFundConfig> {

	private static final RoleFundConfigDaoImpl DEFAULT = new RoleFundConfigDaoImpl();

	public static RoleFundConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_fund`";

		rowMapper = new RowMapper<RoleFundConfig>() {

			@Override
			public RoleFundConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleFundConfig obj = new RoleFundConfig();
				
				obj.setId(rs.getInt("id"));
				// type is read as a byte, which is why the provider keys its type map by Byte and
				// getConfigs takes a byte.
				obj.setType(rs.getByte("type"));
				obj.setRewards(rs.getString("rewards"));
				obj.setCollects(rs.getString("collects"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
