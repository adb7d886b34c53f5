/*
 * Maps each row of t_s_item_drop to an ItemDropConfig through a singleton. The select statement
 * and the mapper are handed to the base DAO. Every column is copied as it is, with no parsing
 * step.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ItemDropConfigDaoImpl extends BaseDataDaoImpl<ItemDropConfig> {

	private static final ItemDropConfigDaoImpl DEFAULT = new ItemDropConfigDaoImpl();

	public static ItemDropConfigDaoImpl getDefault() {
		return ItemDropConfigDaoImpl.DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_item_drop`";
		rowMapper = new RowMapper<ItemDropConfig>() {
			@Override
			public ItemDropConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ItemDropConfig obj = new ItemDropConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setItemid(rs.getInt("itemid"));
				// getShort and getByte read droprate, player_level and vip_level at the narrower
				// widths of their fields. Under JDBC, a SQL NULL in any of these numeric columns
				// reads as 0.
				obj.setDroprate(rs.getShort("droprate"));
				obj.setMinamount(rs.getInt("minamount"));
				obj.setMaxamount(rs.getInt("maxamount"));
				obj.setPlayerLevel(rs.getShort("player_level"));
				obj.setVipLevel(rs.getByte("vip_level"));
				obj.setTimeLimit(rs.getInt("time_limit"));
				obj.setParam(rs.getInt("param"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
