/*
 * Indexes intensify rows by quality and then by level. load builds the two-level map and installs
 * it in one assignment. getEquipIntensifyConfig looks up one row, and getAllItems merges the costs
 * of every level up to a limit into one list.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipIntensifyConfigProvider extends AbstractDataProvider<Byte, Map<Short, EquipIntensifyConfig>> {

	private static final EquipIntensifyConfigProvider DEFAULT = new EquipIntensifyConfigProvider();

	public static EquipIntensifyConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, Map<Short, EquipIntensifyConfig>> dataMap = new HashMap<>();
		List<EquipIntensifyConfig> list = EquipIntensifyConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EquipIntensifyConfig config : list) {
				config.init();
				// The inner map for a quality is created on first use; a repeated quality and
				// level pair keeps the last row.
				Map<Short, EquipIntensifyConfig> map = dataMap.get(config.getQuality());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getQuality(), map);
				}
				map.put(config.getLevel(), config);
			}
		}

		this.dataMap = dataMap;
	}
	
	public EquipIntensifyConfig getEquipIntensifyConfig(byte quality, short level) {
		// Null when the quality is unknown or when that quality has no row for the level.
		if (dataMap.containsKey(quality)) {
			return dataMap.get(quality).get(level);
		}
		return null;
	}

	/**
	 * 合并该品质下不高于指定等级的全部消耗，品质不存在时返回null
	 */
	public List<DropItem> getAllItems(byte quality, short level) {
		if (dataMap.containsKey(quality)) {
			// A known quality yields a list, which is empty when no level is at or below the
			// limit; only an unknown quality gives null.
			List<DropItem> list = new ArrayList<>();
			Map<Short, EquipIntensifyConfig> map = dataMap.get(quality);
			for (EquipIntensifyConfig config : map.values()) {
				// The limit is inclusive: with level 3, the rows for levels 3, 2, 1 and any lower
				// level add their resources to the merged list.
				if(config.getLevel() <= level) {
					ItemUtil.mergeResToItem(list, config.getResources());
				}
			}
			return list;
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Short, EquipIntensifyConfig> configMap : dataMap.values()) {
			for (EquipIntensifyConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		return buffer == null ? null : buffer.toString();
	}

}
