/*
 * Holds NPC instance rows in memory, keyed by id. load() rebuilds the whole map from a fresh query
 * and swaps it in. checkData() gathers each row's check() message through DataCheckUtil.appendrn.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NpcInstanceConfigProvider extends AbstractDataProvider<Integer, NpcInstanceConfig> {
	
	private static final NpcInstanceConfigProvider DEFAULT = new NpcInstanceConfigProvider();
	
	public static NpcInstanceConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// The map starts with capacity 0 and grows as rows are added.
		Map<Integer, NpcInstanceConfig> dataMap = new HashMap<Integer, NpcInstanceConfig>(0);
		
		List<NpcInstanceConfig> list = NpcInstanceConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (NpcInstanceConfig config : list) {
				config.init();
				// Rows that share an id overwrite one another, leaving the last one the query
				// returned.
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (NpcInstanceConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
