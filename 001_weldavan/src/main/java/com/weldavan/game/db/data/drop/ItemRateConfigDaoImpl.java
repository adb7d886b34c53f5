/*
 * Maps each row of t_s_item_rate to an ItemRateConfig through a single shared instance, reading
 * every column by name into the matching setter.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ItemRateConfigDaoImpl extends BaseDataDaoImpl<ItemRateConfig> {

	private static final ItemRateConfigDaoImpl DEFAULT = new ItemRateConfigDaoImpl();

	public static ItemRateConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		super.SQL_SELECT = "select * from `t_s_item_rate`";

		rowMapper = new RowMapper<ItemRateConfig>() {
			@Override
			public ItemRateConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ItemRateConfig obj = new ItemRateConfig();
				obj.setId(rs.getInt("id"));
				// item_type and vip_level are read with getByte, and level with getShort, to match
				// the narrower field types.
				obj.setItemType(rs.getByte("item_type"));
				// getInt returns 0 for an SQL NULL, so an empty numeric column becomes 0 rather
				// than an error.
				obj.setItemId(rs.getInt("item_id"));
				obj.setDropId(rs.getInt("drop_id"));
				obj.setDropRate(rs.getInt("drop_rate"));
				obj.setMinNum(rs.getInt("min_num"));
				obj.setMaxNum(rs.getInt("max_num"));
				obj.setLevel(rs.getShort("level"));
				obj.setVipLevel(rs.getByte("vip_level"));
				obj.setNumLimit(rs.getInt("num_limit"));
				obj.setRolePractice(rs.getInt("role_practice"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
