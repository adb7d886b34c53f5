/*
 * A map object at fixed coordinates with either a fixed event id or a set of candidate random
 * event ids, plus a select value read by isSelect and isMystery.
 */
package com.weldavan.game.obj.map;

import com.weldavan.util.StringUtil;

public class MapObject {

	private final int id;
	private final int x;
	private final int y;
	private int eventId;
	private byte select;
	private int[] randomEvents;
	
	public MapObject(int id, int x, int y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}
	
	public MapObject(int id, int x, int y, int eventId) {
		this(id, x, y);
		this.eventId = eventId;
	}
	
	public MapObject(int id, int x, int y, int eventId, byte select, String randomEvents) {
		this(id, x, y);
		this.eventId = eventId;
		this.select = select;
		
		// Null or blank input leaves randomEvents null, which hasRandomEvent and isTramsmit both
		// treat as having no candidates.
		if (randomEvents != null && (randomEvents=randomEvents.trim()).length() > 0) {
			this.randomEvents = StringUtil.parseArrayByInt(randomEvents, "\\,");
		}
	}

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getEventId() {
		return eventId;
	}

	public int[] getRandomEvents() {
		return randomEvents;
	}
	
	/**
	 * A positive fixed eventId takes precedence; random events count only when eventId is zero or
	 * negative.
	 */
	public boolean hasRandomEvent() {
		if (eventId > 0) {
			return false;
		}
		
		if (randomEvents != null && randomEvents.length > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * True when the given id is among the candidate ids; eventId is not checked.
	 */
	public boolean isTramsmit(int tramsmitId) {
		if (randomEvents == null || randomEvents.length <= 0) {
			return false;
		}
		
		for (int id : randomEvents) {
			if (id == tramsmitId) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * isSelect is true only for select 1 and isMystery only for select 2; any other value makes
	 * both false.
	 */
	public boolean isSelect() {
		if (select == 1) {
			return true;
		}
		return false;
	}

	public boolean isMystery(){
		if (select == 2) {
			return true;
		}
		return false;
	}
	
}
