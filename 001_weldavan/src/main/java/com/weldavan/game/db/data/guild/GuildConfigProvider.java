/*
 * Loads every guild row, keys each row by its id narrowed to short and remembers the row with the
 * highest id. Lookups therefore take a Short key. getMaxConfig() returns that highest row, or null
 * before load() or when the table is empty.
 */
package com.weldavan.game.db.data.guild;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildConfigProvider extends AbstractDataProvider<Short, GuildConfig> {

	private static final GuildConfigProvider DEFAULT = new GuildConfigProvider();
	
	/**
	 * Set only by load(), together with dataMap.
	 */
	private GuildConfig maxConfig;

	public static GuildConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Short, GuildConfig> dataMap = new HashMap<Short, GuildConfig>(0);
		GuildConfig max = null;

		List<GuildConfig> list = GuildConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildConfig config : list) {
				config.init();
				// The cast keeps the low 16 bits, so an id of 32768 would be stored under key
				// -32768; ids inside the short range are unchanged.
				dataMap.put((short)config.getId(), config);
				// The strict comparison keeps the first of two rows with the same id, while the
				// map keeps the later one.
				if (max == null || max.getId() < config.getId()) {
					max = config;
				}
			}
		}

		this.dataMap = dataMap;
		this.maxConfig = max;
	}
	
	public GuildConfig getMaxConfig(){
		return maxConfig ;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
        for (GuildConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
	}
}
