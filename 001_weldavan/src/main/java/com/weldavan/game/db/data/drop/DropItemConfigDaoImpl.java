/*
 * Maps each row of t_s_drop_item to a DropItemConfig through a singleton. The select statement and
 * the mapper are handed to the base DAO. The mapper copies id, type and drops, and the provider
 * runs init afterwards.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DropItemConfigDaoImpl extends BaseDataDaoImpl<DropItemConfig> {

	private static final DropItemConfigDaoImpl DEFAULT = new DropItemConfigDaoImpl();

	public static DropItemConfigDaoImpl getDefault() {
		return DropItemConfigDaoImpl.DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_drop_item`";
		rowMapper = new RowMapper<DropItemConfig>() {
			@Override
			public DropItemConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DropItemConfig obj = new DropItemConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setDrops(rs.getString("drops"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
