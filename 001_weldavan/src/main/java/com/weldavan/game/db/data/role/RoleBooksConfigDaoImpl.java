/*
 * Maps every row of t_s_role_books to a RoleBooksConfig by copying id, type, role_id, camp, level
 * and attributes through setters. attributes stays a raw string until init(), which
 * RoleBooksConfigProvider.load calls.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleBooksConfigDaoImpl extends BaseDataDaoImpl<RoleBooksConfig> {

	private static final RoleBooksConfigDaoImpl DEFAULT = new RoleBooksConfigDaoImpl();

	public static RoleBooksConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_books`";

		rowMapper = new RowMapper<RoleBooksConfig>() {
			public RoleBooksConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleBooksConfig obj = new RoleBooksConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setCamp(rs.getByte("camp"));
				obj.setLevel(rs.getInt("level"));
				obj.setAttributes(rs.getString("attributes"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
