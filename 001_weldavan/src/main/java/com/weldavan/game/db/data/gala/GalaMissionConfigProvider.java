/*
 * Indexes gala mission configs in memory. load reads every row, calls init on each, and files it
 * three ways: by id, by activity id, and by activity id then target type. Each map is built in a
 * local and assigned to its field only after the scan. The getConfigs overloads read the two
 * activity indexes, and checkData gathers each config's check output.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalaMissionConfigProvider extends AbstractDataProvider<Integer, GalaMissionConfig> {

	private static final GalaMissionConfigProvider DEFAULT = new GalaMissionConfigProvider();

	private Map<Integer, List<GalaMissionConfig>> actIdMap;
	/**
	 * Activity id, then target type, then missions; each config also appears in actIdMap's list
	 * for its activity.
	 */
	private Map<Integer, Map<Integer, List<GalaMissionConfig>>> actTargetMap;

	public static GalaMissionConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, List<GalaMissionConfig>> actIdMap = new HashMap<Integer, List<GalaMissionConfig>>();
		Map<Integer, Map<Integer, List<GalaMissionConfig>>> actTargetMap = new HashMap<Integer, Map<Integer, List<GalaMissionConfig>>>();
		
		// A duplicated id keeps the last row in dataMap, but every row is still added to both list
		// indexes, so that id appears twice in the lists.
		Map<Integer, GalaMissionConfig> dataMap = new HashMap<Integer, GalaMissionConfig>(0);
		List<GalaMissionConfig> list = GalaMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<GalaMissionConfig> configs;
			Map<Integer, List<GalaMissionConfig>> map;
			for (GalaMissionConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				configs = actIdMap.get(config.getActId());
				if( configs == null) {
					configs = new ArrayList<GalaMissionConfig>();
					actIdMap.put(config.getActId(), configs);
				}
				configs.add(config);
				
				map = actTargetMap.get(config.getActId());
				if( map == null) {
					map = new HashMap<Integer, List<GalaMissionConfig>>();
					actTargetMap.put(config.getActId(), map);
				}
				
				configs = map.get(config.getTargetType());
				if( configs == null) {
					configs = new ArrayList<GalaMissionConfig>();
					map.put(config.getTargetType(), configs);
				}
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		this.actIdMap = actIdMap;
		this.actTargetMap = actTargetMap;
	}
	
	public List<GalaMissionConfig> getConfigs(int actId) {
		// Returns null rather than an empty list when the activity has no missions.
		return actIdMap.get(actId);
	}
	
	/**
	 * Example: with missions A (act 1, target 5) and B (act 1, target 7), getConfigs(1, 5) gives
	 * [A] and getConfigs(2, 5) gives null.
	 */
	public List<GalaMissionConfig> getConfigs(int actId, int targetType){
		Map<Integer, List<GalaMissionConfig>> map = actTargetMap.get(actId);
		if (map == null) {
			return null;
		}
		return map.get(targetType);
	}
	
	@Override
	public String checkData() {
		// The buffer starts null and becomes whatever appendrn returns; null is returned only if
		// it is still null after every config.
		StringBuffer buffer = null;
		for (GalaMissionConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
