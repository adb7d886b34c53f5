/*
 * Caches goods configs by id and groups them by auction type into GuildAuctionGoodsPool objects.
 * load only fills dataMap, and init builds the pools from dataMap separately. init must therefore
 * run after load for getPool to reflect the loaded rows.
 */
package com.weldavan.game.db.data.guild.auction;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.GuildAuctionGoodsPool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildAuctionGoodsConfigProvider extends AbstractDataProvider<Integer, GuildAuctionGoodsConfig> {

	/**
	 * 默认实例
	 */
	private static final GuildAuctionGoodsConfigProvider DEFAULT = new GuildAuctionGoodsConfigProvider();
	
	/**
	 * 默认实例
	 * @return 默认实例
	 */
	public static GuildAuctionGoodsConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 按拍卖类型分组的拍卖池
	 */
	private Map<Byte, GuildAuctionGoodsPool> poolMap = new HashMap<>();
	
	@Override
	public void load() {
		Map<Integer, GuildAuctionGoodsConfig> dataMap = new HashMap<>(0);
		List<GuildAuctionGoodsConfig> list = GuildAuctionGoodsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildAuctionGoodsConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	/**
	 * 获取拍卖池
	 * 
	 * @param type
	 *            拍卖类型
	 * @return 拍卖池
	 */
	public GuildAuctionGoodsPool getPool(byte type) {
		// Returns null when no loaded row has this type.
		return this.poolMap.get(type);
	}

	/**
	 * 初始化拍卖池
	 */
	public void init() {
		// Built locally and assigned at the end, which replaces every pool from the previous init
		// in one step.
		final Map<Byte, GuildAuctionGoodsPool> poolMap = new HashMap<>();

		GuildAuctionGoodsPool pool = null;
		// dataMap is a HashMap, so rows are added to each pool in no fixed order.
		for (GuildAuctionGoodsConfig config : this.dataMap.values()) {
			pool = poolMap.get(config.getType());
			if (pool == null) {
				pool = new GuildAuctionGoodsPool();
				poolMap.put(config.getType(), pool);
			}
			pool.add(config);
		}

		this.poolMap = poolMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for(GuildAuctionGoodsConfig data : this.dataMap.values()){
			buffer = DataCheckUtil.appendrn(buffer, data.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
