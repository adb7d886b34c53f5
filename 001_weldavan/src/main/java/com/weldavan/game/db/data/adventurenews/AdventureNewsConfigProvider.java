/*
 * Loads all adventure news rows through the DAO singleton, runs init on each, and indexes them by
 * level for lookup through the base provider.
 */
package com.weldavan.game.db.data.adventurenews;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdventureNewsConfigProvider extends AbstractDataProvider<Short, AdventureNewsConfig> {
	
	private final static AdventureNewsConfigProvider DEFAULT = new AdventureNewsConfigProvider();

	public static AdventureNewsConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// Built in a local map and assigned at the end, so readers keep the previous map until
		// loading finishes. A later row with the same level replaces an earlier one.
		Map<Short, AdventureNewsConfig> dataMap = new HashMap<Short, AdventureNewsConfig>(0);
		List<AdventureNewsConfig> list = AdventureNewsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (AdventureNewsConfig config : list) {
                config.init();
				dataMap.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (AdventureNewsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
