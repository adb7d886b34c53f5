/*
 * Holds the equip resonate configs by id and, per type, in a list sorted by the configs' own
 * ordering, and works out which configs a set of equipment values qualifies for. load reads all
 * rows through the DAO, runs each config's init, builds both maps locally and only then assigns
 * the fields. getConfigs takes the first qualifying entry per type in that sorted order, while
 * getConfig scans one type and keeps the qualifying entry with the highest target value.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipResonateConfigProvider extends AbstractDataProvider<Integer, EquipResonateConfig> {
	private static final EquipResonateConfigProvider DEFAULT = new EquipResonateConfigProvider();

	/**
	 * @return default
	 */
	public static EquipResonateConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Type to its configs, sorted in load; getConfigs relies on that order to pick an entry.
	 */
	private Map<Byte, List<EquipResonateConfig>> sortMap;

	@Override
	public void load() {
		Map<Byte, List<EquipResonateConfig>> sortMap = new HashMap<>();
		Map<Integer, EquipResonateConfig> dataMap = new HashMap<Integer, EquipResonateConfig>(0);
		List<EquipResonateConfig> list = EquipResonateConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<EquipResonateConfig> sortList;
			for (EquipResonateConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				sortList = sortMap.get(config.getType());
				if (sortList == null) {
					sortList = new ArrayList<>();
					sortMap.put(config.getType(), sortList);
				}
				sortList.add(config);
			}
		}
		this.dataMap = dataMap;
		for (List<EquipResonateConfig> configs : sortMap.values()) {
			// The order comes from EquipResonateConfig's own comparison, so changing it changes
			// which config getConfigs returns.
			Collections.sort(configs);
		}
		this.sortMap = sortMap;
	}

	/**
	 * For each type, the given values are reduced to their minimum and their count. A config
	 * qualifies when its target value is at most the minimum, its target num at most the count,
	 * and its target star at most awake. Types with no configs or an empty value list are skipped.
	 * Example: values [5, 3, 8] and awake 2 give min 3 and count 3, so a config with value 3, num
	 * 2, star 1 matches.
	 */
	public List<EquipResonateConfig> getConfigs(Map<Byte, List<Integer>> resonateMap, int awake) {
		List<EquipResonateConfig> configs = new ArrayList<>();
		for (Map.Entry<Byte, List<Integer>> entry : resonateMap.entrySet()) {
			List<EquipResonateConfig> list = sortMap.get(entry.getKey());
			if (list != null && !entry.getValue().isEmpty()) {
				int min = Collections.min(entry.getValue());
				// A single zero or negative value drops the whole type.
				if (min <= 0) {
					continue;
				}
				// first matching config in sorted order
				for (EquipResonateConfig config : list) {
					if (config.getTargetValue() <= min && config.getTargetNum() <= entry.getValue().size()
							&& config.getTargetStar() <= awake) {
						configs.add(config);
						break;
					}
				}
			}
		}
		return configs;
	}

	/**
	 * Returns null when size or minValue is not positive, the type is unknown, or nothing
	 * qualifies. Entries whose target num or value is not positive are ignored, and on equal
	 * target values the earlier entry stays. Example: size 4, minValue 10, with candidates value
	 * 5/num 2 and value 8/num 3, the value 8 entry wins.
	 */
	public EquipResonateConfig getConfig(byte type, int size, int minValue) {
		if (size > 0 && minValue > 0) {
			List<EquipResonateConfig> sortList = sortMap.get(type);
			if (sortList != null && !sortList.isEmpty()) {
				EquipResonateConfig target = null;
				for (EquipResonateConfig config : sortList) {
					if (config.getTargetNum() > 0 && config.getTargetValue() > 0 && config.getTargetNum() <= size && config.getTargetValue() <= minValue) {
						if (target == null) {
							target = config;
						} else if (target.getTargetValue() < config.getTargetValue()) {
							target = config;
						}
					}
				}
				return target;
			}
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EquipResonateConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
