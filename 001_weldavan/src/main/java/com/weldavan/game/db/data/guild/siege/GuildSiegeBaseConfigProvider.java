/*
 * Loads every base config and indexes it by quality. load calls init on each row, fills a fresh
 * map and then swaps it into dataMap with one assignment, so readers never see a half-filled map.
 * checkData gathers the per-row reports.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildSiegeBaseConfigProvider extends AbstractDataProvider<Byte, GuildSiegeBaseConfig> {

	private static final GuildSiegeBaseConfigProvider DEFAULT = new GuildSiegeBaseConfigProvider();

	public static GuildSiegeBaseConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, GuildSiegeBaseConfig> dataMap = new HashMap<Byte, GuildSiegeBaseConfig>(0);
		List<GuildSiegeBaseConfig> list = GuildSiegeBaseConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildSiegeBaseConfig config : list) {
				config.init();
				// Two rows with the same quality overwrite each other, and the last one queryAll
				// returns wins.
				dataMap.put(config.getQuality(), config);
			}
		}
		this.dataMap = dataMap;
	}

	public String getName(byte quality) {
		GuildSiegeBaseConfig config = dataMap.get(quality);
		// An unknown quality gives the literal text "not found!" instead of null.
		return config != null ? config.getName() : "not found!";
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildSiegeBaseConfig config : dataMap.values()) {
			// The buffer stays null until some config returns a report, so no findings gives null.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
