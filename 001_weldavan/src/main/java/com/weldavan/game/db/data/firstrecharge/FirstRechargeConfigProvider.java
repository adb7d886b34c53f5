/*
 * Loads first-recharge configs into an id-keyed map and a second map from type to that type's
 * configs in ascending day order. Both maps are built in locals inside load() and swapped in
 * together at the end, so dataMap and typeMap come from the same read. load() must run before the
 * getters, because typeMap stays null until then.
 */
package com.weldavan.game.db.data.firstrecharge;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T_S_FIRST_RECHARGE
 */
public class FirstRechargeConfigProvider extends AbstractDataProvider<Integer, FirstRechargeConfig> {

	private static final FirstRechargeConfigProvider DEFAULT = new FirstRechargeConfigProvider();

	public static FirstRechargeConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * When rows share an id, dataMap keeps only the last one, yet each of those rows still lands
	 * in its type's list.
	 */
	private Map<Integer, List<FirstRechargeConfig>> typeMap;

	@Override
	public void load() {
		Map<Integer, List<FirstRechargeConfig>> typeMap = new HashMap<>();
		Map<Integer, FirstRechargeConfig> dataMap = new HashMap<>(0);

		List<FirstRechargeConfig> list = FirstRechargeConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (FirstRechargeConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				List<FirstRechargeConfig> configs = typeMap.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<>();
					typeMap.put(config.getType(), configs);
				}
				configs.add(config);
			}
			// 将list排序
			for (List<FirstRechargeConfig> configs : typeMap.values()) {
				Collections.sort(configs, new Comparator<FirstRechargeConfig>() {
					@Override
					public int compare(FirstRechargeConfig o1, FirstRechargeConfig o2) {
						// For example, days 3, 1 and 2 within one type end up ordered 1, 2, 3.
						return o1.getDay() - o2.getDay();
					}
				});
			}
		}

		this.dataMap = dataMap;
		this.typeMap = typeMap;
	}

	/**
	 * Returns null for a type with no rows. The list returned is the provider's own list, not a
	 * copy.
	 */
	public List<FirstRechargeConfig> getConfigs(int type) {
		return typeMap.get(type);
	}

	public Map<Integer, List<FirstRechargeConfig>> getTypeMap() {
		return typeMap;
	}

	public int getTypeSize() {
		return typeMap.keySet().size();
	}

	@Override
	public String checkData() {
		return null;
	}

}
