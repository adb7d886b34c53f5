/*
 * Supplies the select over t_s_goods_gift_pack and a row mapper that copies id, goods and
 * select_count into a new GoodsGiftPackConfig. The resources array is left unset here; it is
 * filled when the provider later calls init on each row.
 */
package com.weldavan.game.db.data.goods;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 数据dao
 * 
 */

public class GoodsGiftPackConfigDaoImpl extends BaseDataDaoImpl<GoodsGiftPackConfig> {

	private static final GoodsGiftPackConfigDaoImpl DEFAULT = new GoodsGiftPackConfigDaoImpl();

	public static GoodsGiftPackConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		StringBuilder builder = new StringBuilder();
		builder.append("select * from `t_s_goods_gift_pack`");
		SQL_SELECT = builder.toString();
		
		rowMapper = new RowMapper<GoodsGiftPackConfig>() {
			@Override
			public GoodsGiftPackConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GoodsGiftPackConfig obj = new GoodsGiftPackConfig();
				obj.setId(rs.getInt("id"));
				obj.setGoods(rs.getString("goods"));
				obj.setSelectCount(rs.getInt("select_count"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
