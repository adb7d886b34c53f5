/*
 * One event on a map object: its id and the position indexes that BaseMap writes as 'eventId=i@j';
 * an event with no indexes counts as empty and is not written.
 */
package com.weldavan.game.obj.map;

import java.util.ArrayList;
import java.util.List;

public class MapEventPojo {
	
	private final int eventId;

	private final List<Integer> indexList = new ArrayList<Integer>();// 位置
	
	public MapEventPojo(int eventId) {
		this.eventId = eventId;
	}

	public int getEventId() {
		return eventId;
	}
	
	public List<Integer> getIndexList() {
		return indexList;
	}

	public boolean isEmpty() {
		return indexList.isEmpty();
	}
	
}
