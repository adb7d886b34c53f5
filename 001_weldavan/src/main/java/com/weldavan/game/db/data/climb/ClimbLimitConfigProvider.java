/*
 * Loads all climb limit configs, runs init on each, and indexes them by id. checkData joins each
 * config's check output. It follows the same load-then-swap pattern as the other climb providers.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClimbLimitConfigProvider extends AbstractDataProvider<Integer, ClimbLimitConfig> {
	
	private final static ClimbLimitConfigProvider DEFAULT = new ClimbLimitConfigProvider();
	
	public static ClimbLimitConfigProvider getDefault() {
	
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, ClimbLimitConfig> map = new HashMap<Integer, ClimbLimitConfig>(0);
		
		List<ClimbLimitConfig> configs = ClimbLimitConfigDaoImpl.getDefault().queryAll();
		
		if (configs != null && !configs.isEmpty()) {
			for (ClimbLimitConfig config : configs) {
				// init runs before the config is stored, so each config in the map has already
				// been initialised. A duplicate id keeps the last row.
				config.init();
				map.put(config.getId(), config);
			}
		}
		
		// When the query returns nothing, an empty map is installed.
		this.dataMap = map;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (ClimbLimitConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		// The result is null when every check returned nothing to report.
		return buffer == null ? null : buffer.toString();
	}
}
