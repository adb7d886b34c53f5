/*
 * Immutable objectId/eventId pair; BaseMap keeps these in a list and writes each one as
 * 'objectId_eventId'.
 */
package com.weldavan.game.obj.map;

public class MapObjectOrderPojo {

	private final int objectId;
	
	private final int eventId;
	
	public MapObjectOrderPojo(int objectId, int eventId) {
		this.objectId = objectId;
		this.eventId = eventId;
	}

	public int getObjectId() {
		return objectId;
	}

	public int getEventId() {
		return eventId;
	}
	
}
