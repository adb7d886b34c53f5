/*
 * Loads all weekly reward rows, calls `init` on each and indexes them by id. The map is built in a
 * local and assigned at the end. `getConfigs` then filters the loaded rows by type.
 */
package com.weldavan.game.db.data.godbaby;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 神娃图鉴周奖励单例Manager
 */
public class GodBabyBookWeekConfigProvider extends AbstractDataProvider<Integer, GodBabyBookWeekConfig> {

	private static final GodBabyBookWeekConfigProvider DEFAULT = new GodBabyBookWeekConfigProvider();

	public static GodBabyBookWeekConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, GodBabyBookWeekConfig> dataMap = new HashMap<Integer, GodBabyBookWeekConfig>();
		
		List<GodBabyBookWeekConfig> list = GodBabyBookWeekConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GodBabyBookWeekConfig config : list) {
				config.init();
				// A later row with the same id replaces the earlier one in the map.
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		return null;
	}

	/**
	 * 根据类型获取配置
	 */
	public List<GodBabyBookWeekConfig> getConfigs(int type) {
		// Each call scans every loaded row and returns a new list, which is empty when no row has
		// that type; its order follows `values()`.
		List<GodBabyBookWeekConfig> list = new ArrayList<GodBabyBookWeekConfig>();
		for (GodBabyBookWeekConfig config : this.values()) {
			if(config.getType() == type) {
				list.add(config);
			}
		}
		return list;
	}
}
