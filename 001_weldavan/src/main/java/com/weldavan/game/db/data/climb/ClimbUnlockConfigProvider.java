/*
 * Loads all climb unlock configs, runs init on each, and indexes them by type rather than by id.
 * Each type can therefore hold only one config. checkData joins their check results.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClimbUnlockConfigProvider extends AbstractDataProvider<Byte, ClimbUnlockConfig> {
	
	private final static ClimbUnlockConfigProvider DEFAULT = new ClimbUnlockConfigProvider();
	
	public static ClimbUnlockConfigProvider getDefault() {
	
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Byte, ClimbUnlockConfig> map = new HashMap<Byte, ClimbUnlockConfig>(0);
		
		List<ClimbUnlockConfig> configs = ClimbUnlockConfigDaoImpl.getDefault().queryAll();
		
		if (configs != null && !configs.isEmpty()) {
			for (ClimbUnlockConfig config : configs) {
				config.init();
				// Keyed by type: when two rows share a type, the later row replaces the earlier
				// one.
				map.put(config.getType(), config);
			}
		}
		
		// The map is fully built before this one assignment installs it.
		this.dataMap = map;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (ClimbUnlockConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		// ClimbUnlockConfig.check always returns null, so this is null whenever the map holds only
		// those configs.
		return buffer == null ? null : buffer.toString();
	}
}
