/*
 * Loads every whole-practice reward config into an id-keyed map and tracks the lowest score among
 * them. load() builds both in locals and assigns the fields only at the end, so getters see either
 * the old data or the new data, never a half-built set.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T_S_WHOLE_PRACTICE_REWARD
 */
public class WholePracticeRewardConfigProvider extends AbstractDataProvider<Integer, WholePracticeRewardConfig> {

	private static final WholePracticeRewardConfigProvider DEFAULT = new WholePracticeRewardConfigProvider();

	public static WholePracticeRewardConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Stays -1 when the table returned no rows; otherwise, for example, scores 30, 10 and 20 give
	 * 10.
	 */
	private int minScore = -1;
	
	@Override
	public void load() {
		Map<Integer, WholePracticeRewardConfig> dataMap = new HashMap<>();
		int minScore = -1;
		List<WholePracticeRewardConfig> list = WholePracticeRewardConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (WholePracticeRewardConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				if (minScore < 0) {
					minScore = config.getScore();	
				} else {
					if (minScore > config.getScore()) {
						minScore = config.getScore();
					}
				}
			}

		}
		this.dataMap = dataMap;
		this.minScore = minScore;
	}

	@Override
	public String checkData() {
		return null;
	}

	public int getMinScore() {
		return minScore;
	}
}
