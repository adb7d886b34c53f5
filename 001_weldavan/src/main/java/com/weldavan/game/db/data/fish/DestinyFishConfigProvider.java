/*
 * Indexes destiny-fish configs in two levels, first by stage and then by type, so getConfig(stage,
 * type) finds one entry in two lookups. load() fills a fresh nested map and replaces dataMap in
 * one assignment. checkData() walks every loaded config and joins the problems their check() calls
 * report.
 */
package com.weldavan.game.db.data.fish;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T_S_DESTINY_FISH
 */
public class DestinyFishConfigProvider extends AbstractDataProvider<Integer, Map<Integer, DestinyFishConfig>> {

	private static final DestinyFishConfigProvider DEFAULT = new DestinyFishConfigProvider();

	public static DestinyFishConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, Map<Integer, DestinyFishConfig>> dataMap = new HashMap<>(0);

		List<DestinyFishConfig> list = DestinyFishConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DestinyFishConfig config : list) {
				config.init();

				Map<Integer, DestinyFishConfig> stageMap = dataMap.get(config.getStage());
				if (stageMap == null) {
					stageMap = new HashMap<Integer, DestinyFishConfig>();
					dataMap.put(config.getStage(), stageMap);
				}

				// A second row with the same stage and type replaces the first.
				stageMap.put(config.getType(), config);
			}
		}

		this.dataMap = dataMap;
	}

	public DestinyFishConfig getConfig(int stage, int type) {
		// Null comes back when either the stage or the type has no row.
		Map<Integer, DestinyFishConfig> map = dataMap.get(stage);
		if (map != null) {
			return map.get(type);
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Integer, DestinyFishConfig> configMap : dataMap.values()) {
			for (DestinyFishConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		// The result is null when appendrn never produced a buffer.
		return buffer == null ? null : buffer.toString();
	}

}
