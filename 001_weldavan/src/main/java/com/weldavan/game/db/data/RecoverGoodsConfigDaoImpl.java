/*
 * Reads all rows of t_s_recover_goods and maps each column one-to-one onto a RecoverGoodsConfig.
 * The price string is stored unparsed; RecoverGoodsConfigProvider calls init on each object
 * afterwards to split it.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 物品回收配置表
 */
public class RecoverGoodsConfigDaoImpl extends BaseDataDaoImpl<RecoverGoodsConfig> {

	private static final RecoverGoodsConfigDaoImpl DEFAULT = new RecoverGoodsConfigDaoImpl();

	public static RecoverGoodsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_SELECT = "select * from `t_s_recover_goods`";
		this.rowMapper = new RowMapper<RecoverGoodsConfig>() {
			public RecoverGoodsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RecoverGoodsConfig obj = new RecoverGoodsConfig();
        		obj.setId(rs.getInt("id"));
        		obj.setGoodsId(rs.getInt("goods_id"));
        		obj.setGoodsNum(rs.getInt("goods_num"));
        		obj.setMaxNum(rs.getInt("max_num"));
        		// price_type is read with getByte to match the byte field that check validates.
        		obj.setPriceType(rs.getByte("price_type"));
        		obj.setPrice(rs.getString("price"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
