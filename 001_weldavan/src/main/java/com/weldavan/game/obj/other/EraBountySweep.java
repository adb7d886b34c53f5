/*
 * Mutable record of one sweep entry: a map id, an event id and a byte status. All three are given
 * at construction and changed through plain setters.
 */
package com.weldavan.game.obj.other;

public class EraBountySweep {

	/** 地图ID */
	private int mapId;
	/** 事件ID */
	private int eventId;
	/** 状态 */
	private byte status;

	public EraBountySweep(int mapId, int eventId, byte status) {
		this.mapId = mapId;
		this.eventId = eventId;
		this.status = status;
	}

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
