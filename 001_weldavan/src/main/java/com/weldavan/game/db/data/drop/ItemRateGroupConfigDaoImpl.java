/*
 * Maps each row of t_s_item_rate_group to an ItemRateGroupConfig through one shared instance. init
 * sets the select text and a row mapper that reads columns by name.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ItemRateGroupConfigDaoImpl extends BaseDataDaoImpl<ItemRateGroupConfig> {

	private static final ItemRateGroupConfigDaoImpl DEFAULT = new ItemRateGroupConfigDaoImpl();

	public static ItemRateGroupConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		super.SQL_SELECT = "select * from `t_s_item_rate_group`";

		rowMapper = new RowMapper<ItemRateGroupConfig>() {
			@Override
			public ItemRateGroupConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Reads the same columns as t_s_item_rate except item_id and role_practice, which
				// this mapper does not read.
				ItemRateGroupConfig obj = new ItemRateGroupConfig();
				obj.setId(rs.getInt("id"));
				obj.setItemType(rs.getByte("item_type"));
				obj.setDropId(rs.getInt("drop_id"));
				obj.setDropRate(rs.getInt("drop_rate"));
				obj.setMinNum(rs.getInt("min_num"));
				obj.setMaxNum(rs.getInt("max_num"));
				// level uses getShort, and item_type and vip_level use getByte, to fit the field
				// types. Numeric SQL NULLs come back as 0.
				obj.setLevel(rs.getShort("level"));
				obj.setVipLevel(rs.getByte("vip_level"));
				obj.setNumLimit(rs.getInt("num_limit"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
