/*
 * Loads the activity center rows into the inherited dataMap keyed by id, replacing the map on each
 * load. getDataMap and getDataMapSize expose that map, and checkData joins each row's check
 * message.
 */
package com.weldavan.game.db.data.activity;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**   
 * 功能简述   活动配置表
 * 
 */
public class ActivityCenterConfigProvider extends AbstractDataProvider<Integer, ActivityCenterConfig> {
	private static final ActivityCenterConfigProvider DEFAULT = new ActivityCenterConfigProvider();
	public static ActivityCenterConfigProvider getDefault() {
		return DEFAULT;
	}
	@Override
	public void load() {
		Map<Integer, ActivityCenterConfig> dataMap = new HashMap<>(0);
		List<ActivityCenterConfig> list = ActivityCenterConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ActivityCenterConfig config : list) {
				config.init();
				// A repeated id keeps only the last row read.
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ActivityCenterConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * 获取数据配置表大小
	 * 
	 * @return
	 */
	public int getDataMapSize(){
		return this.dataMap.size();
	}

	public Map<Integer, ActivityCenterConfig> getDataMap() {
		// Returns the map itself, so a caller holding it keeps the old contents after the next
		// load swaps in a new map.
		return dataMap;
	}
}
