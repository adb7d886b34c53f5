/*
 * Indexes recast-level configs first by equipment quality and then by recast level. load runs each
 * row's init before filing it and swaps in the finished map. getConfig looks up an exact level,
 * and getConfigByQuality finds the lowest level that reaches a given recast quality. checkData
 * walks both map levels and joins the per-row check messages.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipRecastLevelConfigProvider extends AbstractDataProvider<Byte, Map<Short, EquipRecastLevelConfig>> {

	/** 洗练配置 */
	private static final EquipRecastLevelConfigProvider DEFAULT = new EquipRecastLevelConfigProvider();

	public static EquipRecastLevelConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, Map<Short, EquipRecastLevelConfig>> dataMap = new HashMap<Byte, Map<Short, EquipRecastLevelConfig>>(0);
		List<EquipRecastLevelConfig> list = EquipRecastLevelConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EquipRecastLevelConfig e : list) {
				e.init();
				Map<Short, EquipRecastLevelConfig> map = dataMap.get(e.getEquipQuality());
				if (map == null) {
					map = new HashMap<Short, EquipRecastLevelConfig>();
					dataMap.put(e.getEquipQuality(), map);
				}
				// A repeated (equipment quality, level) pair keeps only the row read last.
				map.put(e.getLevel(), e);
			}
		}
		this.dataMap = dataMap;
	}

	/**
	 * The byte and short arguments box to Byte and Short, which match the map key types; either
	 * missing key yields null.
	 */
	public EquipRecastLevelConfig getConfig(byte equipQuality, short level) {
		Map<Short, EquipRecastLevelConfig> map = dataMap.get(equipQuality);
		if (map == null) {
			return null;
		}
		return map.get(level);
	}

	/**
	 * 按洗练结果取配置
	 * 
	 * @param equipQuality
	 *            装备品阶
	 * @param quality
	 *            洗练结果品阶
	 */
	public EquipRecastLevelConfig getConfigByQuality(byte equipQuality, byte quality) {
		Map<Short, EquipRecastLevelConfig> map = dataMap.get(equipQuality);
		if (map == null) {
			return null;
		}

		EquipRecastLevelConfig target = null;
		for (EquipRecastLevelConfig config : map.values()) {
			if (config.getQuality() == quality && (target == null || config.getLevel() < target.getLevel())) {
				target = config;
			}
		}

		return target;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Short, EquipRecastLevelConfig> map : dataMap.values()) {
			for (EquipRecastLevelConfig data : map.values()) {
				buffer = DataCheckUtil.appendrn(buffer, data.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}

}
