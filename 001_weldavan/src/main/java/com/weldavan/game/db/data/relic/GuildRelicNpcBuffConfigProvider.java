/*
 * Loads npc buff configs by id, calls init() on each, and records the highest level seen as
 * maxLevel. getByLevel answers level lookups from the same dataMap.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公会遗迹：博物馆npc属性加成，如果没有对应等级的配置，则去取当前等级的上一个有配置的等级
 */
public class GuildRelicNpcBuffConfigProvider extends AbstractDataProvider<Integer, GuildRelicNpcBuffConfig>{

	private static final GuildRelicNpcBuffConfigProvider DEFAULT = new GuildRelicNpcBuffConfigProvider();
	
	private short maxLevel;
	
	public static GuildRelicNpcBuffConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// Starts at 0, so an empty table, or one with only negative levels, gives maxLevel 0.
		short maxLevel = 0;
		Map<Integer, GuildRelicNpcBuffConfig> dataMap = new HashMap<>(0);
		List<GuildRelicNpcBuffConfig> list = GuildRelicNpcBuffConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildRelicNpcBuffConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				if (maxLevel < config.getLevel()) {
					maxLevel = config.getLevel();
				}
			}
		}
		this.dataMap = dataMap;
		this.maxLevel = maxLevel;
	}
	
	/**
	 * Linear scan: an exact level match returns at once; otherwise the config with the highest
	 * level below the request wins. Example with levels 1, 5 and 10: a request for 7 gives 5, 10
	 * gives 10, and 0 gives null. With duplicate levels, whichever comes first in dataMap's
	 * iteration order is returned.
	 */
	public GuildRelicNpcBuffConfig getByLevel(short level) {
		GuildRelicNpcBuffConfig target = null;
		for (GuildRelicNpcBuffConfig config : dataMap.values()) {
			if (config.getLevel() == level) {//有对应等级的配置
				return config;
			}
			//相同公会等级配置或少于当前等级，选配置表中公会等级最高的配置
			if (config.getLevel() <= level) {
				if (target == null || target.getLevel() < config.getLevel()) {
					target = config;
				}
			}
		}
		return target;
	}

	public short getMaxLevel() {
		return maxLevel;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildRelicNpcBuffConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
