/*
 * Loads all tier-attribute rows, runs init on each, and publishes them as suite → tier → config in
 * the inherited dataMap. get(suite, advance) reads that nested map and returns null when either
 * key is missing.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 机兵阶属性配置
 */
public class DivideAttributeConfigProvider extends AbstractDataProvider<Integer, Map<Integer, DivideAttributeConfig>> {

	private static final DivideAttributeConfigProvider DEFAULT = new DivideAttributeConfigProvider();

	public static DivideAttributeConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		List<DivideAttributeConfig> list = DivideAttributeConfigDaoImpl.getDefault().queryAll();

		// A null or empty result installs an empty map, so later lookups see no data rather than a
		// null map.
		if (!CollectionUtils.isEmpty(list)) {
			Map<Integer, Map<Integer, DivideAttributeConfig>> map = new HashMap<Integer, Map<Integer, DivideAttributeConfig>>();
			Map<Integer, DivideAttributeConfig> subMap = null;
			for (DivideAttributeConfig config : list) {
				// init runs here, so the softType getters have arrays to return.
				config.init();
				subMap = map.get(config.getSuite());
				if (subMap == null) {
					subMap = new HashMap<Integer, DivideAttributeConfig>();
					map.put(config.getSuite(), subMap);
				}
				// A repeated suite and tier pair keeps the row read last.
				subMap.put(config.getAdvance(), config);
			}
			dataMap = map;
		} else {
			dataMap = new HashMap<Integer, Map<Integer, DivideAttributeConfig>>(0);
		}
	}

	public DivideAttributeConfig get(int suite, int advance) {
		// The inherited single-key get supplies the suite's tier map.
		Map<Integer, DivideAttributeConfig> subMap = get(suite);
		if (subMap != null) {
			return subMap.get(advance);
		}
		return null;
	}

	@Override
	public String checkData() {
		return null;
	}
}
