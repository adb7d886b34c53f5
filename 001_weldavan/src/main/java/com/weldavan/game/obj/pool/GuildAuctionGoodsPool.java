/*
 * Groups auction goods configs into buckets keyed by their day value and draws a list of goods for
 * an auction target. add files each config that has a positive goods rate under its day, and
 * random merges every bucket whose day is at or below the requested day. It then either makes
 * weighted draws or trims the merged list at random, as the target's random type selects. Bucket
 * order follows HashMap iteration, and that order is the order the weighted walk sees.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.guild.auction.GuildAuctionGoodsConfig;
import com.weldavan.game.obj.other.GuildAuctionTarget;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取拍卖物品配置管理
 */
public class GuildAuctionGoodsPool {

	private Map<Integer, GuildAuctionGoodsItem> configMap = new HashMap<Integer, GuildAuctionGoodsItem>();

	public void add(GuildAuctionGoodsConfig config) {
		if (config.getGoodsRate() <= 0) {
			return;
		}

		GuildAuctionGoodsItem item = configMap.get(config.getDay());
		if (item == null) {
			item = new GuildAuctionGoodsItem();
			configMap.put(config.getDay(), item);
		}

		item.add(config);
	}

	public List<GuildAuctionGoodsConfig> random(GuildAuctionTarget target, int day) {
		int totalRate = 0;
		List<GuildAuctionGoodsConfig> configs = new ArrayList<GuildAuctionGoodsConfig>();
		for (Map.Entry<Integer, GuildAuctionGoodsItem> entry : configMap.entrySet()) {
			// Buckets are cumulative: a request for day 3 takes the buckets for days 1, 2 and 3
			// where they exist.
			if (entry.getKey() <= day) {
				GuildAuctionGoodsItem item = entry.getValue();
				totalRate += item.getTotalRate();
				configs.addAll(item.getConfigs());
			}
		}

		if (totalRate <= 0 || configs.isEmpty()) {
			return new ArrayList<GuildAuctionGoodsConfig>();
		}

		// Type 1 makes number independent weighted draws, so the same config can be picked more
		// than once.
		if (target.getRandomType() == 1) {
			int rate = 0;

			List<GuildAuctionGoodsConfig> list = new ArrayList<GuildAuctionGoodsConfig>(target.getNumber());
			for (int i = 0; i < target.getNumber(); i++) {

				rate = RandomUtil.random(totalRate);
				for (GuildAuctionGoodsConfig config : configs) {
					// Walk example: rates 30 and 70 with a roll of 45 skip the first (45 is not
					// below 30), leaving 15, which is below 70, so the second is picked.
					if (rate < config.getGoodsRate()) {
						list.add(config);
						break;
					}
					rate -= config.getGoodsRate();
				}

			}

			return list;
		} else if (target.getRandomType() == 2) {

			// Type 2 ignores weights: random entries are removed until number remain, and a list
			// already at or under number is returned whole.
			List<GuildAuctionGoodsConfig> list = new ArrayList<GuildAuctionGoodsConfig>(configs);

			if (list.size() > target.getNumber()) {

				int num = list.size() - target.getNumber();
				while (num > 0) {
					list.remove(RandomUtil.random(list.size()));
					num--;
				}

				return list;
			} else {

				return list;
			}
		} else {
			return new ArrayList<GuildAuctionGoodsConfig>();
		}

	}
}
