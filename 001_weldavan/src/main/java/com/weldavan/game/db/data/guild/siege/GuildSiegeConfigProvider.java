/*
 * Loads every siege config and indexes it two ways: by id in dataMap and by type in typeMap. load
 * builds both maps fresh, calling init on each row, then publishes them and sorts each type list
 * by ascending id. getConfigs serves the type lookup, and checkData gathers the per-row reports.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildSiegeConfigProvider extends AbstractDataProvider<Integer, GuildSiegeConfig> {

	private static final GuildSiegeConfigProvider DEFAULT = new GuildSiegeConfigProvider();

	public static GuildSiegeConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Type to configs of that type, sorted by id once load has finished.
	 */
	private Map<Byte, List<GuildSiegeConfig>> typeMap;

	@Override
	public void load() {
		Map<Integer, GuildSiegeConfig> dataMap = new HashMap<Integer, GuildSiegeConfig>();
		Map<Byte, List<GuildSiegeConfig>> typeMap = new HashMap<Byte, List<GuildSiegeConfig>>();
		List<GuildSiegeConfig> list = GuildSiegeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<GuildSiegeConfig> configs;
			for (GuildSiegeConfig config : list) {
				config.init();
				// When ids repeat, dataMap keeps only the last row, but the type list still gets
				// every row.
				dataMap.put(config.getId(), config);

				configs = typeMap.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<GuildSiegeConfig>();
					typeMap.put(config.getType(), configs);
				}
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		this.typeMap = typeMap;

		Comparator<GuildSiegeConfig> comparator = new Comparator<GuildSiegeConfig>() {

			@Override
			public int compare(GuildSiegeConfig o1, GuildSiegeConfig o2) {
				// Ascending id: ids 5 and 3 give 2, so 3 sorts first.
				return o1.getId() - o2.getId();
			}
		};
		for (List<GuildSiegeConfig> configs : typeMap.values()) {
			configs.sort(comparator);
		}
	}

	public List<GuildSiegeConfig> getConfigs(byte type) {
		// Returns null for a type with no rows, and otherwise the stored list itself, so changes
		// to it show up for every caller.
		return typeMap.get(type);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildSiegeConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
