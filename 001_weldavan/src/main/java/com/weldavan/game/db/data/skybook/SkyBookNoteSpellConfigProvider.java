/*
 * Indexes the note spell rows by spell id, then by level, and answers which spell id a spell turns
 * into at a given level. load rebuilds the whole index from the DAO, running init on each row
 * first. getTargeSpellId and checkData only read the map that load assigned.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookNoteSpellConfigProvider extends
		AbstractDataProvider<Integer, Map<Integer, SkyBookNoteSpellConfig>> {

	private static final SkyBookNoteSpellConfigProvider DEFAULT = new SkyBookNoteSpellConfigProvider();

	public static SkyBookNoteSpellConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// Built in a local map and assigned to dataMap at the end, so the previous map stays in
		// place until the new one is complete.
		Map<Integer, Map<Integer, SkyBookNoteSpellConfig>> dataMap = new HashMap<>(0);
		// 所有天书技能
		List<SkyBookNoteSpellConfig> list = SkyBookNoteSpellConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (SkyBookNoteSpellConfig config : list) {
				config.init();
				Map<Integer, SkyBookNoteSpellConfig> map = dataMap.get(config.getSpellId());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getSpellId(), map);
				}
				// A second row with the same spell id and level replaces the first.
				map.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	/**
	 * 获取目标法术id
	 * @param spellId
	 * @param level
	 * @return
	 */
	public int getTargeSpellId(int spellId, int level) {
		// Example: with a row for spell 1001, level 3, target 2002, the call (1001, 3) returns
		// 2002. The calls (1001, 4), an unknown spell, or a row whose target is 0 all return the
		// spell id unchanged.
		Map<Integer, SkyBookNoteSpellConfig> map = dataMap.get(spellId);
		if (map != null) {
			SkyBookNoteSpellConfig config = map.get(level);
			if (config != null && config.getTargetId() != 0) {
				return config.getTargetId();
			}
		}
		return spellId;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Integer, SkyBookNoteSpellConfig> configMap : dataMap.values()) {
			for (SkyBookNoteSpellConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}

}
