/*
 * Maps each row of t_s_role_formation onto a RoleFormationConfig with four setter calls;
 * conditionItems stays null until init() parses the conditions string by its separators.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleFormationConfigDaoImpl extends BaseDataDaoImpl<RoleFormationConfig> {

	private static final RoleFormationConfigDaoImpl DEFAULT = new RoleFormationConfigDaoImpl();

	public static RoleFormationConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_formation`";
		this.rowMapper = new RowMapper<RoleFormationConfig>() {

			@Override
			public RoleFormationConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleFormationConfig obj = new RoleFormationConfig();
				obj.setType(rs.getByte("type"));

				obj.setFormationType(rs.getInt("formation_type"));

				obj.setConditions(rs.getString("conditions"));

				// getBoolean maps a stored 0 to false and 1 to true, and it returns false when the
				// column is SQL NULL.
				obj.setMercenary(rs.getBoolean("mercenary"));

				return obj;
			}

		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
