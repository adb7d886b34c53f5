/*
 * Loads all world boss configs, parses each with init(), and keys them by id. Lookups such as
 * getNextBossId then read the resulting map.
 */
package com.weldavan.game.db.data.worldboss;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The provider of the worldboss config
 */
public class WorldBossConfigProvider extends AbstractDataProvider<Integer, WorldBossConfig> {

	private static final WorldBossConfigProvider DEFAULT = new WorldBossConfigProvider();
	
	public static WorldBossConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// The map is built locally and swapped in with one assignment, so readers see either the
		// old set or the complete new one, never a half-filled map.
		Map<Integer, WorldBossConfig> dataMap = new HashMap<Integer, WorldBossConfig>(0);
		List<WorldBossConfig> list = WorldBossConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (WorldBossConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;

		// The result stays null when every check() returns null, which is always the case for
		// WorldBossConfig.
		for (WorldBossConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * Returns id + 1 when a config with that id exists, otherwise wraps to 1. For example, with
	 * ids 1 to 3, input 2 gives 3 and input 3 gives 1. It does not check whether id 1 itself
	 * exists.
	 */
	public int getNextBossId(int id) {
		WorldBossConfig config = dataMap.get(id + 1);
		return config == null ? 1 : config.getId();
	}
}
