/*
 * Loads npc configs through GuildRelicNpcConfigDaoImpl, calls init() on each so that
 * formationArray is parsed, and keys them by id; checkData concatenates each config's check()
 * result.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公会遗迹：博物馆npc数据配置
 */
public class GuildRelicNpcConfigProvider extends AbstractDataProvider<Integer, GuildRelicNpcConfig>{

	private static final GuildRelicNpcConfigProvider DEFAULT = new GuildRelicNpcConfigProvider();
	
	public static GuildRelicNpcConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// Built locally and assigned at the end; a null or empty query leaves an empty map, and a
		// repeated id keeps the last row.
		Map<Integer, GuildRelicNpcConfig> dataMap = new HashMap<>(0);
		List<GuildRelicNpcConfig> list = GuildRelicNpcConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildRelicNpcConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildRelicNpcConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
