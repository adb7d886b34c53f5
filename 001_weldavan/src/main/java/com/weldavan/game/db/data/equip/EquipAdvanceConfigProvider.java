/*
 * Indexes advance rows by tier and then by level, and answers single-row lookups and cumulative
 * experience totals from that two-level map. load builds the map from all rows and installs it in
 * one assignment.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipAdvanceConfigProvider extends AbstractDataProvider<Byte, Map<Short, EquipAdvanceConfig>> {

	private static final EquipAdvanceConfigProvider DEFAULT = new EquipAdvanceConfigProvider();

	public static EquipAdvanceConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, Map<Short, EquipAdvanceConfig>> dataMap = new HashMap<Byte, Map<Short, EquipAdvanceConfig>>(0);
		List<EquipAdvanceConfig> list = EquipAdvanceConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EquipAdvanceConfig config : list) {
				config.init();

				// The inner map for a tier is created the first time that tier appears; a repeated
				// tier and level pair overwrites the earlier row.
				Map<Short, EquipAdvanceConfig> amap = dataMap.get(config.getAdvance());
				if (amap == null) {
					amap = new HashMap<Short, EquipAdvanceConfig>();
					dataMap.put(config.getAdvance(), amap);
				}
				amap.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	public EquipAdvanceConfig getEquipAdvanceConfig(byte advance, short level) {
		// Returns null when either the tier or the level has no row.
		Map<Short, EquipAdvanceConfig> qmap = dataMap.get(advance);
		if (qmap != null) {
			return qmap.get(level);
		}
		return null;
	}

	// 累计从0阶到当前阶级、等级的全部经验，之前的阶级取全部等级
	public long getAllExp(byte quality, byte advance, short level) {
		long count = 0;
		// Tiers below the target count every level they hold. The target tier counts only levels
		// up to the given one, and it is skipped when that level is 0. Example: advance 1, level 2
		// sums all of tier 0, plus the tier 1 rows for levels 0 to 2 that exist. Missing tiers add
		// nothing, and a negative advance returns 0. Sums go into a long, so Integer.MAX_VALUE
		// results from getExp add up without int overflow.
		for (byte i = 0; i <= advance; i++) {
			Map<Short, EquipAdvanceConfig> qmap = dataMap.get(i);
			if (qmap != null) {
				short lv = level;
				if (i != advance) {
					lv = -1;
				} else if (lv == 0) {
					continue;
				}
				for (EquipAdvanceConfig config : qmap.values()) {
					if (lv != -1 && config.getLevel() > lv) {
						continue;
					}
					count += config.getExp(quality);
				}
			}
		}
		return count;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Short, EquipAdvanceConfig> configMap : dataMap.values()) {
			for (EquipAdvanceConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		return buffer == null ? null : buffer.toString();
	}
	

}
