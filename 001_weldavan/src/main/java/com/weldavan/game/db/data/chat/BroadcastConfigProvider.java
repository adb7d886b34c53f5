/*
 * Loads broadcast configs, indexing them by id and grouping them by type. Both maps are built
 * locally and swapped in together, and checkData joins each config's check output.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 广播表
 */
public class BroadcastConfigProvider extends AbstractDataProvider<Integer, BroadcastConfig> {
	
	private static final BroadcastConfigProvider DEFAULT = new BroadcastConfigProvider();
	public static BroadcastConfigProvider getDefault() { return DEFAULT; }
	/**
	 * Lists keep query order; a type with no rows has no entry, so getTypeList returns null for
	 * it.
	 */
	private Map<Integer, List<BroadcastConfig>> typeMap;

	@Override
	public void load() {
		Map<Integer, BroadcastConfig> dataMap = new HashMap<Integer, BroadcastConfig>(0);
		Map<Integer, List<BroadcastConfig>> typeMap = new HashMap<Integer, List<BroadcastConfig>>(0);

		List<BroadcastConfig> list =
				BroadcastConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (BroadcastConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				List<BroadcastConfig> configs = typeMap.get(config.getType());
				if(configs==null){
					configs = new ArrayList<BroadcastConfig>();
					typeMap.put(config.getType(), configs);
				}
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		this.typeMap = typeMap;
	}
	
	public List<BroadcastConfig> getTypeList(int type){
		return typeMap.get(type);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (BroadcastConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		// Null when no config reported a problem.
		return buffer == null ? null : buffer.toString();
	}

}
