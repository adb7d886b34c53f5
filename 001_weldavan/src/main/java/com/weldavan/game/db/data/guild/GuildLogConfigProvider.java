/*
 * Turns the t_s_guild_log rows into a plain map from id to type. The config objects themselves are
 * not kept. get() returns 0 in place of null for unknown ids.
 */
package com.weldavan.game.db.data.guild;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildLogConfigProvider extends AbstractDataProvider<Integer, Integer> {

	private static final GuildLogConfigProvider DEFAULT = new GuildLogConfigProvider();
	
	public static GuildLogConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, Integer> dataMap = new HashMap<Integer, Integer>(0);
		List<GuildLogConfig> list = GuildLogConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildLogConfig config : list) {
				// Only the type is stored, and a repeated id keeps the later row's type.
				dataMap.put(config.getId(), config.getType());
			}
		}

		this.dataMap = dataMap;
	}
	
	@Override
	public Integer get(Integer key) {
		Integer type = dataMap.get(key);
		// A missing key returns 0 rather than null; for example, get(99) with no row 99 gives 0.
		return (type == null ? 0 :type);
	}

	@Override
	public String checkData() {
		return null;
	}

}
