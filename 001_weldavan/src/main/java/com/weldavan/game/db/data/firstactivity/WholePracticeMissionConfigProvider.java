/*
 * Groups whole-practice missions by day, then by id, and counts the rows loaded. load() runs
 * init() on each row, builds the map and count locally, then assigns both fields. getConfig()
 * looks up one mission by day and id. getTotal() returns the row count from the last load, and
 * checkData() walks every row.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WholePracticeMissionConfigProvider extends
		AbstractDataProvider<Integer, Map<Integer, WholePracticeMissionConfig>> {

	private static final WholePracticeMissionConfigProvider DEFAULT = new WholePracticeMissionConfigProvider();

	public static WholePracticeMissionConfigProvider getDefault() {
		return DEFAULT;
	}
	/** 所有任务总数 */
	public int total = 0;
	@Override
	public void load() {
		Map<Integer, Map<Integer, WholePracticeMissionConfig>> dataMap = new HashMap<>(0);
		// The local total hides the field while counting, so the field changes only at the end of
		// load().
		int total = 0;
		List<WholePracticeMissionConfig> list = WholePracticeMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (WholePracticeMissionConfig config : list) {
				config.init();
				
				Map<Integer, WholePracticeMissionConfig> dayMap = dataMap.get(config.getDay());
				if(dayMap == null) {
					dayMap = new HashMap<>();
					dataMap.put(config.getDay(), dayMap);
				}
				// A repeated id within the same day overwrites the earlier row.
				dayMap.put(config.getId(), config);
				
				// The count is per row returned, so overwritten duplicates are still counted. For
				// example, two rows with day 1 and id 5 give total 2 but only one map entry.
				total+=1;
			}
		}
		this.dataMap = dataMap;
		this.total = total;
	}

	/**
	 * 根据天数和id获取任务配置
	 * @param day
	 * @param id
	 * @return
	 */
	public WholePracticeMissionConfig getConfig(int day, int id) {
		// Returns null when the day has no missions or when the id is missing for that day.
		Map<Integer, WholePracticeMissionConfig> map = dataMap.get(day);
		if (map != null) {
			return map.get(id);
		}
		return null;
	}

	/**
	 * 获取任务总数
	 * @return
	 */
	public int getTotal() {
		// Zero before the first load() and after a load that returned no rows.
		return total;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Integer, WholePracticeMissionConfig> configMap : dataMap.values()) {
			for (WholePracticeMissionConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		return buffer == null ? null : buffer.toString();
	}

}
