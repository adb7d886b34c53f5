/*
 * Loads npc data configs, calls init() on each, and indexes them both by id and by outline, then
 * level. getConfig reads the second index for an exact match.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildRelicNpcDataConfigProvider extends AbstractDataProvider<Integer, GuildRelicNpcDataConfig> {

	private static final GuildRelicNpcDataConfigProvider DEFAULT = new GuildRelicNpcDataConfigProvider();

	/** 根据外形和等级组装成map */
	private Map<Byte, Map<Short, GuildRelicNpcDataConfig>> olMap;

	public static GuildRelicNpcDataConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, Map<Short, GuildRelicNpcDataConfig>> olMap = new HashMap<>();
		Map<Integer, GuildRelicNpcDataConfig> dataMap = new HashMap<>(0);
		List<GuildRelicNpcDataConfig> list = GuildRelicNpcDataConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildRelicNpcDataConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// A repeated outline and level pair overwrites the earlier entry in olMap, while
				// both rows stay in dataMap under their ids.
				Map<Short, GuildRelicNpcDataConfig> map = olMap.get(config.getOutline());
				if (map == null) {
					map = new HashMap<>();
					olMap.put(config.getOutline(), map);
				}
				map.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
		this.olMap = olMap;
	}

	/**
	 * Exact lookup with no level fallback; returns null when the outline or the level is absent.
	 * The parameters box to Byte and Short, matching the map keys, so a caller holding an int must
	 * cast first.
	 */
	public GuildRelicNpcDataConfig getConfig(byte outline, short level) {
		Map<Short, GuildRelicNpcDataConfig> map = olMap.get(outline);
		return map == null ? null : map.get(level);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildRelicNpcDataConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
