/*
 * Loads every map config, parses each one's objects with init(), and stores the configs by map id.
 * The old dataMap is replaced only after the new one is complete. checkData gathers each config's
 * check() result through DataCheckUtil.appendrn.
 */
package com.weldavan.game.db.data.map;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapConfigProvider extends AbstractDataProvider<Integer, MapConfig> {

	private static final MapConfigProvider DEFAULT = new MapConfigProvider();

	public static MapConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, MapConfig> dataMap = new HashMap<Integer, MapConfig>();

		List<MapConfig> list = MapConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (MapConfig config : list) {
				config.init();
				// If a map id repeats, the last row returned is kept.
				dataMap.put(config.getMapId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (MapConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
