/*
 * Reads every row of the t_s_role_books_reward table and turns each into a RoleBooksRewardConfig,
 * copying its five columns one for one; the parsed resources stay unset until the caller runs
 * init() on each object.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleBooksRewardConfigDaoImpl extends BaseDataDaoImpl<RoleBooksRewardConfig> {

	private static final RoleBooksRewardConfigDaoImpl DEFAULT = new RoleBooksRewardConfigDaoImpl();

	public static RoleBooksRewardConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_books_reward`";
		this.rowMapper = new RowMapper<RoleBooksRewardConfig>() {

			@Override
			public RoleBooksRewardConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Each row gets its own new object, so no two rows share state.
				RoleBooksRewardConfig obj = new RoleBooksRewardConfig();
				obj.setId(rs.getInt("id"));
				obj.setBeforeId(rs.getInt("before_id"));
				// The camp column is read as a byte to match the field, which later serves as a
				// map key in the provider.
				obj.setCamp(rs.getByte("camp"));
				obj.setNumber(rs.getInt("number"));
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
