/*
 * Runtime record for one map object: its id, its events as MapEventPojo entries, and an optional
 * params list that BaseMap's string format does not carry.
 */
package com.weldavan.game.obj.map;

import java.util.ArrayList;
import java.util.List;

public class MapObjectPojo {
	
	private final int objectId;
	
	private final List<MapEventPojo> eventList = new ArrayList<MapEventPojo>();

	private List<Integer> params;
	
	public MapObjectPojo(int objectId) {
		this.objectId = objectId;
	}
	
	public int getObjectId() {
		return objectId;
	}

	/**
	 * Scans the list in order and returns the first event with this id, or null.
	 */
	public MapEventPojo getMapEventPojo(int eventId){
		if(!eventList.isEmpty()){
			for (MapEventPojo mapEventPojo : eventList) {
				if(mapEventPojo.getEventId() == eventId) return mapEventPojo;
			}
		}
		return null;
	}
	
	public List<MapEventPojo> getEventList() {
		return eventList;
	}

	public boolean isEmpty() {
		return eventList.isEmpty();
	}

	public List<Integer> getParams() {
		return params;
	}

	public void setParams(List<Integer> params) {
		this.params = params;
	}

}
