/*
 * Indexes reward configs by cycle, then by reward type, and picks the config that covers a rank.
 * load initializes and groups each row, then sorts every list except type 1 by maxRank. That order
 * lets getRankRewards take the first bracket that reaches the rank, while type 1 lists keep load
 * order and are matched by explicit min/max range.
 */
package com.weldavan.game.db.data.leitai;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeitaiRewardConfigProvider extends AbstractDataProvider<Integer, Map<Integer, List<LeitaiRewardConfig>>> {
	
	private static final LeitaiRewardConfigProvider DEFAULT = new LeitaiRewardConfigProvider();
	
	public static LeitaiRewardConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		Map<Integer, Map<Integer, List<LeitaiRewardConfig>>> dataMap = new HashMap<>(0);
		
		List<LeitaiRewardConfig> list = LeitaiRewardConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (LeitaiRewardConfig config : list) {
				config.init();
				
				Map<Integer, List<LeitaiRewardConfig>> map = dataMap.get(config.getCycle());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getCycle(), map);
				}
				
				List<LeitaiRewardConfig> configs = map.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<>();
					map.put(config.getType(), configs);
				}
				configs.add(config);
			}
		}
		
		// The sort must finish before the map is assigned, because the type 2 lookup depends on
		// ascending order.
		sortType2(dataMap);
		
		this.dataMap = dataMap;
	}

	/**
	 * 除类型1外，以maxRank升序排
	 * @param dataMap
	 */
	private void sortType2(Map<Integer, Map<Integer, List<LeitaiRewardConfig>>> dataMap) {
		for (Map<Integer, List<LeitaiRewardConfig>> typeMap : dataMap.values()) {
			for (Map.Entry<Integer, List<LeitaiRewardConfig>> entry : typeMap.entrySet()) {
				if (entry.getKey() == 1) {
					continue;
				}
				List<LeitaiRewardConfig> list = entry.getValue();
				Collections.sort(list, new Comparator<LeitaiRewardConfig>() {
					
					@Override
					public int compare(LeitaiRewardConfig o1, LeitaiRewardConfig o2) {
						// Ascending by maxRank: brackets ending at 10, 3 and 50 become 3, 10, 50.
						return o1.getMaxRank() - o2.getMaxRank();
					}
				});
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		return null;
	}

	/**
	 * 
	 * @param cycle
	 * @param rank 名次
	 * @param type 奖励类型
	 * @return
	 */
	public LeitaiRewardConfig getRankRewards(int cycle, int rank, int type) {
		// get returns this cycle's type map; an unknown cycle, or a type with no configs, yields
		// null.
		Map<Integer, List<LeitaiRewardConfig>> temps = get(cycle);
		if (temps == null)return null;
		
		List<LeitaiRewardConfig> configs = temps.get(type);
		if (configs == null || configs.isEmpty())return null;
		
		// For type 1 the result is the first config, in load order, whose minRank to maxRank range
		// contains the rank.
		if (type == 1) {
			for (LeitaiRewardConfig config : configs) {
				if (config.getMinRank() <= rank && config.getMaxRank() >= rank) {
					return config;
				}
			}
			
			return null;
		} else if (type == 2) {
			// For type 2 the result is the first bracket whose maxRank is at or above the rank:
			// with 3, 10 and 50, rank 7 returns the 10 bracket and rank 60 returns null.
			for (LeitaiRewardConfig config : configs) {
				if (rank <= config.getMaxRank()) {
					return config;
				}
			}
		}
		
		// Any type other than 1 or 2 ends here with null.
		return null;
	}

}
