/*
 * Reads t_s_shop rows into ShopConfig objects. init sets the inherited select statement and a row
 * mapper that copies each of the eight columns into a fresh ShopConfig. priceList stays unset
 * until ShopConfig.init runs in the provider.
 */
package com.weldavan.game.db.data.shop;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ShopConfigDaoImpl extends BaseDataDaoImpl<ShopConfig> {

	private static final ShopConfigDaoImpl DEFAULT = new ShopConfigDaoImpl();
	
	public static final ShopConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `" + ShopConfig.TABLE + "`";
		
		rowMapper = new RowMapper<ShopConfig>() {
			
			@Override
			public ShopConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ShopConfig obj = new ShopConfig();
				obj.setId(rs.getInt("id"));
				obj.setFlushCycle(rs.getInt("flush_cycle"));
				// Kept as raw text here, and ShopConfig.init later turns it into priceList.
				obj.setFlushPrice(rs.getString("flush_price"));
				obj.setFlushNum(rs.getInt("flush_num"));
				obj.setFlushMax(rs.getInt("flush_max"));
				obj.setOpenType(rs.getInt("open_type"));
				obj.setOpenCondition(rs.getInt("open_condition"));
				obj.setOpenId(rs.getInt("open_id"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
 
}
