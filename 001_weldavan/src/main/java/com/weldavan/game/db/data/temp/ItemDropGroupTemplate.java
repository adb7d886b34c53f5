/*
 * Picks one ItemDropConfig from a group by weight, using totalRate, the sum of the non-null drop
 * rates computed once at construction.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.drop.ItemDropConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @see ItemDropConfig
 */
public class ItemDropGroupTemplate {
	public final int groupId;
	public final ItemDropConfig[] configs;
	public final int totalRate;

	public ItemDropGroupTemplate(int groupId, ItemDropConfig[] configs) {
		this.groupId = groupId;
		this.configs = configs;

		int total = 0;
		if (configs != null) {
			for (ItemDropConfig config : configs) {
				if (config != null) {
					total += config.getDroprate();
				}
			}
		}

		this.totalRate = total;
	}
	
	public DropItem drop() {
		if (totalRate > 0) {
			// With rates [10,30,60] (total 100) and val 35: 35−10=25, then 25−30=−5<0, so the
			// second config drops.
			int val = RandomUtil.random(totalRate);

			for (ItemDropConfig config : configs) {
				if (config != null) {
					val -= config.getDroprate();
					if (val < 0) {
						int number = config.randomNum();
						return new DropItem(config.getType(), config.getItemid(), number, config.getParam());
					}
				}
			}
		}

		return null;
	}
	
	public DropItem drop(int level, int vipLevel) {
		// A limitTime of 0 excludes every config whose time limit is above 0.
		return drop(level, vipLevel, 0);
	}

	public DropItem drop(int level, int vipLevel, int limitTime) {
		if (totalRate > 0) {
			// Starts from the full total and subtracts each excluded config. If the second of
			// [10,30,60] is excluded, val falls in [0,70) and is walked over [10,60].
			int rate = totalRate;
			List<ItemDropConfig> list = new ArrayList<ItemDropConfig>();
			for (ItemDropConfig config : configs) {
				// 空配置不计入总权重
				if (config == null) {
					continue;
				}
				if (level < config.getPlayerLevel() || vipLevel < config.getVipLevel() || limitTime < config.getTimeLimit()) {
					rate -= config.getDroprate();
					continue;
				}

				list.add(config);
			}

			// Returns null when every config is filtered out or the remaining weight is not
			// positive.
			if (rate <= 0) {
				return null;
			}

			int val = RandomUtil.random(rate);
			for (ItemDropConfig config : list) {
				val -= config.getDroprate();
				if (val < 0) {
					int number = config.randomNum();
					return new DropItem(config.getType(), config.getItemid(), number, config.getParam());
				}
			}
		}

		return null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[groupId=");
		builder.append(groupId);
		builder.append(", configs=");
		builder.append(Arrays.toString(configs));
		builder.append(", totalRate=");
		builder.append(totalRate);
		builder.append("]");
		return builder.toString();
	}
}
