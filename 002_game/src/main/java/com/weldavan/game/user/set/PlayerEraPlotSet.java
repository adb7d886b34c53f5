/*
 * Groups a player's era plots by byte type and then by plot id in nested HashMaps. put and
 * getMapByType create a type's inner map on demand, while getMap, values and getPlayerEraPlot
 * return null for an unknown type.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.era.PlayerEraPlot;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerEraPlotSet {

	protected Map<Byte, Map<Integer, PlayerEraPlot>> dataMap = new HashMap<>();
	
	public PlayerEraPlotSet(List<PlayerEraPlot> list) {
		for (PlayerEraPlot playerMissionPlot : list) {
			put(playerMissionPlot);
		}
	}

	/**
	 * Counts types, not plots: two plots of one type give a size of 1.
	 */
	public int size() {
		return dataMap.size();
	}
	
	public Collection<PlayerEraPlot> values(byte type) {
		Map<Integer, PlayerEraPlot> map = dataMap.get(type);
		if (map != null) {
			return map.values();
		}
		return null;
	}
	
	/**
	 * Unlike getMap, this creates and stores an empty inner map for an unknown type, so calling it
	 * can raise size.
	 */
	public Map<Integer, PlayerEraPlot> getMapByType(byte type) {
		Map<Integer, PlayerEraPlot> map = dataMap.get(type);
		if (map == null) {
			map = new HashMap<>();
			dataMap.put(type, map);
		}
		
		return map;
	}
	
	public void put(PlayerEraPlot playerMissionPlot) {
		Map<Integer, PlayerEraPlot> map = getMapByType(playerMissionPlot.getType());
		
		map.put(playerMissionPlot.getPlotId(), playerMissionPlot);
	}
	
	public void put(List<PlayerEraPlot> playerMissionPlots) {
		for (PlayerEraPlot playerMissionPlot : playerMissionPlots) {
			put(playerMissionPlot);
		}
	}
	
	public PlayerEraPlot getPlayerEraPlot(byte type, int plotId) {
		Map<Integer, PlayerEraPlot> map = dataMap.get(type);
		if (map != null) {
			return map.get(plotId);
		}
		return null;
	}
	
	public Map<Integer, PlayerEraPlot> getMap(byte type) {
		return dataMap.get(type);
	}

	/**
	 * The live outer map; changes made through it affect this set.
	 */
	public Map<Byte, Map<Integer, PlayerEraPlot>> getDataMap() {
		return dataMap;
	}
	/**
	 * 移除管理的对象
	 * @param playerEraPlot
	 * @return 
	 */
	public PlayerEraPlot remove(PlayerEraPlot playerEraPlot) {
		// Returns null when either the type or the plot id is absent.
		Map<Integer, PlayerEraPlot> map = dataMap.get(playerEraPlot.getType());
		if(map != null) {
			return map.remove(playerEraPlot.getPlotId());
		}
		return null;
	}
}
