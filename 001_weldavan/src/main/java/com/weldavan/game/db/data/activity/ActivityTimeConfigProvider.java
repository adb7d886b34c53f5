/*
 * Loads activity time rows into two views built fresh on each load: the inherited dataMap keyed by
 * id, and checkMap, which groups the same objects into lists by type in query order. getCheckList
 * reads checkMap and checkData walks dataMap.
 */
package com.weldavan.game.db.data.activity;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**   
 * 功能简述   活动开启时间
 * 
 */
public class ActivityTimeConfigProvider extends AbstractDataProvider<Integer, ActivityTimeConfig> {
	private static final ActivityTimeConfigProvider DEFAULT = new ActivityTimeConfigProvider();
	public static ActivityTimeConfigProvider getDefault() {
		return DEFAULT;
	}
	
	private Map<Integer, List<ActivityTimeConfig>> checkMap;
	
	@Override
	public void load() {
		Map<Integer, ActivityTimeConfig> dataMap = new HashMap<>();
		Map<Integer, List<ActivityTimeConfig>> checkMap = new HashMap<>(0);
		
		List<ActivityTimeConfig> list = ActivityTimeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<ActivityTimeConfig> configs = null;
			for (ActivityTimeConfig config : list) {
				config.init();
				// If two rows share an id, dataMap keeps the last one, but both stay in their
				// type's list in checkMap.
				dataMap.put(config.getId(), config);
				
				configs = checkMap.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<>();
					checkMap.put(config.getType(), configs);
				}
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		this.checkMap = checkMap;
	}
	
	public List<ActivityTimeConfig> getCheckList(int type) {
		// Returns null for a type with no rows.
		return checkMap.get(type);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		// Rows dropped from dataMap by a repeated id are not checked.
		for (ActivityTimeConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
