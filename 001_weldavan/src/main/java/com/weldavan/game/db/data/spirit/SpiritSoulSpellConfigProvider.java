/*
 * Loads every spell row, initializes it, and indexes it both by row id and by spell id. Both maps
 * are built as locals and assigned to the fields only at the end of load. getSpellConfig looks up
 * a row by spell id. getSoulSpells turns a map keyed by spell id into the list of matching
 * configs.
 */
package com.weldavan.game.db.data.spirit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpiritSoulSpellConfigProvider extends AbstractDataProvider<Integer, SpiritSoulSpellConfig> {
	private static final SpiritSoulSpellConfigProvider DEFAULT = new SpiritSoulSpellConfigProvider();

	public static SpiritSoulSpellConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Maps spell id to config. It starts empty, so lookups before the first load return null.
	 */
	private Map<Integer, SpiritSoulSpellConfig> spellMap = new HashMap<Integer, SpiritSoulSpellConfig>();

	@Override
	public void load() {
		Map<Integer, SpiritSoulSpellConfig> dataMap = new HashMap<Integer, SpiritSoulSpellConfig>();
		Map<Integer, SpiritSoulSpellConfig> spellMap = new HashMap<Integer, SpiritSoulSpellConfig>();

		List<SpiritSoulSpellConfig> list = SpiritSoulSpellConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			// Rows that share a spell id all stay in dataMap under their own ids. In spellMap only
			// the last one in query order remains.
			for (SpiritSoulSpellConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				// 灵魂技能
				spellMap.put(config.getSpellId(), config);
			}
		}
		this.dataMap = dataMap;
		this.spellMap = spellMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SpiritSoulSpellConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

	/**
	 * 获取灵魂技能配置
	 * @param spellId
	 * @return
	 */
	public SpiritSoulSpellConfig getSpellConfig(int spellId) {
		return spellMap.get(spellId);
	}

	/**
	 * 获取所有魂技的配置
	 * @param spellLevelMap
	 * @return
	 */
	public List<SpiritSoulSpellConfig> getSoulSpells(Map<Integer, Short> spellLevelMap) {
		// Returns null, not an empty list, for a null or empty map, so callers must handle null.
		if (spellLevelMap == null || spellLevelMap.isEmpty()) {
			return null;
		}
		
		SpiritSoulSpellConfig config = null;
		List<SpiritSoulSpellConfig> list = new ArrayList<SpiritSoulSpellConfig>();
		// Only the keys are used; the Short values in the map are ignored. Unknown spell ids are
		// skipped, so for {101=2, 999=1} with no row for 999, the list holds just the config for
		// 101. The order follows the map's iteration order.
		for (Map.Entry<Integer, Short> entry : spellLevelMap.entrySet()) {
			config = getSpellConfig(entry.getKey());
			if (config == null) {
				continue;
			}
			list.add(config);
		}
		
		return list;
	}

}
