/*
 * Weighted pool of wine battle configs: add keeps each config with a positive rate and adds to the
 * total, and random walks the list in insertion order by weight, returning null when the total is
 * not positive.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.winebattle.WineBattleConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class WineBattlePool {
	
	private int maxRate;
	
	private List<WineBattleConfig> configs=new ArrayList<>();
	
	public void add(WineBattleConfig config) {
		if (config.getRate() <= 0) {
			return;
		}
		
		configs.add(config);
		maxRate += config.getRate();
	}
	
	public WineBattleConfig random() {
		if (maxRate <= 0) {
			return null;
		}
		
		int rate = RandomUtil.random(maxRate);
		
		for (WineBattleConfig config : configs) {
			if (rate < config.getRate()) {
				return config;
			}
			rate -= config.getRate();
		}

		return null;
	}

}
