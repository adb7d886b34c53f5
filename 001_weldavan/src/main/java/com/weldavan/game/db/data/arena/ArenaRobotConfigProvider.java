/*
 * Loads every robot row, calls init on each so its attribute array is parsed, and stores the rows
 * in dataMap keyed by id; checkData joins the check messages of all rows.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArenaRobotConfigProvider extends AbstractDataProvider<Integer, ArenaRobotConfig> {
	
	/** 单例默认. */
	private static final ArenaRobotConfigProvider DEFAULT = new ArenaRobotConfigProvider();
	
	/**
	 * 获取单例默认.
	 * 
	 * @return the default
	 */
	public static ArenaRobotConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, ArenaRobotConfig> dataMap = new HashMap<>(0);
		List<ArenaRobotConfig> list = ArenaRobotConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ArenaRobotConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		
		// dataMap is replaced only once the new map is filled; a null or empty query result leaves
		// an empty map, not null.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ArenaRobotConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return (buffer == null) ? null : buffer.toString();
	}
	
}
