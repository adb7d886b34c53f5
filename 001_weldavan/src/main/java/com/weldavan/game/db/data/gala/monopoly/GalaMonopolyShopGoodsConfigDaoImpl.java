/*
 * Loads every row of the t_s_gala_monopoly_shop_goods table as GalaMonopolyShopGoodsConfig
 * objects. init sets the select statement and a row mapper that copies eight columns into setters.
 * GalaMonopolyShopGoodsConfigProvider.load reaches the shared instance through getDefault and
 * calls queryAll on it.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 数据访问实现
 * GalaMonopolyShopGoodsConfigDaoImpl
 *
 */
public class GalaMonopolyShopGoodsConfigDaoImpl extends
		BaseDataDaoImpl<GalaMonopolyShopGoodsConfig> {

	/** 默认的 */
	private static final GalaMonopolyShopGoodsConfigDaoImpl DEFAULT = new GalaMonopolyShopGoodsConfigDaoImpl();
	
	/**
	 * 获取默认
	 * @return 默认数据访问
	 */
	public static GalaMonopolyShopGoodsConfigDaoImpl getDefault() {
		// The same eagerly created instance is returned on every call.
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gala_monopoly_shop_goods`";
		rowMapper = new RowMapper<GalaMonopolyShopGoodsConfig>() {
			@Override
			public GalaMonopolyShopGoodsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaMonopolyShopGoodsConfig obj = new GalaMonopolyShopGoodsConfig();
				obj.setId(rs.getInt("id"));
				// res_type and item_type are read with getByte, unlike the int columns around
				// them.
				obj.setResType(rs.getByte("res_type"));
				obj.setResNum(rs.getInt("res_num"));
				obj.setItemType(rs.getByte("item_type"));
				obj.setItemId(rs.getInt("item_id"));
				obj.setItemNum(rs.getInt("item_num"));
				obj.setRate(rs.getInt("rate"));
				// discounts is stored as the raw column string.
				obj.setDiscounts(rs.getString("discounts"));

				return obj;
			}
		};
	}
 
	@Override
	protected String[] getSelectColumns(){
		return null;
	}
}
