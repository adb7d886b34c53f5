/*
 * Indexes a player's PlayerXuanYuanEvent objects in two levels, first by layer and then by
 * position within that layer. The constructor calls init on each event and files it through put,
 * which creates a layer map on first use. Remove, get and the layer queries read the same nested
 * map, and an unknown layer yields null rather than an empty result.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuanEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轩辕试炼事件
 */
public class PlayerXuanYuanEventSet {

	/**
	 * key=layer,key=pos
	 */
	private Map<Integer, Map<Byte, PlayerXuanYuanEvent>> eventMap = new HashMap<>();

	public PlayerXuanYuanEventSet(List<PlayerXuanYuanEvent> list) {
		for (PlayerXuanYuanEvent event : list) {
			event.init();
			put(event);
		}
	}

	/**
	 * A second event at the same layer and pos replaces the first.
	 */
	public void put(PlayerXuanYuanEvent event) {
		Map<Byte, PlayerXuanYuanEvent> layerMap = eventMap.get(event.getLayer());

		if (layerMap == null) {
			layerMap = new HashMap<>();
			eventMap.put(event.getLayer(), layerMap);
		}

		layerMap.put(event.getPos(), event);
	}

	/**
	 * A layer map stays in eventMap after its last event is removed.
	 */
	public void remove(PlayerXuanYuanEvent event) {
		Map<Byte, PlayerXuanYuanEvent> layerMap = eventMap.get(event.getLayer());

		if (layerMap != null) {
			layerMap.remove(event.getPos());
		}
	}

	public PlayerXuanYuanEvent get(int layer, byte pos) {
		Map<Byte, PlayerXuanYuanEvent> layerMap = eventMap.get(layer);

		return layerMap == null ? null : layerMap.get(pos);
	}

	/**
	 * Returns an event of this layer whose status is at most 2. When several qualify, HashMap
	 * iteration order decides which; it returns null if the layer is absent or none qualify.
	 */
	public PlayerXuanYuanEvent getLastSuccessEvent(int lastLayer) {
		Map<Byte, PlayerXuanYuanEvent> layerMap = eventMap.get(lastLayer);
		if (layerMap != null) {
			for (PlayerXuanYuanEvent playerEvent : layerMap.values()) {
				if (playerEvent.getStatus() <= 2) {
					return playerEvent;
				}
			}
			return null;
		}
		return null;
	}

	public List<PlayerXuanYuanEvent> getEventsByLayer(int layer) {
		Map<Byte, PlayerXuanYuanEvent> layerMap = eventMap.get(layer);

		// Copies the values so callers can change the list without touching the map.
		return layerMap == null ? null : (new ArrayList<>(layerMap.values()));
	}

	/**
	 * Returns the live nested map, so changes made through it bypass put.
	 */
	public Map<Integer, Map<Byte, PlayerXuanYuanEvent>> getEventMap() {
		return eventMap;
	}

}
