/*
 * Loads every adventure news event row, runs init on each, and indexes all of them by id. Rows
 * with time 0 are kept apart as the default event. The rest are grouped first by type and then by
 * quality into AdventureNewsEventPool buckets, which getPool looks up.
 */
package com.weldavan.game.db.data.adventurenews;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.AdventureNewsEventPool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdventureNewsEventConfigProvider extends AbstractDataProvider<Integer, AdventureNewsEventConfig> {
	
	private final static AdventureNewsEventConfigProvider DEFAULT = new AdventureNewsEventConfigProvider();

	public static AdventureNewsEventConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Maps type to quality to pool; replaced as a whole at the end of load.
	 */
	private Map<Byte, Map<Byte, AdventureNewsEventPool>> poolMap;

	private AdventureNewsEventConfig defaultEvent;

	@Override
	public void load() {
		Map<Byte, Map<Byte, AdventureNewsEventPool>> poolMap = new HashMap<>();
		Map<Integer, AdventureNewsEventConfig> dataMap = new HashMap<>(0);
		List<AdventureNewsEventConfig> list = AdventureNewsEventConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (AdventureNewsEventConfig config : list) {
                config.init();
				dataMap.put(config.getId(), config);
				// If several rows have time 0, the last one read becomes the default; none of them
				// enter a pool.
				if(config.getTime() == 0){
					defaultEvent = config;
					continue;
				}
				Map<Byte, AdventureNewsEventPool> map = poolMap.get(config.getType());
				if(map == null){
					map = new HashMap<>();
					poolMap.put(config.getType(), map);
				}
				AdventureNewsEventPool pool = map.get(config.getQuality());
				if(pool == null){
					pool = new AdventureNewsEventPool();
					map.put(config.getQuality(), pool);
				}
				pool.add(config);
			}
		}
		this.dataMap = dataMap;
		this.poolMap = poolMap;
	}

	public AdventureNewsEventPool getPool(byte type, byte quality){
		Map<Byte, AdventureNewsEventPool> map = poolMap.get(type);
		// Null when either the type or the quality has no bucket.
		return map == null ? null : map.get(quality);
	}
	public AdventureNewsEventConfig getDefaultEvent() {
		return defaultEvent;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (AdventureNewsEventConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
