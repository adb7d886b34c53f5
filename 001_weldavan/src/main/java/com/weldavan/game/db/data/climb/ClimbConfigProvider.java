/*
 * Loads every climb config, runs init on each, and indexes them two ways: by id in dataMap, and by
 * type and then layer in typeLayerMap. Both maps are built locally and then installed together at
 * the end of load. get and getByType read typeLayerMap, so load must run first.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClimbConfigProvider extends AbstractDataProvider<Integer, ClimbConfig> {
	
	private final static ClimbConfigProvider DEFAULT = new ClimbConfigProvider();
	
	/**
	 * Holds an outer map keyed by type and an inner map keyed by layer for that type. It stays
	 * null until load runs.
	 */
	private Map<Byte, Map<Integer, ClimbConfig>> typeLayerMap;
	
	public static ClimbConfigProvider getDefault() {
	
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, Map<Integer, ClimbConfig>> typeLayerMap = new HashMap<>();
		Map<Integer, ClimbConfig> map = new HashMap<Integer, ClimbConfig>(0);
		
		List<ClimbConfig> configs = ClimbConfigDaoImpl.getDefault().queryAll();
		
		if (configs != null && !configs.isEmpty()) {
			Map<Integer, ClimbConfig> layerMap = null;
			for (ClimbConfig config : configs) {
				config.init();
				map.put(config.getId(), config);
				
				// The inner map for a type is created the first time that type appears. If two
				// rows share a type and layer, the later row replaces the earlier one in this
				// index but keeps its own entry in dataMap under its id.
				layerMap = typeLayerMap.get(config.getType());
				if (layerMap == null) {
					layerMap = new HashMap<>();
					typeLayerMap.put(config.getType(), layerMap);
				}
				
				layerMap.put(config.getLayer(), config);
			}
		}
		
		this.dataMap = map;
		this.typeLayerMap = typeLayerMap;
	}
	
	public ClimbConfig get(byte type, int layer) {
		// A layer of zero or below returns null without a lookup, as does a type with no rows.
		if (layer <= 0) return null;
		
		Map<Integer, ClimbConfig> layerMap = typeLayerMap.get(type);
		
		if (layerMap == null) return null;
		
		return layerMap.get(layer);
	}
	
	/**
	 * Returns the provider's own inner map, not a copy, or null for an unknown type.
	 */
	public Map<Integer, ClimbConfig> getByType(byte type) {
		return typeLayerMap.get(type);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		// Collects each config's check line. The result is null when no config reports anything.
		for (ClimbConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
}
