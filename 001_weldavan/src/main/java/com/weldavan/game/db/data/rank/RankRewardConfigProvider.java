/*
 * Loads the rank reward rows into two indexes in a single pass: dataMap keyed by id, and typeMap
 * holding the lists of configs per type. Both maps are built locally and assigned together at the
 * end of load(). The type queries (getSize, getConfigs, hasType, getAllTypes) read typeMap, so
 * they need load() to have run first. checkData() validates each row through dataMap.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RankRewardConfigProvider  extends AbstractDataProvider< Integer, RankRewardConfig> {
	private static final RankRewardConfigProvider DEFAULT = new RankRewardConfigProvider();

	public static RankRewardConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * The rows are grouped by type in query order. Its lists hold the same objects as dataMap.
	 */
	private Map<Integer, List<RankRewardConfig>> typeMap;
	@Override
	public void load() {
		Map<Integer, List<RankRewardConfig>> typeMap = new HashMap<Integer, List<RankRewardConfig>>();
		Map< Integer, RankRewardConfig> dataMap = new HashMap<>(0);
		List<RankRewardConfig> list = RankRewardConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (RankRewardConfig config : list) {
				config.init();
				// If two rows share an id, only the last one stays in dataMap. Both rows still go
				// into typeMap.
				dataMap.put(config.getId(), config);
				// For example, rows a(type 1), b(type 1) and c(type 3) give {1: [a, b], 3: [c]}.
				List<RankRewardConfig> configs = typeMap.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<RankRewardConfig>();
					typeMap.put(config.getType(), configs);
				}
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		this.typeMap = typeMap;
	}

	/**
	 * A type with no rows gives 0 rather than null.
	 */
	public int getSize(int type) {
		List<RankRewardConfig> list = getConfigs(type);
		return list != null ? list.size() : 0;
	}

	/**
	 * A type with no rows gives null. The returned list is the one stored in typeMap.
	 */
	public List<RankRewardConfig> getConfigs(int type) {
		return typeMap.get(type);
	}

	public boolean hasType(int type) {
		return typeMap.containsKey(type);
	}

	/**
	 * keySet() is a view of typeMap. It stays tied to the map that was current when it was
	 * fetched, and a later load() replaces that map.
	 */
	public Set<Integer> getAllTypes() {
		return typeMap.keySet();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
	    // This goes through dataMap, so when rows share an id only the last one is checked.
	    for (RankRewardConfig config : dataMap.values()) {
	        buffer = DataCheckUtil.appendrn(buffer, config.check());
	    }
		
	    return buffer == null ? null : buffer.toString();
	}
}
