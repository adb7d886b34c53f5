/*
 * Mutable record of a random map event: object id, event id, object resource and a mystery flag.
 * The mystery flag has its own constructor and setter.
 */
package com.weldavan.game.obj.other;

public class MapRandomEvent {

	/** 事件对象ID */
	private int objectId;
	/** 事件ID */
	private int eventId;
	/** 事件对象资源 */
	private int objectRes;
	/** 迷雾循环 */
	private boolean mystery;

	/**
	 * This constructor leaves mystery false.
	 */
	public MapRandomEvent(int objectId, int eventId, int objectRes) {
		super();
		this.objectId = objectId;
		this.eventId = eventId;
		this.objectRes = objectRes;
	}

	public MapRandomEvent(int objectId, int eventId, int objectRes, boolean mystery) {
		super();
		this.objectId = objectId;
		this.eventId = eventId;
		this.objectRes = objectRes;
		this.mystery = mystery;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getObjectRes() {
		return objectRes;
	}

	public void setObjectRes(int objectRes) {
		this.objectRes = objectRes;
	}

	public boolean isMystery() {
		return mystery;
	}

	public void setMystery(boolean mystery) {
		this.mystery = mystery;
	}

}
