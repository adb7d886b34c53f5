/*
 * Holds two weighted lists of adventure news event configs, a normal one and a VIP one, each with
 * a running weight total kept by add or addVip. random and randomVip each draw one config from
 * their own list while leaving out any id found in olds. The excluded weights are subtracted from
 * the total, the roll is taken over what remains, and excluded entries are skipped while walking
 * the cumulative weights, so the roll range and the walk cover the same entries.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.adventurenews.AdventureNewsEventConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class AdventureNewsEventPool {

	private int maxRate;
	private List<AdventureNewsEventConfig> configs;

	private int maxRateVip;
	private List<AdventureNewsEventConfig> configsVip;

	public AdventureNewsEventPool() {
		configs = new ArrayList<AdventureNewsEventConfig>();
		configsVip = new ArrayList<AdventureNewsEventConfig>();
	}

	public void add(AdventureNewsEventConfig config) {
		// Entries with zero or negative rate are dropped, so they neither enter the list nor
		// change maxRate.
		if (config.getRate() <= 0) {
			return;
		}

		configs.add(config);
		maxRate += config.getRate();
	}

	public void addVip(AdventureNewsEventConfig config) {
		if (config.getRate() <= 0) {
			return;
		}

		configsVip.add(config);
		maxRateVip += config.getRate();
	}

	public AdventureNewsEventConfig random(List<Integer> olds) {
		if (!configs.isEmpty()) {
			int max = this.maxRate;

			for (AdventureNewsEventConfig config : configs) {
				if (olds.contains(config.getId())) {
					max -= config.getRate();
				}
			}

			// If every entry is excluded, max falls to zero and null is returned without rolling.
			// Example: rates 30, 50, 20 with the first excluded give max 70; a roll of 40 lands on
			// the second (40 < 50), and a roll of 60 gives 60 - 50 = 10 < 20, the third.
			if (max > 0) {
				int rate = RandomUtil.random(max);

				for (AdventureNewsEventConfig config : configs) {
					if (olds.contains(config.getId())) {
						continue;
					}

					if (rate < config.getRate()) {
						return config;
					}

					rate -= config.getRate();
				}
			}

			return null;
		}

		return null;
	}

	/**
	 * Same draw as random, over the VIP list and its own total.
	 */
	public AdventureNewsEventConfig randomVip(List<Integer> olds) {
		if (!configsVip.isEmpty()) {
			int max = this.maxRateVip;

			for (AdventureNewsEventConfig config : configsVip) {
				if (olds.contains(config.getId())) {
					max -= config.getRate();
				}
			}

			if (max > 0) {
				int rate = RandomUtil.random(max);

				for (AdventureNewsEventConfig config : configsVip) {
					if (olds.contains(config.getId())) {
						continue;
					}

					if (rate < config.getRate()) {
						return config;
					}

					rate -= config.getRate();
				}
			}

			return null;
		}

		return null;
	}

	public int size() {
		return (configs == null ? 0 : configs.size());
	}

	public int sizeVip() {
		return (configsVip == null ? 0 : configsVip.size());
	}

}
