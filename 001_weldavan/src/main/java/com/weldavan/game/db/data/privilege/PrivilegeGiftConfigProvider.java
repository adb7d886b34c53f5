/*
 * Loads every privilege gift row through the DAO, parses its rewards with init, and indexes the
 * configs by id into the inherited dataMap, which getConfig reads. The map is built locally and
 * swapped in at the end of load, so getConfig keeps seeing the previous complete map until then.
 */
package com.weldavan.game.db.data.privilege;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivilegeGiftConfigProvider extends AbstractDataProvider<Integer, PrivilegeGiftConfig> {
	
	/** 默认 */
	private final static PrivilegeGiftConfigProvider DEFAULT = new PrivilegeGiftConfigProvider();
	
	public static PrivilegeGiftConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, PrivilegeGiftConfig> dataMap = new HashMap<>(0);
		
		List<PrivilegeGiftConfig> list = PrivilegeGiftConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (PrivilegeGiftConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	/**
	 * Returns the config loaded for this id, or null when no loaded row has that id.
	 */
	public PrivilegeGiftConfig getConfig(int id) {
		PrivilegeGiftConfig firstRechargeConfig = dataMap.get(id);
		if (firstRechargeConfig == null) return null;
		return firstRechargeConfig;
	}

	@Override
	public String checkData() {
		// Returns null without calling check on any loaded config.
		return null;
	}

}
