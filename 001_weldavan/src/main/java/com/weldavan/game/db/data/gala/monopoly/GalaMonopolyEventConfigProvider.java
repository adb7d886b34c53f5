/*
 * Loads the monopoly event configs from their DAO into a map keyed by id, calling init on each
 * before storing it, and joins the messages from each config's check().
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalaMonopolyEventConfigProvider extends AbstractDataProvider<Integer, GalaMonopolyEventConfig> {
	private static final GalaMonopolyEventConfigProvider DEFAULT = new GalaMonopolyEventConfigProvider();
	
	public static GalaMonopolyEventConfigProvider getDefault() {
		return DEFAULT;
	}
	
	public void load() {
		// Built locally and assigned to dataMap last; a null or empty query result yields an empty
		// map, and rows sharing an id overwrite earlier ones.
		Map<Integer, GalaMonopolyEventConfig> dataMap = new HashMap<Integer, GalaMonopolyEventConfig>(0);
		
		List<GalaMonopolyEventConfig> list = GalaMonopolyEventConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GalaMonopolyEventConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	public String checkData() {
		StringBuffer buffer = null;
		for (GalaMonopolyEventConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
