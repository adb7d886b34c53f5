/*
 * Loads all rows of t_s_guild_auction_goods as GuildAuctionGoodsConfig objects through one shared
 * instance. init sets the select statement and a row mapper, and
 * GuildAuctionGoodsConfigProvider.load reads the rows through getDefault().queryAll().
 */
package com.weldavan.game.db.data.guild.auction;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildAuctionGoodsConfigDaoImpl extends BaseDataDaoImpl<GuildAuctionGoodsConfig>{
	
	/**
	 * 默认实例
	 */
	private static final GuildAuctionGoodsConfigDaoImpl DEFAULT = new GuildAuctionGoodsConfigDaoImpl();
	
	/**
	 * 默认实例
	 * @return 默认实例
	 */
	public static GuildAuctionGoodsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from "+"`t_s_guild_auction_goods`";
		// Each column is copied by name into its setter. type, sub_type, kind, goods_type and
		// price_type are read with getByte to match the field types. Nothing is validated here;
		// check runs later from the provider's checkData.
		rowMapper = new RowMapper<GuildAuctionGoodsConfig>() {

			@Override
			public GuildAuctionGoodsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildAuctionGoodsConfig obj = new GuildAuctionGoodsConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setSubType(rs.getByte("sub_type"));
				obj.setKind(rs.getByte("kind"));
				obj.setGoodsType(rs.getByte("goods_type"));
				obj.setGoodsId(rs.getInt("goods_id"));
				obj.setGoodsNum(rs.getInt("goods_num"));
				obj.setGoodsRate(rs.getInt("goods_rate"));
				obj.setPriceType(rs.getByte("price_type"));
				obj.setPriceMin(rs.getInt("price_min"));
				obj.setPriceAdd(rs.getInt("price_add"));
				obj.setPriceMax(rs.getInt("price_max"));
				obj.setDay(rs.getInt("day"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
