/*
 * Groups daily sign-in rows by cycle and then by day, and keeps the cycle numbers in ascending
 * order so callers can step through cycles by index. load replaces both the map and the list;
 * getNextCycle, getMaxDay and getConfig read them and return 0 or null for unknown cycles.
 */
package com.weldavan.game.db.data.sign;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日签到
 *
 */
public class DailySignConfigProvider extends AbstractDataProvider<Integer, Map<Integer, DailySignConfig>> {
	private static final DailySignConfigProvider DEFAULT = new DailySignConfigProvider();
	/**
	 * Distinct cycle values sorted ascending; empty when the table has no rows.
	 */
	private List<Integer> cycleList;

	public static DailySignConfigProvider getDefault() {
		return DEFAULT;
	}

	public void load() {
		List<Integer> cycleList = new ArrayList<>();
		Map<Integer, Map<Integer, DailySignConfig>> dataMap = new HashMap<Integer, Map<Integer, DailySignConfig>>();

		List<DailySignConfig> list = DailySignConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Integer, DailySignConfig> map = null;
			for (DailySignConfig config : list) {
				config.init();
				
				map = dataMap.get(config.getCycle());
				if (map == null) {
					map = new HashMap<Integer, DailySignConfig>();
					dataMap.put(config.getCycle(), map);
				}

				// A second row with the same cycle and day replaces the first.
				map.put(config.getDay(), config);
			}

			cycleList.addAll(dataMap.keySet());
			if (cycleList.size() > 1) {
				Collections.sort(cycleList);
			}
		}

		this.dataMap = dataMap;
		this.cycleList = cycleList;
	}

	/**
	 * Clamps index into the list: with cycles [1, 2, 3], index -1 gives 1, index 1 gives 2 and
	 * index 7 gives 3; no cycles gives 0.
	 */
	public int getNextCycle(int index) {
		if (cycleList.isEmpty()) {
			return 0;
		}
		// 小于0，为新的开始
		if (index < 0) {
			return cycleList.get(0);
		} else if (index >= cycleList.size()) {
			return cycleList.get(cycleList.size() - 1);
		} else {
			return cycleList.get(index);
		}
	}

	public int getMaxDay(int cycle) {
		 Map<Integer, DailySignConfig> map = this.dataMap.get(cycle);
		 // Counts the day entries of the cycle, so days 1, 2 and 3 give 3.
		 return map == null ? 0 : map.size();
	}

	public DailySignConfig getConfig(int cycle, int day) {
		Map<Integer, DailySignConfig> map = this.dataMap.get(cycle);
		return map == null ? null : map.get(day);
	}

	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Integer, DailySignConfig> map : dataMap.values()) {
			for (DailySignConfig config : map.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
        return buffer == null ? null : buffer.toString();
	}
	

}
