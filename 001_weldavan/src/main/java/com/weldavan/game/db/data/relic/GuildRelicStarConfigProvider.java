/*
 * Loads relic star-upgrade rows and indexes them first by relic type and then by star, so each
 * type has its own star table. load builds a new two-level map, calls init on every row, and
 * publishes the map in one assignment. getStar turns a death count into a star by finding the row
 * with the highest death threshold not above that count. getByResult looks a row up by star, and
 * checkData joins every row's check message.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [DBTable] 神器升星配置Provider
 */
public class GuildRelicStarConfigProvider extends
		AbstractDataProvider<Byte, Map<Byte, GuildRelicStarConfig>> {
	
	private static final GuildRelicStarConfigProvider DEFAULT = new GuildRelicStarConfigProvider();
	
	public static GuildRelicStarConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// The map is built locally and assigned only at the end, so a reload replaces the whole
		// table at once.
		Map<Byte, Map<Byte, GuildRelicStarConfig>> dataMap = new HashMap<>(0);
		List<GuildRelicStarConfig> list = GuildRelicStarConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			Map<Byte, GuildRelicStarConfig> map = null;
			for (GuildRelicStarConfig config : list) {
				config.init();
				map = dataMap.get(config.getType());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getType(), map);
				}
				// A later row with the same type and star replaces the earlier one.
				map.put(config.getStar(), config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**
	 * 根据死亡次数获取星级（无匹配配置时为1，无该类型配置时为0）
	 */
	public byte getStar(byte relicType, int dieNum) {
		Map<Byte, GuildRelicStarConfig> map = dataMap.get(relicType);
		if (map == null || map.isEmpty()) {
			return 0;
		}
		// Holds the row with the largest dieNum still at or below the given count; rows with star
		// 0 are never candidates. Example: thresholds 0, 5 and 10 for stars 1, 2 and 3 with dieNum
		// 7 give star 2, while dieNum 10 returns star 3 at once through the exact match.
		GuildRelicStarConfig maxConfig = null;
		for (GuildRelicStarConfig config : map.values()) {
			if (config.getStar() > 0 && config.getDieNum() <= dieNum) {
				if (config.getDieNum() == dieNum) {
					return config.getStar();
				}
				// When two thresholds are equal, the row met first in map order is kept.
				if (maxConfig != null && maxConfig.getDieNum() >= config.getDieNum()) {
					continue;
				}
				maxConfig = config;
			}
		}
		if (maxConfig == null) {
			return (byte) 1;
		}
		return maxConfig.getStar();
	}
	
	/**
	 * 通过星级获取升星结果配置
	 */
	public GuildRelicStarConfig getByResult(byte relicType, byte star) {
		Map<Byte, GuildRelicStarConfig> map = dataMap.get(relicType);
		if (map == null || map.isEmpty()) {
			return null;
		}
		// Every non-positive star is looked up under key 0.
		if (star <= 0) {
			return map.get((byte) 0);
		}
		return map.get(star);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for (Map<Byte, GuildRelicStarConfig> map : dataMap.values()) {
			for (GuildRelicStarConfig config : map.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		return buffer == null ? null : buffer.toString();
	}

}
