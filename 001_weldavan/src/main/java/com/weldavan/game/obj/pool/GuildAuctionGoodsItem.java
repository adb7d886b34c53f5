/*
 * Collects guild auction goods configs with a positive goods rate and keeps their summed rate in
 * totalRate as the range for a weighted pick.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.guild.auction.GuildAuctionGoodsConfig;

import java.util.ArrayList;
import java.util.List;

public class GuildAuctionGoodsItem {
	
	private int totalRate;
	private List<GuildAuctionGoodsConfig> configs;
	
	public GuildAuctionGoodsItem() {
		configs = new ArrayList<GuildAuctionGoodsConfig>();
	}
	
	public void add(GuildAuctionGoodsConfig config) {
		if (config.getGoodsRate() <= 0) {
			return;
		}
		
		this.configs.add(config);
		this.totalRate += config.getGoodsRate();
	}
	
	public List<GuildAuctionGoodsConfig> getConfigs() {
		return configs;
	}
	
	public int getTotalRate() {
		return totalRate;
	}

	public void setTotalRate(int totalRate) {
		this.totalRate = totalRate;
	}

	/**
	 * Replacing the list does not recompute totalRate.
	 */
	public void setConfigs(List<GuildAuctionGoodsConfig> configs) {
		this.configs = configs;
	}

}
