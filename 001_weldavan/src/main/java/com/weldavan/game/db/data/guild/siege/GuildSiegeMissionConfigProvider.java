/*
 * Loads every mission config and indexes it by id in dataMap and by target type in targetTypeMap.
 * load builds both maps fresh, calling init on each row, then swaps them in. Each type list keeps
 * the order queryAll returned, with no sorting. getConfigs serves the type lookup, and checkData
 * gathers the per-row reports.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildSiegeMissionConfigProvider extends AbstractDataProvider<Integer, GuildSiegeMissionConfig> {

	private static final GuildSiegeMissionConfigProvider DEFAULT = new GuildSiegeMissionConfigProvider();

	public static GuildSiegeMissionConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Target type to missions of that type, in query order.
	 */
	private Map<Integer, List<GuildSiegeMissionConfig>> targetTypeMap;

	@Override
	public void load() {
		Map<Integer, GuildSiegeMissionConfig> dataMap = new HashMap<Integer, GuildSiegeMissionConfig>(0);
		Map<Integer, List<GuildSiegeMissionConfig>> targetTypeMap = new HashMap<Integer, List<GuildSiegeMissionConfig>>();
		List<GuildSiegeMissionConfig> list = GuildSiegeMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<GuildSiegeMissionConfig> configs;
			for (GuildSiegeMissionConfig config : list) {
				config.init();
				// When ids repeat, the last row wins here, but every row still goes into its type
				// list.
				dataMap.put(config.getId(), config);

				configs = targetTypeMap.get(config.getTargetType());
				if (configs == null) {
					configs = new ArrayList<GuildSiegeMissionConfig>();
					targetTypeMap.put(config.getTargetType(), configs);
				}
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		// dataMap and targetTypeMap are assigned one after the other.
		this.targetTypeMap = targetTypeMap;
	}

	public List<GuildSiegeMissionConfig> getConfigs(int targetType) {
		// Returns null for a type with no rows, and otherwise the stored list itself, which
		// callers share.
		return targetTypeMap.get(targetType);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildSiegeMissionConfig config : dataMap.values()) {
			// The buffer stays null until some mission reports a problem, so no findings gives
			// null.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
