/*
 * Indexes all map-event rows three levels deep, from map id to event id to sub-index, after
 * parsing each row with init(). It also keeps the map-0 rows of function type 4, keyed by event
 * id. The lookups read dataMap directly, so load() must have run. The list getters build a new
 * list on each call and return null instead of an empty list when nothing is found.
 */
package com.weldavan.game.db.data.map;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MapEventConfigProvider extends AbstractDataProvider<Integer, Map<Integer, Map<Integer, MapEventConfig>>> {

	private static final MapEventConfigProvider DEFAULT = new MapEventConfigProvider();

	public static MapEventConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * key:eventId
	 */
	private Map<Integer, MapEventConfig> bountyTramsmitMap;

	@Override
	public void load() {
		Map<Integer, Map<Integer, Map<Integer, MapEventConfig>>> dataMap = new HashMap<Integer, Map<Integer, Map<Integer, MapEventConfig>>>();

		List<MapEventConfig> list = MapEventConfigDaoImpl.getDefault().queryAll();
		
		Map<Integer, MapEventConfig> bountyTramsmitMap = new HashMap<Integer, MapEventConfig>();
		
		if (list != null && !list.isEmpty()) {
			Map<Integer, MapEventConfig> map = null;
			Map<Integer, Map<Integer, MapEventConfig>> mmap = null;

			for (MapEventConfig config : list) {
				config.init();

				mmap = dataMap.get(config.getMapId());
				if (mmap == null) {
					mmap = new HashMap<Integer, Map<Integer, MapEventConfig>>();
					dataMap.put(config.getMapId(), mmap);
				}

				map = mmap.get(config.getEventId());
				if (map == null) {
					map = new HashMap<Integer, MapEventConfig>();
					mmap.put(config.getEventId(), map);
				}

				// If the same map, event and sub-index repeat, the last row is kept.
				map.put(config.getSubIndex(), config);
				
				// 功能类型4: 悬赏传送
				if (config.getMapId() == 0 && config.getFuncType() == 4) {
					// This map is keyed only by event id, so when two such rows share an event id,
					// the later one is kept.
					bountyTramsmitMap.put(config.getEventId(), config);
				}
			}
		}

		this.dataMap = dataMap;
		// Both maps are built in locals and stored only at the end of load().
		this.bountyTramsmitMap = bountyTramsmitMap;
	}

	public MapEventConfig getMapEventConfig(int mapId, int eventId, int subIndex) {
		Map<Integer, Map<Integer, MapEventConfig>> mmap = dataMap.get(mapId);
		if (mmap == null) {
			return null;
		}

		Map<Integer, MapEventConfig> map = mmap.get(eventId);
		if (map == null) {
			return null;
		}

		return map.get(subIndex);
	}

	public List<MapEventConfig> getMapEventConfigs(int mapId, int eventId) {
		Map<Integer, Map<Integer, MapEventConfig>> mmap = dataMap.get(mapId);
		if (mmap == null) {
			return null;
		}

		Map<Integer, MapEventConfig> map = mmap.get(eventId);
		if (map == null || map.isEmpty()) {
			return null;
		}

		// Sub-indexes are read from 1 up to the map's size, so they are expected to run 1..n
		// without gaps. For example, indexes {1, 2, 4} give size 3 and the list [c1, c2, null],
		// and c4 is left out.
		List<MapEventConfig> list = new ArrayList<MapEventConfig>();
		for (int i = 1; i <= map.size(); i++) {
			list.add(map.get(i));
		}

		return list;
	}
	
	public List<MapEventConfig> getMapEventConfigs(int mapId) {
		Map<Integer, Map<Integer, MapEventConfig>> mmap = dataMap.get(mapId);
		if (mmap == null || mmap.isEmpty()) {
			return null;
		}

		List<MapEventConfig> list = new ArrayList<MapEventConfig>();
		// Events are visited in HashMap iteration order. Each event adds its sub-indexes in
		// ascending order under the same 1..size rule.
		for (Map<Integer, MapEventConfig> map : mmap.values()) {
			if (map.isEmpty()) {
				continue;
			}
			
			for (int i = 1; i <= map.size(); i++) {
				list.add(map.get(i));
			}
		}

		return list;
	}
	
	/**
	 * Returns null when no map-0, type-4 row has this event id.
	 */
	public MapEventConfig getConfigByTramsmint(int eventId) {
		return bountyTramsmitMap.get(eventId);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;

		Map<Integer, Map<Integer, MapEventConfig>> dataMap = null;
		Map<Integer, MapEventConfig> configMap = null;
		// Checks every row at all three levels and joins the messages with DataCheckUtil.appendrn.
		for (Entry<Integer, Map<Integer, Map<Integer, MapEventConfig>>> entry : this.dataMap.entrySet()) {
			dataMap = entry.getValue();
			for (Entry<Integer, Map<Integer, MapEventConfig>> centry : dataMap.entrySet()) {
				configMap = centry.getValue();
				for (Entry<Integer, MapEventConfig> ventry : configMap.entrySet()) {
					buffer = DataCheckUtil.appendrn(buffer, ventry.getValue().check());
				}
			}
		}

		return buffer == null ? null : buffer.toString();
	}

}
