/*
 * Reads t_s_shop_goods rows into ShopGoodsConfig objects. init sets the inherited select statement
 * and a row mapper that copies all twenty-three columns by name into a fresh config. discountMap
 * and discountRate are left for ShopGoodsConfig.init to fill.
 */
package com.weldavan.game.db.data.shop;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ShopGoodsConfigDaoImpl extends BaseDataDaoImpl<ShopGoodsConfig> {

	private static final ShopGoodsConfigDaoImpl DEFAULT = new ShopGoodsConfigDaoImpl();
	
	public static final ShopGoodsConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `" + ShopGoodsConfig.TABLE + "`";
		
		rowMapper = new RowMapper<ShopGoodsConfig>() {
			
			@Override
			public ShopGoodsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ShopGoodsConfig obj = new ShopGoodsConfig();
				obj.setId(rs.getInt("id"));
				obj.setShopId(rs.getInt("shop_id"));
				// res_type, goods_type, vip_level and contract are read with getByte, and
				// adventure_level and unlock_stage with getShort, to match the field types.
				obj.setResType(rs.getByte("res_type"));
				obj.setResId(rs.getInt("res_id"));
				obj.setResNum(rs.getInt("res_num"));
				obj.setGoodsType(rs.getByte("goods_type"));
				obj.setGoodsId(rs.getInt("goods_id"));
				obj.setGoodsNum(rs.getInt("goods_num"));
				obj.setGoodsPos(rs.getInt("goods_pos"));
				obj.setBuyNum(rs.getInt("buy_num"));
				obj.setBeginLevel(rs.getInt("begin_level"));
				obj.setEndLevel(rs.getInt("end_level"));
				obj.setStageType(rs.getInt("stage_type"));
				obj.setBeginStage(rs.getInt("begin_stage"));
				obj.setEndStage(rs.getInt("end_stage"));
				obj.setVipLevel(rs.getByte("vip_level"));
				obj.setContract(rs.getByte("contract"));
				obj.setRate(rs.getInt("rate"));
				obj.setAdventureLevel(rs.getShort("adventure_level"));
				obj.setZhekou(rs.getString("zhekou"));
				obj.setUnlockType(rs.getInt("unlock_type"));
				obj.setUnlockStage(rs.getShort("unlock_stage"));
				obj.setSeason(rs.getBoolean("season"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
 
}
