/*
 * Builds an id-keyed map of monopoly round configs from the DAO, parsing each row's text fields
 * through init, and gathers the messages from each config's check().
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalaMonopolyConfigProvider extends AbstractDataProvider<Integer, GalaMonopolyConfig> {
	private static final GalaMonopolyConfigProvider DEFAULT = new GalaMonopolyConfigProvider();
	
	public static GalaMonopolyConfigProvider getDefault() {
		return DEFAULT;
	}
	
	public void load() {
		// Filled as a local map and assigned to dataMap only at the end, so an exception from init
		// leaves the previous map in place; a duplicate id keeps the last row.
		Map<Integer, GalaMonopolyConfig> dataMap = new HashMap<Integer, GalaMonopolyConfig>(0);
		
		List<GalaMonopolyConfig> list = GalaMonopolyConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GalaMonopolyConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	public String checkData() {
		StringBuffer buffer = null;
		for (GalaMonopolyConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
